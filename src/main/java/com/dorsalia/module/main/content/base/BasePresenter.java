/*
 * Holds the view and model for one screen, plus a DisposableHolder that detach clears; attachView
 * stores both before it calls the onAttached hook.
 */
package com.dorsalia.module.main.content.base;

import android.content.Context;

import com.dorsalia.module.main.rx.DisposableHolder;

public abstract class BasePresenter<T, E> {

  public Context context;
  public T view;
  public E model;
  public DisposableHolder dataModel = new DisposableHolder();

  public void detach() {
    this.dataModel.clear();
  }

  public void attachView(T view, E model) {
    this.model = model;
    this.view = view;
    this.onAttached();
  }

  public void onAttached() {
  }
}
