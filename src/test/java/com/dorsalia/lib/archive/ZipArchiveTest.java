package com.dorsalia.lib.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipArchiveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text) throws IOException {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        byte[] buffer = new byte[256];
        int n;
        while ((n = in.read(buffer)) != -1) {
            sb.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /** Crash-log export: entries in the order added, under their folders, a repeated name replaced. */
    @Test
    public void writesEntriesInOrderUnderTheirNames() throws IOException {
        Archive archive = new ZipArchive();
        archive.addEntry(write("a.log", "first crash"), "crash/a.log");
        archive.addFile(write("anr.txt", "traces"));
        archive.addEntry(write("b.log", "second crash"), "crash/a.log");
        assertEquals(2, archive.getEntryCount());

        File zip = new File(tmp.getRoot(), "logs.zip");
        archive.writeTo(new FileArchiveOutput(zip));
        archive.close();
        assertEquals(0, archive.getEntryCount());

        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry = in.getNextEntry();
            assertEquals("crash/a.log", entry.getName());
            assertEquals("second crash", read(in));
            entry = in.getNextEntry();
            assertEquals("anr.txt", entry.getName());
            assertEquals("traces", read(in));
            assertNull(in.getNextEntry());
        }
    }
}
