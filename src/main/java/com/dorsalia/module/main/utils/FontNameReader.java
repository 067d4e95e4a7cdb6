/*
 * Reads human-readable names from a TrueType font file. It walks the 16-byte table directory that
 * starts at offset 12 to find the "name" table, then decodes each name record there as a UTF-16
 * string and stores it in a map keyed by name ID. Callers must call load before getPreferredName,
 * which picks the full name and falls back to the family name. Each load clears names first, so
 * results never mix between files.
 */
package com.dorsalia.module.main.utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class FontNameReader {
    /**
     * Name IDs from the OpenType name table: 1 is the font family and 4 is the full font name.
     */
    public static int familyNameId = 1;
    public static int fullNameId = 4;

    /**
     * A later record with the same name ID overwrites an earlier one, so the last record wins
     * whatever its platform or language.
     */
    private Map<Integer, String> names = new HashMap();

    private void readNameTable(RandomAccessFile raf) throws IOException {
        short majorVersion = raf.readShort();
        short minorVersion = raf.readShort();
        short tableCount = raf.readShort();

        // Only the 1.0 TrueType version is accepted; any other header returns with names left
        // empty.
        if (majorVersion != 1 || minorVersion != 0) {
            // fail.
            return;
        }

        // 12 is the size of the font header: a 4-byte version, then numTables, searchRange,
        // entrySelector and rangeShift at 2 bytes each.
        long tableDirectoryStart = 12;

        raf.seek(tableDirectoryStart);

        byte[] bytes = new byte[4];
        int i = 0;

        // find table directory entry called `name`
        TableEntry entry = new TableEntry();

        boolean found = false;

        // Each entry is a tag, checksum, offset and length; the checksum and length are read only
        // to move past them.
        for (; i < tableCount; i++) {
            raf.read(bytes);
            entry.tag = new String(bytes);

            raf.readInt();
            entry.offset = raf.readInt();

            raf.readInt();

            if ("name".equalsIgnoreCase(entry.tag)) {
                found = true;
                break;
            }

            // An empty tag also ends the search early, as if the directory had run out.
            if (entry.tag == null || entry.tag.length() == 0) {
                // end of table directory.
                break;
            }
        }
        if (!found) {
            return;
        }

        // go to name table
        raf.seek(entry.offset);

        NameTableHeader header = new NameTableHeader();

        // The format is read only to advance; count and stringOffset follow, and stringOffset is
        // measured from the start of the name table.
        int format = raf.readShort();
        header.count = raf.readShort();
        header.stringOffset = raf.readShort();

        NameRecord record = new NameRecord();

        i = 0;
        for (; i < header.count; i++) {
            // Platform, encoding and language are read only to skip them, so each record takes 12
            // bytes.
            int platformID = raf.readShort();
            int encodingID = raf.readShort();
            int languageID = raf.readShort();

            record.nameId = raf.readShort();

            record.length = raf.readShort();
            record.offset = raf.readShort();

            // The string lives elsewhere in the table, so this position is saved in order to
            // return to the next record afterwards.
            long nextRecordPosition = raf.getFilePointer();

            byte[] buff = new byte[record.length];
            // The string's address is the table start plus the string storage offset plus the
            // record's own offset.
            raf.seek(entry.offset + record.offset + header.stringOffset);
            raf.read(buff);

            // set decode charset
            String s = new String(buff, Charset.forName("utf-16"));

            // UTF-16 with no byte-order mark decodes as big-endian, the order font files use.
            names.put(record.nameId, s);

            raf.seek(nextRecordPosition);
        }
    }

    /**
     * Returns null when neither name was read, for example before load or after a rejected header.
     */
    public String getPreferredName() {
        if (names.containsKey(fullNameId)) {
            return names.get(fullNameId);
        }

        if (names.containsKey(familyNameId)) {
            return names.get(familyNameId);
        }

        return null;
    }

    /**
     * The finally block closes the file even if parsing throws, and it swallows errors raised
     * while closing. Names read before a failure stay in the map.
     */
    public void load(String file) throws IOException {
        names.clear();
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");

            readNameTable(raf);

        } finally {
            try {
                raf.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String toString() {
        return names.toString();
    }

    private static class NameTableHeader {
        int count;
        int stringOffset;
    }

    private static class NameRecord {
        int nameId;
        int length;
        int offset;
    }

    private static class TableEntry {
        String tag;
        int offset;
    }
}
