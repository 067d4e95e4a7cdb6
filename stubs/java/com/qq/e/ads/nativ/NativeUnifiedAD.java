// Stand-in for the GDT ad SDK's NativeUnifiedAD: fetches nothing; loadData reports a load with
// no ads on the main Looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

import java.util.ArrayList;

public class NativeUnifiedAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeADUnifiedListener listener;
    private DownAPPConfirmPolicy policy = DownAPPConfirmPolicy.Default;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        this.policy = policy;
    }

    public void loadData(int count) {
        handler.post(() -> listener.onADLoaded(new ArrayList<NativeUnifiedADData>()));
    }
}
