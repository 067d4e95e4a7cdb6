/*
 * Handler whose dispatch stops any Exception or Error raised while handling a message, so the
 * looper thread goes on to its next message.
 */
package com.dorsalia.lib.instrument.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {
  public SafeHandler(Looper looper) {
    super(looper);
  }

  @Override
  public void dispatchMessage(Message msg) {
    try {
      super.dispatchMessage(msg);
    } catch (Exception ex) {
      String log = "dispatchMessage Exception " + msg + " , " + ex;
    } catch (Error err) {
      String log = "dispatchMessage error " + msg + " , " + err;
    }
  }
}
