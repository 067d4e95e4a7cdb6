package com.dorsalia.module.main.view.fontedit;

/**
 * A text frame of the edit area with its touch box.
 */
public class FrameItem {
    private AddWordFrame frame;
    private FrameBounds bounds;

    public AddWordFrame getFrame() {
        return frame;
    }

    public void setFrame(AddWordFrame frame) {
        this.frame = frame;
    }

    public FrameBounds getBounds() {
        return bounds;
    }

    public void setBounds(FrameBounds bounds) {
        this.bounds = bounds;
    }
}
