/*
 * Runs an action only for a signed-in user. If UserManager has user info, the callback fires at
 * once. Otherwise a one-shot listener is parked in UserManager's static loginCallback slot and the
 * sign-in guide opens, and the action runs once a login result finds the user signed in.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;
import android.content.Intent;

import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.main.activity.tabMine.login.SignInGuideActivity;

import java.lang.ref.WeakReference;

public class LoginGuard {
    public static void guardLogin(Context context, AllowedCallback callback) {
        WeakReference<Context> reference = new WeakReference<>(context);
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedOut()) {
            callback.onAllowed();
        } else {
            // The static slot holds one listener, so a later guard replaces an earlier waiting
            // one. It is cleared only after a successful result, so a result that still finds the
            // user signed out leaves it waiting.
            UserManager.loginCallback = new LoginListener() {
                @Override
                public void onLoginResult() {
                    if (!userManager.isLoggedOut()) {
                        callback.onAllowed();
                        UserManager.loginCallback = null;
                    }
                }
            };
            Context heldContext = reference.get();
            if (heldContext != null) {
                Intent intent = new Intent(heldContext, SignInGuideActivity.class);
                IntentUtils.startActivity(heldContext, intent);
            }
        }
    }

    @FunctionalInterface
    public interface AllowedCallback {
        void onAllowed();
    }

    public interface LoginListener {
        void onLoginResult();
    }
}
