// Stand-in for NewbieGuide com.app.hubert.guide.lifecycle.FragmentLifecycleListener (library not served);
// used by the library file lifecycle/V4ListenerFragment.java kept in src/main/java.
package com.app.hubert.guide.lifecycle;

public interface FragmentLifecycleListener {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
