/*
 * Gives the app one place for files. Assets come from the app's asset manager. Every other name
 * resolves to a file directly in the shared Pictures folder, which writeFile creates first if it
 * is missing.
 */
package com.lorreZa.helpers.saveimage;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads assets from the app and keeps its own files in the pictures folder of external storage,
 * where saved cards go.
 */
public class AndroidFileIO implements FileIO {
    AssetManager assets;
    File folder;

    public AndroidFileIO(Context context) {
        assets = context.getAssets();
        folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException {
        return assets.open(fileName);
    }

    @Override
    public InputStream readFile(String fileName) throws IOException {
        return new FileInputStream(returnFile(fileName));
    }

    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        // Without this, on a device with no Pictures folder yet, opening the stream would fail.
        folder.mkdirs();
        return new FileOutputStream(returnFile(fileName));
    }

    @Override
    public File returnFile(String fileName) {
        return new File(folder, fileName);
    }

    @Override
    public boolean fileExists(String fileName) {
        return returnFile(fileName).exists();
    }
}
