package com.zalvifen.classic;

/**
 * Marks the classic layer's locally stored configurations (such as the ad policy store).
 */
public interface AppConfig {
}
