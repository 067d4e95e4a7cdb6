package com.dorsalia.module.main.callback.video;

/** One frame taken out of a video, with its index; called off the main thread. */
public interface FrameCallback<T, I> {
    void onFrameReady(T frame, I index);
}
