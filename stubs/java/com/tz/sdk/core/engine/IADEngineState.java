// Stand-in for the Coral ad SDK's IADEngineState: engine start-up callbacks.
package com.tz.sdk.core.engine;

public interface IADEngineState {
    void onIdle();

    void onStarting();

    void onStarted();

    void onFailed(int code, String message);
}
