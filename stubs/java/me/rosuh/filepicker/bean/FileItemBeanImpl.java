// Stand-in for FilePicker me.rosuh.filepicker.bean.FileItemBeanImpl (library not served).
package me.rosuh.filepicker.bean;

/** One picked file as handed to the filter. */
public class FileItemBeanImpl {
    private final String fileName;
    private final String filePath;
    private final boolean isDir;

    public FileItemBeanImpl(String fileName, String filePath, boolean isDir) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.isDir = isDir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDir() {
        return isDir;
    }
}
