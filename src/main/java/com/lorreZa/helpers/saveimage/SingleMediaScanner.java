package com.lorreZa.helpers.saveimage;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Adds one file to the media store, so the gallery shows it: the scanner connects, scans the file
 * and disconnects.
 */
public class SingleMediaScanner {

    public SingleMediaScanner(Context context, File file) {
        // Returns at once. With no MIME types the scanner works the type out itself; with no
        // callback nothing reports when it is done.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
