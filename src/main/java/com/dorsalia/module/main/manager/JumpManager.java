package com.dorsalia.module.main.manager;

import android.content.Context;

/**
 * Opens a QQ profile in the QQ app: type 2 a person's card, 3 a group's, by its number.
 */
public final class JumpManager {

    private JumpManager() {
    }

    public static boolean jump(Context context, int type, String number) {
        return AppConfig.openQQChat(context, type, "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + number);
    }
}
