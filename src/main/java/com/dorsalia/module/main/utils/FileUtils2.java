/*
 * Provides file helpers: a recursive copy from assets to storage, deletes that check writability
 * through FileExUtils first, and parsing of a name or extension around the last '/' and '.'.
 */
package com.dorsalia.module.main.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorsalia.lib.instrument.utils.FileExUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils2 {

    /**
     * 复制assets文件夹及文件到指定路径
     * @param context 上下文
     * @param oldPath asset下的路径
     * @param newPath  目标路径
     */
    public static boolean copyAssets(Context context, String oldPath, String newPath) {

        try {
            // A listing with at least one entry is treated as a directory and copied recursively.
            // A zero-length listing falls through to the single-file branch, where any exception
            // is caught and returns false.
            String[] fileNames = context.getAssets().list(oldPath);
            if (fileNames.length > 0) {
                //如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归创建
                boolean copied = true;
                for (String fileName : fileNames) {
                    // A failed nested copy makes this directory level return false; the other
                    // entries are still copied.
                    copied &= copyAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
                return copied;
            } else {
                //如果是文件
                try (InputStream inputStream = context.getAssets().open(oldPath);
                     FileOutputStream fileOutputStream = new FileOutputStream(new File(newPath))) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = inputStream.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        fileOutputStream.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }

                    fileOutputStream.flush();//刷新缓冲区
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        // Returns false without deleting when FileExUtils.isWritable rejects the file.
        if (!FileExUtils.isWritable(file)) {
            return false;
        }
        return file.delete();
    }

    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return deleteFile(new File(filePath));
    }

    public static String getFileNameWithoutExtension(String path) {
        int startPos = path.lastIndexOf("/");
        int endPos = path.lastIndexOf(".");
        // The result is the text between the last '/' and the last '.' after it. For example,
        // "a/b.tar.gz" gives "b.tar", while "b.png", which has no '/', gives null.
        return (startPos != -1 && endPos != -1 && endPos > startPos) ? path.substring(startPos + 1, endPos) : null;
    }

    public static String getFileExtension(String path) {
        if (path == null) {
            return null;
        }
        int length = path.length(), dot = path.lastIndexOf(".");
        // Returns the text after the last dot, without the dot. For example, "x.png" gives "png",
        // and "x." gives null because the incremented index reaches the length. Slashes are not
        // checked.
        return dot >= 0 && ++dot < length ? path.substring(dot) : null;
    }

}
