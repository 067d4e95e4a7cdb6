// Stand-in for the LanSong video SDK's LanSongFileUtil: deletes a directory with everything in it.
package com.lansosdk.videoeditor;

import java.io.File;

public class LanSongFileUtil {

    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }
}
