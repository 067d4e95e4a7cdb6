package com.dorsalia.lib.archive;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Files collected under entry names and written out together as one archive.
 */
public interface Archive extends Closeable {

    /**
     * Adds the file under its own name.
     */
    void addFile(File file);

    /**
     * Adds the file under the given entry name, which may contain '/' for folders.
     */
    void addEntry(File file, String name);

    int getEntryCount();

    void writeTo(FileArchiveOutput output) throws IOException;
}
