// Stand-in for the Coral ad SDK's internal BaseCoralAd: the base of the SDK's ad types (the
// video feed in src/main/java/com/tz/sdk/coral/ad/type). It takes the listener and parameters
// of the worker that loads it and reports show and error to that listener.
package tz.sdk.internal.coral.ad.base;

import android.content.Context;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.core.loader.BaseWorker;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCoralAd<T extends BaseCoralAd<T, L>, L extends CoralADListener> {
    protected final Context context;
    public final BaseWorker worker;
    public L listener;
    /** The ad object this ad is loading through; set by the subclass's load. */
    protected Object adInstance;
    protected final Map<String, Object> loadParams;

    @SuppressWarnings("unchecked")
    public BaseCoralAd(Context context, BaseWorker worker) {
        this.context = context;
        this.worker = worker;
        if (worker != null) {
            listener = (L) worker.getListener();
            loadParams = worker.getParams();
        } else {
            loadParams = new HashMap<>();
        }
    }

    /**
     * An ad loads once: a second call is refused.
     */
    public boolean load() {
        return adInstance == null;
    }

    public void notifyShow(CoralAD ad) {
        if (listener != null) {
            listener.onAdShow(ad);
        }
    }

    public void notifyError(com.tencent.ep.shanhuad.adpublic.ADError error) {
        if (listener != null) {
            listener.onAdFailed(new com.tz.sdk.core.ad.ADError(error.errorCode, error.errorMsg));
        }
    }
}
