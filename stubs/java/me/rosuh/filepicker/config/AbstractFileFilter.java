// Stand-in for FilePicker me.rosuh.filepicker.config.AbstractFileFilter (library not served).
package me.rosuh.filepicker.config;

import me.rosuh.filepicker.bean.FileItemBeanImpl;

import java.util.ArrayList;

/** Returns the files that may be picked out of the given ones. */
public abstract class AbstractFileFilter {
    public abstract ArrayList<FileItemBeanImpl> doFilter(ArrayList<FileItemBeanImpl> listData);
}
