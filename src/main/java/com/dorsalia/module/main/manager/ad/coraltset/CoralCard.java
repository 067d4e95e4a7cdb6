package com.dorsalia.module.main.manager.ad.coraltset;

import android.content.Context;

import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager;
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralBaseAd;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.loader.ADLoader;

import java.util.HashMap;
import java.util.List;

/** A Coral card ad of the test screen; its reward task is submitted when offered. */
public final class CoralCard extends CoralBaseAd {
    public CoralCard(Context context, int taskType) {
        super(context, taskType);
    }

    @Override
    public void load() {
        super.load();
        new ADLoader(context).get(ADType.CARD).from(ADSource.CORAL).count(1).reward(true)
                .with(new HashMap<String, Object>() {
                    {
                        put("task_type", CoralCard.this.taskType);
                        put("account_id", CoralAdManager.accountId);
                        put("login_key", CoralAdManager.loginKey);
                    }
                })
                .load(new CoralADListener() {
                    @Override
                    public void onAdFailed(ADError error) {
                        CoralCard.this.onLoadFailed(error.toString());
                    }

                    @Override
                    public void onAdLoaded(List<CoralAD> ads) {
                        if (ads != null && !ads.isEmpty()) {
                            CoralCard.this.onLoaded(ads.get(0));
                        } else {
                            CoralCard.this.onLoadFailed("卡片类(" + CoralCard.this.taskType + ")广告返回数量0");
                        }
                    }

                    @Override
                    public boolean onAdShow(CoralAD ad) {
                        CoralCard.this.reportShow();
                        return false;
                    }

                    @Override
                    public boolean onAdClicked(CoralAD ad) {
                        CoralCard.this.reportClick();
                        return false;
                    }

                    @Override
                    public boolean onTaskAvailable(RewardTask task) {
                        task.submit(context, null, this);
                        return true;
                    }
                });
    }
}
