package com.dorsalia.module.main.takephoto.app;

import android.app.Activity;

import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.module.main.takephoto.model.Image;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Relays the back and result events posted on its event bus to the
 * registered {@link TakePhotoCallback} instances.
 */
public class TakePhotoManager {
  private final EventDispatcher eventBus;
  private final List<TakePhotoCallback> listeners = new ArrayList<>();
  /**
   * Created eagerly. The constructor registers it with EventManager so handleEvent receives events
   * 22 and 23 from AlbumSelectActivity.
   */
  private static final TakePhotoManager instance = new TakePhotoManager();

  private TakePhotoManager() {
    eventBus = EventManager.obtainRegistered(this);
  }

  /**
   * <p>Get EventBus object in order to send or receive messages.
   *
   * @return {@link EventDispatcher} instance
   */
  public static EventDispatcher getEventBus() {
    return instance.eventBus;
  }

  /**
   * <p>This method will dispatch the selected images to interested business
   */
  private void dispatchResult(int requestCode, List<Image> images) {
    /* It needs to lock to avoid conflict with addListener/removeListener */
    synchronized (TakePhotoManager.class) {
      // The static synchronized addListener and removeListener also lock TakePhotoManager.class,
      // so other threads cannot change the list mid-loop. A callback must not add or remove
      // listeners here, or ArrayList iteration throws ConcurrentModificationException.
      for (TakePhotoCallback callback : listeners) {
        callback.onImagesResult(requestCode, Activity.RESULT_OK, images);
      }
    }
  }

  private void dispatchBack(int requestCode) {
    synchronized (TakePhotoManager.class) {
      for (TakePhotoCallback callback : listeners) {
        callback.onImagesResult(requestCode, Activity.RESULT_CANCELED, null);
      }
    }
  }

  /**
   * <p>Add an interested TakePhotoCallback instance into TakePhotoManager
   * to receive the result of taking photos operation.
   *
   * <p><strong>NOTICE:</strong> Don't forget to call {@link #removeListener(TakePhotoCallback)}
   * method to remove it when it is no longer needed, to avoid memory
   * leaking.
   *
   * @param callback A TakePhotoCallback instance, which implements
   *                 {@link TakePhotoCallback#onImagesResult} to receive the result of taking photos operation.
   */
  synchronized public static void addListener(TakePhotoCallback callback) {
    // Duplicates are kept, so a callback added twice is notified twice. removeListener drops one
    // occurrence.
    instance.listeners.add(callback);
  }

  /**
   * <p>Remove an existed TakePhotoCallback instance from TakePhotoManager to stop
   * receiving the result of taking photos operation.
   *
   * <p>Usually, you can call this method at the termination of life of the invoker
   * side.
   *
   * @param callback A TakePhotoCallback instance, which is added into TakePhotoManager.
   */
  synchronized public static void removeListener(TakePhotoCallback callback) {
    instance.listeners.remove(callback);
  }

  /**
   * <p>Receives the back and result events on the main thread.
   *
   * @param message A {@link Event} object carrying the request code
   *                in arg1 and, for results, the images in data.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleEvent(Event message) {
    // 22 is a back/cancel and 23 is a result with the images in data. Other types are ignored.
    switch (message.type) {
      case 22:
        dispatchBack(message.arg1);
        break;
      case 23:
        dispatchResult(message.arg1, (List<com.dorsalia.module.main.takephoto.model.Image>) message.data);
        break;
    }
  }

}
