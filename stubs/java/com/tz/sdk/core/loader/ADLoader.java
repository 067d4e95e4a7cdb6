// Stand-in for the Coral ad SDK's ADLoader: fetches nothing; load hands empty ads to the listener
// and runs their flow on the main Looper (shown; a reward video then finishes, its reward task
// is submitted, and it closes; a card offers its reward task to the app).
package com.tz.sdk.core.loader;

import android.content.Context;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.callback.CoralVideoListener;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADLoader extends BaseWorker {
    private final Context context;
    private ADType type;
    private ADSource source = ADSource.CORAL;
    private int count = 1;
    private boolean reward;

    public ADLoader(Context context) {
        this.context = context;
    }

    public ADLoader get(ADType type) {
        this.type = type;
        return this;
    }

    public ADLoader from(ADSource source) {
        this.source = source;
        return this;
    }

    public ADLoader count(int count) {
        this.count = count;
        return this;
    }

    public ADLoader reward(boolean reward) {
        this.reward = reward;
        return this;
    }

    public ADLoader with(Map<String, Object> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public void load(final CoralADListener coralListener) {
        listener = coralListener;
        if (coralListener == null) {
            return;
        }
        final Object taskType = params.get("task_type");
        final String identity = taskType == null ? null : String.valueOf(taskType);
        final List<CoralAD> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new CoralAD(type, source));
        }
        handler.post(() -> coralListener.onAdLoaded(ads));
        for (final CoralAD ad : ads) {
            handler.post(() -> coralListener.onAdShow(ad));
            if (type == ADType.REWARD_VIDEO && coralListener instanceof CoralVideoListener) {
                final CoralVideoListener videoListener = (CoralVideoListener) coralListener;
                handler.post(() -> videoListener.onVideoFinished(ad, identity));
                if (reward) {
                    handler.post(() -> {
                        RewardTask task = new RewardTask(identity);
                        // false: the app leaves the task to the SDK, which submits it.
                        if (!videoListener.onTaskAvailable(task)) {
                            task.submit(context, ad, videoListener);
                        }
                    });
                }
                handler.post(() -> videoListener.onVideoClosed(ad, identity));
            } else if (type == ADType.CARD && reward) {
                handler.post(() -> coralListener.onTaskAvailable(new RewardTask(identity)));
            }
        }
    }
}
