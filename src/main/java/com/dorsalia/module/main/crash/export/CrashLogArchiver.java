/*
 * Collects selected log files into a zip archive off the calling thread and passes the result to a
 * Handler. run calls buildArchive, which tests each bit of archiveFlags and calls the matching add
 * method. Each add method points addFilesFromDir at fixed directories, with an entry-name prefix
 * and an optional suffix filter. A non-empty archive is written to a temporary .zip file. The
 * Handler, if still reachable, then gets a message with what 368 whose obj is that File, or null
 * when nothing was collected or writing failed.
 */
package com.dorsalia.module.main.crash.export;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.dorsalia.lib.archive.Archive;
import com.dorsalia.lib.archive.FileArchiveOutput;
import com.dorsalia.lib.archive.ZipArchive;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.utils.FileExUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;

public class CrashLogArchiver implements Runnable {
    private final Application application;

    // 0x1: crash logs, 0x2: regular logs, 0x4: ANR traces
    private final int archiveFlags;
    /**
     * Held weakly so a pending job does not keep the Handler alive; if it has been collected by
     * the time run ends, the result is dropped.
     */
    private final WeakReference<Handler> handlerRef;

    public CrashLogArchiver(Application application, int archiveFlags, WeakReference<Handler> handlerRef) {
        this.application = application;
        this.archiveFlags = archiveFlags;
        this.handlerRef = handlerRef;
    }

    private static void addAnrLogs(Archive archive) {
        File dir = new File("/data/anr");
        if (FileExUtils.isDirectory(dir)) {
            addFilesFromDir(archive, dir, "anr", null);
        }
    }

    /**
     * Internal and external crash directories are both scanned for ".log" files, and the prefixes
     * "inner-crash/" and "crash/" keep their entries apart inside the zip. A null directory is
     * skipped.
     */
    private static void addCrashLogs(Archive archive) {
        File dir = AppDirectories.getInternalChildDir("crashes");

        if (dir != null) {
            addFilesFromDir(archive, dir, "inner-crash", ".log");
        }
        dir = AppDirectories.getExternalChildDir("crashes");
        if (dir != null) {
            addFilesFromDir(archive, dir, "crash", ".log");
        }
    }

    private Archive buildArchive() {
        Archive archive = new ZipArchive();
        // Bits are tested independently, in the order crash logs, regular logs, ANR traces. For
        // example 0x5 adds crash logs and ANR traces but no regular logs, and 0 leaves the archive
        // empty, so run creates no file.
        if ((archiveFlags & 0x1) == 0x1) {
            addCrashLogs(archive);
        }

        if ((archiveFlags & 0x2) == 0x2) {
            addLogs(archive);
        }

        if ((archiveFlags & 0x4) == 0x4) {
            addAnrLogs(archive);
        }
        return archive;
    }

    private static void addLogs(Archive archive) {
        File dir = AppDirectories.getInternalChildDir("logs");

        if (dir != null) {
            addFilesFromDir(archive, dir, "inner-log", ".log");
        }
        dir = AppDirectories.getExternalChildDir("logs");
        if (dir != null) {
            addFilesFromDir(archive, dir, "log", ".log");
        }
    }

    private static void addFilesFromDir(Archive archive, File dir, String path, final String extensionFilter) {
        // listFiles returns null when dir is not a listable directory, which the check below
        // handles. With a suffix filter, "a.log" passes ".log" but "a.log.1" does not.
        File[] files = (extensionFilter == null) ? dir
                .listFiles() : dir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return filename != null && filename.endsWith(extensionFilter);
            }
        });

        if (files != null && files.length > 0) {
            // Entry names are prefix, separator and file name, so "crash" and a.log give
            // "crash/a.log".
            if (path == null) {
                for (File file : files) {
                    if (FileExUtils.isValidFile(file)) {
                        archive.addFile(file);
                    }
                }
            } else {
                String dirPath = path + File.separator;
                for (File file : files) {
                    if (FileExUtils.isValidFile(file)) {
                        archive.addEntry(file, dirPath + file.getName());
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        Archive archive = buildArchive();

        File archiveFile = null;

        if (archive != null && archive.getEntryCount() > 0) {
            try {
                archiveFile = FileExUtils.createTempFile(application, "acme-crash-logs", ".zip");


                archive.writeTo(new FileArchiveOutput(archiveFile));

                archive.close();
            } catch (Exception localException) {
                // A failure while creating, writing or closing reports null rather than a file
                // that may be incomplete.
                archiveFile = null;
            }
        }
        // The message is sent whether archiving worked or not, so receivers must treat a null obj
        // as no archive.
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message msg = handler.obtainMessage(368);

            msg.obj = archiveFile;
            msg.sendToTarget();
        }
    }
}
