/*
 * A plain fragment that shares an int-keyed store with its host when the host implements
 * SparseStore, and otherwise keeps its own store. It receives EventBus events between onCreate and
 * onDestroy. Unlike the lazy-loading base, it handles no views and never clears the store when
 * destroyed.
 */
package com.dorsalia.module.main.content.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.module.common.app.SparseArrayStore;
import com.dorsalia.module.common.app.SparseStore;
import com.dorsalia.module.main.manager.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DelegatingFragment extends Fragment implements SparseStore {

  private EventDispatcher eventRegistry;
  /**
   * Assigned in onAttach; put, get and clear dereference it, so calling them before then fails on
   * null.
   */
  private SparseStore callback;

  @Override
  public void put(int key, Object value) {
    this.callback.put(key, value);
  }

  @Override
  public void clear() {
    this.callback.clear();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void handleEvent(Event event) {
    // Subclass handling comes first, and then the shared sign-in timeout check.
    this.onEventMessage(event);
    UserManager.redirectToSignInIfTimeout(event, this.getContext());
  }

  @Override
  public Object get(int key) {
    return this.callback.get(key);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof SparseStore) {
      this.callback = (SparseStore) context;
    } else {
      this.callback = new SparseArrayStore();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.eventRegistry = EventManager.obtainRegistered(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the dispatcher obtained in onCreate, which ends event delivery to this fragment.
    EventManager.unregisterAndRelease(this.eventRegistry, this);
  }

  protected void onEventMessage(Event event) {
  }
}
