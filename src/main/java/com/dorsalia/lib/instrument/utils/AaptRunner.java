package com.dorsalia.lib.instrument.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import com.dorsalia.lib.log.Logger;

/**
 * Runs the aapt tool and drains its output so the child process cannot block on full pipes.
 */
public class AaptRunner {

    /**
     * Reads until end of stream, echoing each line to the printer and the log. The stream is
     * closed even after a read error.
     */
    private static void pipeStream(InputStream stream, final PrintStream printer) {
        try {
            String line;
            BufferedReader in = new BufferedReader(new InputStreamReader(stream));

            try {
                while ((line = in.readLine()) != null) {
                    printer.println(line);
                    Logger.logInfo("test_build_apk", line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void printProcessOutput(Process p) {
        // Streams (both output and input, as according to the naming of the
        // Java API for Process) have a finite buffer size. Any content written
        // to them is accumulated until the consuming process (a.k.a. this one)
        // reads it. If the buffer overflows, the producing process (a.k.a. aapt)
        // is blocked until the consuming process clears that buffer.  Therefore,
        // we must loop through aapt's output and error streams until we receive
        // End Of Stream (EOS).

        // stderr is drained on its own thread while this one drains stdout, so neither pipe can
        // fill up and block aapt.
        Thread errorPipe = new Thread(() -> pipeStream(p.getErrorStream(), System.err));
        errorPipe.start();
        pipeStream(p.getInputStream(), System.out);
        try {
            errorPipe.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The command itself comes from args. toolBin is only checked to exist and made executable.
     */
    public static void runAapt(String[] args, File dir, File toolBin) throws IOException {
        File aapt = FileExUtils.exists(toolBin) ? toolBin : null;

        // Thrown to the caller, unlike exec failures below, which are only printed.
        if (aapt == null) throw new FileNotFoundException("aapt file not found");
        if (!aapt.canExecute()) {
            // 没有执行权限时需要设置
            if (!aapt.setExecutable(true)) {
                throw new IOException("Unable to set exec bit");
            }
        }
        try {
            Process p = Runtime.getRuntime().exec(args, null, dir);

            // We want to progress correctly with the output only as soon as aapt returns
            // - we must make sure that the pipes to the process are not blocked
            printProcessOutput(p);
            // Reached only after both streams have hit end of stream.
            p.destroy();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
