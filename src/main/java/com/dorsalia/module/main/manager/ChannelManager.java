package com.dorsalia.module.main.manager;

/**
 * The work type under which the video live wallpaper screens record their click, play and apply
 * events (MonitorData's work type).
 */
public class ChannelManager {
    public static final String channel = "live_paper";
}
