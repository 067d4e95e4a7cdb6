/*
 * Gates an action behind login and then VIP status. Both methods pass their check as a callback to
 * LoginGuard.guardLogin, so the VIP test runs only if and when that guard invokes it. A non-VIP
 * user gets a toast from requireVip but is sent to the membership payment screen by
 * requireVipWithFunction.
 */
package com.dorsalia.module.main.utils;

import android.app.Activity;
import android.content.Intent;

import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;
import com.dorsalia.module.main.callback.ActionCallback;
import com.dorsalia.module.main.manager.LoginGuard;
import com.dorsalia.module.main.manager.UserManager;

/**
 * Vip会员权限守卫工具类
 * 前置检查登录和VIP权限
 */
public class VipGuard {

    /**
     * 前置检查：登录和VIP权限
     * 如果用户已登录且是VIP会员，执行操作；否则给出提示
     * @param activity 上下文Activity
     * @param action 需要执行的操作
     */
    public static void requireVip(Activity activity, ActionCallback action) {
        LoginGuard.guardLogin(activity, () -> {
            // VIP status is read when the callback runs, not when requireVip is called.
            if (!UserManager.getInstance().isVip()) {
                ToastUtils.showToast("你还不是会员哦");
                return;
            }
            // action is invoked with no null check here.
            action.execute();
        });
    }

    /**
     * 带功能名称的前置检查
     * 如果用户已登录但不是VIP，跳转到开通VIP页面；如果已经是VIP，执行操作
     * @param activity 上下文Activity
     * @param mVipFunctionName 功能名称
     * @param action 需要执行的操作
     */
    public static void requireVipWithFunction(Activity activity, String mVipFunctionName, ActionCallback action) {
        LoginGuard.guardLogin(activity, () -> {
            if (!UserManager.getInstance().isVip()) {
                // 非VIP用户，跳转到开通VIP页面
                Intent intent = new Intent(activity, MembershipPaymentActivity.class);
                // The feature name is sent to the payment screen as the "mVipFunctionName" extra.
                intent.putExtra("mVipFunctionName", mVipFunctionName);
                IntentUtils.startActivity(activity, intent);
                // Passing 0 for both animations turns off the transition.
                activity.overridePendingTransition(0, 0);
                return;
            }
            // VIP用户，执行操作
            if (action != null) {
                action.execute();
            }
        });
    }
}
