/*
 * Builds the interstitial core on the owning InterstitialAD from a non-null POFactory using three
 * captured values, attaches the listener adapter, then calls loadAD once per count held in f.
 * Failures are logged and handed to autoRollbackPlugin. access$6200 is called with true whether
 * creation succeeds, fails or is skipped.
 */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class InterstitialAD$1$1
implements Runnable {
    private POFactory factory;
    private InterstitialAD$1 owner;

    InterstitialAD$1$1(InterstitialAD$1 outer, POFactory factory) {
        this.owner = outer;
        this.factory = factory;
    }

    @Override
    public void run() {
        try {
            if (this.factory != null) {
                this.owner.this$0.a = this.factory.getIADView(this.owner.val$a, this.owner.val$b, this.owner.val$c);
                this.owner.this$0.a.setAdListener(this.owner.this$0.new ADListenerAdapter((byte) 0));
                InterstitialAD.access$6200(this.owner.this$0, true);
                // getAndDecrement returns the old count, so f of 3 gives three loadAD calls and
                // leaves f at -1.
                while (this.owner.this$0.f.getAndDecrement() > 0) {
                    this.owner.this$0.loadAD();
                }
            }
        }
        catch (Throwable throwable) {
            try {
                GDTLogger.e("Exception while init IAD Core", throwable);
                GDTADManager.getInstance().getPM().autoRollbackPlugin(throwable.toString());
            }
            catch (Throwable rollbackError) {
                InterstitialAD.access$6200(this.owner.this$0, true);
                throw rollbackError;
            }
        }
        InterstitialAD.access$6200(this.owner.this$0, true);
    }
}
