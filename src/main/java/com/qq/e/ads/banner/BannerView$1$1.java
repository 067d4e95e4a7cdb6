/*
 * Builds the banner core into its owning BannerView once a POFactory is handed over. With a
 * non-null factory it creates the view from four captured values, attaches the listener adapter
 * and adds the view. It then passes each of h, f, g and i to its setter where non-null, and calls
 * loadAD once per count in j. Any failure is logged and passed to autoRollbackPlugin, and
 * access$6200 is called with true on every exit path, including a null factory.
 */
package com.qq.e.ads.banner;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class BannerView$1$1
implements Runnable {
    private POFactory factory;
    private BannerView$1 owner;

    BannerView$1$1(BannerView$1 outer, POFactory factory) {
        this.owner = outer;
        this.factory = factory;
    }

    @Override
    public void run() {
        try {
            if (this.factory != null) {
                this.owner.this$0.a = this.factory.getBannerView(this.owner.val$a, this.owner.val$c, this.owner.val$b, this.owner.val$d);
                this.owner.this$0.a.setAdListener(this.owner.this$0.new ADListenerAdapter((byte) 0));
                this.owner.this$0.addView(this.owner.this$0.a.getView());
                BannerView.access$6200(this.owner.this$0, true);
                if (this.owner.this$0.h != null) {
                    this.owner.this$0.setDownConfirmPilicy(this.owner.this$0.h);
                }
                if (this.owner.this$0.f != null) {
                    this.owner.this$0.setRefresh(this.owner.this$0.f);
                }
                if (this.owner.this$0.g != null) {
                    this.owner.this$0.setRollAnimation(this.owner.this$0.g);
                }
                if (this.owner.this$0.i != null) {
                    this.owner.this$0.setShowClose(this.owner.this$0.i);
                }
                // The post-decrement loop calls loadAD j times; for example, j of 2 gives two
                // calls and leaves j at -1.
                while (this.owner.this$0.j-- > 0) {
                    this.owner.this$0.loadAD();
                }
            }
        }
        catch (Throwable throwable) {
            try {
                GDTLogger.e("Exception while init Banner Core", throwable);
                GDTADManager.getInstance().getPM().autoRollbackPlugin(throwable.toString());
            }
            catch (Throwable rollbackError) {
                BannerView.access$6200(this.owner.this$0, true);
                throw rollbackError;
            }
        }
        BannerView.access$6200(this.owner.this$0, true);
    }
}
