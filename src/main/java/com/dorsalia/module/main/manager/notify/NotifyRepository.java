/*
 * Wraps two blocking HTTP GETs as cold observables: each runs its request only when subscribed, on
 * whatever scheduler the subscriber chooses, and parses the JSON body into a bean. Neither
 * observable completes; each emits at most one item or fails, and exceptions thrown inside
 * subscribe reach the subscriber as errors.
 */
package com.dorsalia.module.main.manager.notify;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NotifyBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class NotifyRepository {
  public Observable<NotifyBean> requestNotify(final String url) {
    return Observable.create(new ObservableOnSubscribe<NotifyBean>() {
      @Override
      public void subscribe(ObservableEmitter<NotifyBean> emitter) throws Exception {
        String jsonStr = HttpUtil.getString(url);
        if (StringUtils2.isEmpty(jsonStr)) {
          emitter.onNext(null);
        } else {
          emitter.onNext(JsonUtils.readString(jsonStr, NotifyBean.class));
        }
      }
    });
  }

  public Observable<BaseResultBean> requestPrepare(final String url) {
    return Observable.create(new ObservableOnSubscribe<BaseResultBean>() {
      @Override
      public void subscribe(ObservableEmitter<BaseResultBean> emitter) throws Exception {
        String jsonStr = HttpUtil.getString(url);
        if (StringUtils2.isEmpty(jsonStr)) {
          // An empty body fails with no message, which the caller cannot read as a result code.
          emitter.onError(new Throwable());
        } else {
          BaseResultBean result = JsonUtils.readString(jsonStr, BaseResultBean.class);
          if (result.requestIsSuc()) {
            emitter.onNext(result);
          } else {
            // The numeric result code becomes the error message; for example code 1 becomes "1",
            // which NotifyChecker parses back to decide whether to clear the user cache.
            emitter.onError(new Throwable(String.valueOf(result.getCode())));
          }
        }
      }
    });
  }
}
