package com.dorsalia.module.main.widget.ui.activity.task.coral;

import com.dorsalia.lib.instrument.utils.ToastUtils;

/** What the task screens do when Coral has no task to offer for an ad. */
public final class CoralTaskHelper {
    private CoralTaskHelper() {
    }

    public static void handleTaskNotAvailable() {
        ToastUtils.show("暂无可领取的任务");
    }
}
