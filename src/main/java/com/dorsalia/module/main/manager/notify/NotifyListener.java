/*
 * Callback through which the notify check hands the fetched notification to its owner on the main
 * thread.
 */
package com.dorsalia.module.main.manager.notify;

import com.dorsalia.module.main.bean.user.NotifyBean;

public interface NotifyListener {
  void update(NotifyBean notifyBean);
}
