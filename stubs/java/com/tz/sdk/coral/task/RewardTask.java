// Stand-in for the Coral ad SDK's RewardTask: a reward task offered with an ad. There is no
// coin service, so a task carries no coins; it can be submitted once, later submits fail.
package com.tz.sdk.coral.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.core.ad.ADError;

import java.util.Collections;

public class RewardTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String taskType;
    private final int coins;
    private boolean submitted;

    public RewardTask(String taskType) {
        this.taskType = taskType;
        this.coins = 0;
    }

    public void submit(Context context, CoralAD ad, final CoralADListener listener) {
        final boolean first = !submitted;
        submitted = true;
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            if (first) {
                listener.onTaskSubmitSuccess(Collections.singletonList(new TaskResult(coins)));
            } else {
                listener.onTaskSubmitFailed(this, new ADError(1, "task already submitted"));
            }
        });
    }

    @Override
    public String toString() {
        return "RewardTask{taskType='" + taskType + "', coins=" + coins + "}";
    }
}
