/*
 * Fetches the current user's notification in two steps: a prepare request must succeed before the
 * notify request is sent, with both URLs built on the same server base and the requests run on the
 * io scheduler. The notification is delivered on the Android main thread to the listener given at
 * construction, and the subscription is then disposed. When the prepare step fails with result
 * code 1, the cached user data is cleared instead. Nothing is requested while the user is logged
 * out.
 */
package com.dorsalia.module.main.manager.notify;

import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NotifyBean;
import com.dorsalia.module.main.manager.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class NotifyChecker {
  private NotifyListener listener;
  private Disposable disposable;
  private NotifyRepository repository = new NotifyRepository();

  public NotifyChecker(NotifyListener listener) {
    this.listener = listener;
  }

  /**
   * Each call starts a new chain and overwrites the held disposable, so the field refers only to
   * the latest call.
   */
  public void checkNotify() {
    if (UserManager.getInstance().isLoggedOut()) {
      return;
    }
    HttpRequestBuilder prepareUrl = new HttpRequestBuilder(ServerUrls.pandaUrl);
    prepareUrl.appendPath("notify/prepare");
    final Observable<BaseResultBean> prepareNotify =
        repository.requestPrepare(prepareUrl.toString());
    HttpRequestBuilder notifyUrl = new HttpRequestBuilder(ServerUrls.pandaUrl);
    notifyUrl.appendPath("notify");
    final Observable<NotifyBean> requestNotify =
        repository.requestNotify(notifyUrl.toString());
    prepareNotify.subscribeOn(Schedulers.io())
        .doOnNext(new Consumer<BaseResultBean>() {
          @Override
          public void accept(BaseResultBean baseResultBean) throws Exception {

          }
        })
        .flatMap(new Function<BaseResultBean, ObservableSource<NotifyBean>>() {
          @Override
          public ObservableSource<NotifyBean> apply(BaseResultBean baseResultBean) throws Exception {
            // The prepare result itself is ignored; only its successful emission lets the notify
            // request run.
            return requestNotify;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<NotifyBean>() {
          @Override
          public void onSubscribe(Disposable d) {
            // Kept so onNext can end the chain after the first notification.
            disposable = d;
          }

          @Override
          public void onNext(NotifyBean notifyBean) {
            if (null != listener) {
              Logger.logInfo("test_check_work", "onNext 更新notify:" + notifyBean);
              listener.update(notifyBean);
              // Disposal happens only inside this check, so without a listener nothing is
              // delivered or disposed.
              disposable.dispose();
            }
          }

          @Override
          public void onError(Throwable e) {
            // NotifyRepository puts the server result code in the error message, so "1" clears the
            // user cache, while other codes and network exceptions only end the chain.
            String errorMsg = e.getMessage();
            // Error code 1 from the prepare request means the user session is no longer valid.
            if (!StringUtils2.isEmpty(errorMsg) && StringUtils2.isNumeric(errorMsg) &&
                1 == Integer.valueOf(errorMsg)) {
              UserManager.getInstance().clearUserCache();
              Logger.logInfo("test_check_work", "用户信息被清除");
            }
          }

          @Override
          public void onComplete() {

          }
        });
  }
}
