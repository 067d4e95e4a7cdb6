// Stand-in for Matisse com.zhihu.matisse.engine.ImageEngine (library not served). This stand-in lets the
// system picker show the media, so the engine draws nothing.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
