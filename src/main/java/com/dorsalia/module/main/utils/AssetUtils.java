package com.dorsalia.module.main.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.dorsalia.lib.instrument.utils.FileExUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a folder of the app's assets to a directory on disk.
 */
public class AssetUtils {

    /**
     * Copies assetPath (a file or a folder, recursively) into destDir. Returns false when the asset
     * is missing or a file could not be written.
     */
    public static boolean copyAssets(Context context, String assetPath, String destDir) {
        AssetManager assets = context.getAssets();
        try {
            String[] children = assets.list(assetPath);
            if (children == null || children.length == 0) {
                // A plain file: list gives nothing for it.
                try (InputStream in = assets.open(assetPath)) {
                    return FileExUtils.writeStreamToFile(in, new File(destDir));
                }
            }
            new File(destDir).mkdirs();
            for (String child : children) {
                if (!copyAssets(context, assetPath + "/" + child, destDir + File.separator + child)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
