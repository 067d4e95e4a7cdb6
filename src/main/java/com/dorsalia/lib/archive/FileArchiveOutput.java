package com.dorsalia.lib.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Archive output into a file, which is replaced when it exists.
 */
public class FileArchiveOutput {
    private final File file;

    public FileArchiveOutput(File file) {
        this.file = file;
    }

    public OutputStream openStream() throws IOException {
        return new FileOutputStream(file);
    }
}
