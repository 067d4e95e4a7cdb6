package com.dorsalia.module.main.widget.ui.activity.task.coral;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The task centre's own task types (the Coral "task_type" of the custom tasks): category 1 daily,
 * 2 new-user; 0 for a type it does not know.
 */
public final class CoralTaskTypes {
    public static final String REGISTER = "2001";
    public static final String BIND_WECHAT = "2002";
    public static final String BIND_PHONE = "2003";
    public static final String SIGN_IN = "2004";
    public static final String USE_WIDGET = "2005";
    public static final String LIKE_WIDGET = "2006";

    private CoralTaskTypes() {
    }

    public static int getCategory(String taskType) {
        if (SIGN_IN.equals(taskType) || LIKE_WIDGET.equals(taskType)) {
            return 1;
        }
        if (REGISTER.equals(taskType) || BIND_WECHAT.equals(taskType) || BIND_PHONE.equals(taskType)
                || USE_WIDGET.equals(taskType)) {
            return 2;
        }
        return 0;
    }

    public static String getTaskName(String taskType) {
        switch (taskType) {
            case REGISTER: return "注册";
            case BIND_WECHAT: return "微信绑定";
            case BIND_PHONE: return "绑定手机号";
            case SIGN_IN: return "签到";
            case USE_WIDGET: return "使用插件成功";
            case LIKE_WIDGET: return "插件点赞";
            default: return taskType;
        }
    }

    /** The body of a finished task's report: the task type and the account, as JSON. */
    public static String buildReportParams(String taskType) {
        Map<String, Object> params = new HashMap<>();
        params.put("task_type", taskType);
        params.put("account_id", CoralAdManager.accountId);
        params.put("login_key", CoralAdManager.loginKey);
        params.put("timestamp", CoralAdManager.requestTimestamp);
        params.put("sign", CoralAdManager.buildAccountSign());
        return new JSONObject(params).toString();
    }
}
