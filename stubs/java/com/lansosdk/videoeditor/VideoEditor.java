// Stand-in for the LanSong video SDK's VideoEditor: it has no FFmpeg engine, so every command
// fails with a non-zero result and writes no output.
package com.lansosdk.videoeditor;

public class VideoEditor {
    private static final int RESULT_NO_ENGINE = -1;

    public int executeVideoEditor(String[] command) {
        return RESULT_NO_ENGINE;
    }
}
