/*
 * Declares file access by name: opening asset and file streams, writing a file, getting a File
 * object, and checking whether a file exists.
 */
package com.lorreZa.helpers.saveimage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
    public InputStream readAsset(String fileName) throws IOException;

    public InputStream readFile(String fileName) throws IOException;

    public OutputStream writeFile(String fileName) throws IOException;

    public File returnFile(String fileName);

    public boolean fileExists(String fileName);
}
