package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;

/**
 * The "ugcPush" object of the user info (NewElfUserInfoDetailBean). No screen reads its fields.
 */
public class UgcPushBean extends Bean {
}
