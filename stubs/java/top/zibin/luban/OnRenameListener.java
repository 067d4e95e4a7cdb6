// Stand-in for Luban top.zibin.luban.OnRenameListener (library not served).
package top.zibin.luban;

public interface OnRenameListener {
    /** Returns the file name for the compressed copy of filePath. */
    String rename(String filePath);
}
