// Stand-in for the Coral (shanhuad) ad SDK's ADContentAlliance: fetches no content; load
// reports loaded on the main Looper and the feed fragment is an empty Fragment.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.export.model.ContentItem;
import com.tencent.ep.shanhuad.adpublic.ADError;

import java.util.Map;

public class ADContentAlliance {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Fragment fragment;

    public interface ADContentAllianceListener {
        void onLoaded();

        void onAdError(ADError error);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageEnter(ContentItem item);

        void onPageLeave(ContentItem item);

        void onVideoPlayStart(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);
    }

    public ADContentAlliance() {
    }

    public void load(final ADContentAllianceListener listener, Map<String, Object> params) {
        fragment = new Fragment();
        if (listener != null) {
            handler.post(listener::onLoaded);
        }
    }

    public Fragment getFragment() {
        return fragment;
    }
}
