package com.dorsalia.module.main.manager;

/**
 * Plain stand-in for the device screen recorder (MediaProjection capture needs a device and the user's consent):
 * it keeps the output file name and whether it is recording, and records nothing.
 */
public class ScreenRecorder {

    private static ScreenRecorder sInstance;
    private String fileName;
    private boolean recording;

    public static synchronized ScreenRecorder getsInstance() {
        if (sInstance == null) {
            sInstance = new ScreenRecorder();
        }
        return sInstance;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void start() {
        recording = true;
    }

    public void release() {
        recording = false;
    }
}
