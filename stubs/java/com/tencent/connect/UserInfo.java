// Stand-in for the QQ open SDK's UserInfo: the user-info request needs the QQ servers, which are
// not reached, so it reports an error on the main Looper (a session with no token is refused
// first).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private static final int ERROR_NOT_LOGGED_IN = -1;
    private static final int ERROR_NO_NETWORK = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final UiError error = token == null || !token.isSessionValid()
                ? new UiError(ERROR_NOT_LOGGED_IN, "not logged in", null)
                : new UiError(ERROR_NO_NETWORK, "QQ user info service is not reachable", null);
        handler.post(() -> listener.onError(error));
    }
}
