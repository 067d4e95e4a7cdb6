// Stand-in for ExoMedia com.devbrackets.android.exomedia.listener.OnPreparedListener (library not served).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
