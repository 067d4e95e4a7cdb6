// Missing piece of the project's unpublished game library: its shared settings (the ad app id
// the splash uses) and the notch flag MyGameWebViewActivity sets.
package com.dalraria.gamelibrary;

public class GameLibrary {
    public static Config config = new Config();
    /** 1 once a game screen found a display notch. */
    public static int notchFlag;

    public static class Config {
        private String appId;

        public String getAppId() {
            return appId;
        }
    }
}
