/*
 * Loads the data for the upload-icon screen: it shows the loading state, reads the installed apps,
 * and only after they arrive reads the upload icon list, all on the io scheduler. Both results
 * reach the view together on the main thread, and the subscription is disposed after the first
 * icon list. Any failure is logged and reported to the view as two nulls.
 */
package com.dorsalia.module.main.manager.uploadicon;

import android.content.Context;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.customwallpaper.UploadIconListBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UploadIconPresenter {
  private List<AppInfo> appList;
  private UploadIconListBean uploadIconList;
  private UploadIconView view;
  private Disposable disposable;
  private UploadIconRepository repository;

  public UploadIconPresenter(Context context, UploadIconView view) {
    this.view = view;
    repository = new UploadIconRepository(context);
  }

  /**
   * Each call starts a new chain and overwrites the kept disposable and app list.
   */
  public void loadData() {
    view.showLoading();
    final Observable<List<AppInfo>> appsObservable = repository.getInstalledApps();
    final Observable<UploadIconListBean> iconObservable = repository.getUploadIconList();
    appsObservable
        .subscribeOn(Schedulers.io())
        .doOnNext(
            new Consumer<List<AppInfo>>() {
              @Override
              public void accept(List<AppInfo> list) throws Exception {
                // The app list is kept in a field because flatMap replaces it with the icon list;
                // onNext reads it back from here.
                appList = list;
              }
            })
        .subscribeOn(Schedulers.io())
        .flatMap(
            new Function<List<AppInfo>, ObservableSource<UploadIconListBean>>() {
              @Override
              public ObservableSource<UploadIconListBean> apply(List<AppInfo> AppInfos) throws Exception {
                // The icon request starts only after the app list is emitted, so the two loads run
                // one after the other, not in parallel.
                return iconObservable;
              }
            })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Observer<UploadIconListBean>() {
              @Override
              public void onSubscribe(Disposable d) {
                disposable = d;
              }

              @Override
              public void onNext(UploadIconListBean listBean) {
                uploadIconList = listBean;
                // The view is called only when both parts are non-null; otherwise onNext finishes
                // without notifying it.
                if (appList != null && uploadIconList != null) {
                  view.onDataLoaded(appList, uploadIconList);
                }
                // Neither source ever completes, so disposing here is what ends the chain after
                // its single result.
                if (null != disposable) {
                  disposable.dispose();
                }
              }

              @Override
              public void onError(Throwable e) {
                if (null != disposable) {
                  disposable.dispose();
                }
                Logger.logInfo("test_rxJava", "onError:" + e.getMessage());
                // Both arguments are null on failure, so the view must accept nulls here.
                view.onDataLoaded(null, null);
              }

              @Override
              public void onComplete() {}
            });
  }
}
