/*
 * Forwards a fragment's start, stop, view-destroy and destroy callbacks to a single
 * FragmentLifecycleListener, logging start and destroy, so other code can follow the lifecycle of
 * whatever hosts this fragment.
 */
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.util.GuideLogger;

public class V4ListenerFragment extends Fragment {
    FragmentLifecycleListener listener;
    /**
     * Must be called before the fragment starts, because each callback calls the listener without
     * a null check.
     */
    public void setListener(FragmentLifecycleListener listener){
        this.listener=listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GuideLogger.log("onDestroy: ");
        listener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        GuideLogger.log("onStart: ");
        listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        listener.onStop();
    }
}
