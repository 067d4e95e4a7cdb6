package com.dorsalia.lib.archive;

import com.dorsalia.lib.config.storage.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archive. Entries are written in the order they were added; adding a name again replaces the
 * file behind it. Files are read only when the archive is written.
 */
public class ZipArchive implements Archive {
    private final Map<String, File> entries = new LinkedHashMap<>();

    @Override
    public void addFile(File file) {
        addEntry(file, file.getName());
    }

    @Override
    public void addEntry(File file, String name) {
        entries.put(name, file);
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public void writeTo(FileArchiveOutput output) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(output.openStream());
        try {
            byte[] buffer = new byte[8192];
            for (Map.Entry<String, File> entry : entries.entrySet()) {
                File file = entry.getValue();
                ZipEntry zipEntry = new ZipEntry(entry.getKey());
                zipEntry.setTime(file.lastModified());
                zip.putNextEntry(zipEntry);
                InputStream in = new FileInputStream(file);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, count);
                    }
                } finally {
                    IoUtils.closeQuietly(in);
                }
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Forgets the entries; the files themselves are left alone.
     */
    @Override
    public void close() {
        entries.clear();
    }
}
