// Stand-in for the Coral ad SDK's ADEngineConfig: the engine's logging and test switches.
package com.tz.sdk.core.engine;

import android.content.Context;

public class ADEngineConfig {
    boolean log;
    boolean forTest;
    boolean verbose;

    public static class Builder {
        private final ADEngineConfig config = new ADEngineConfig();

        public Builder(Context context) {
        }

        public Builder log(boolean log) {
            config.log = log;
            return this;
        }

        public Builder forTest(boolean forTest) {
            config.forTest = forTest;
            return this;
        }

        public Builder verbose(boolean verbose) {
            config.verbose = verbose;
            return this;
        }

        public ADEngineConfig build() {
            return config;
        }
    }
}
