package com.dorsalia.module.main

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** Runs [action] on the main thread every [periodMillis] ms until the returned Disposable is disposed. */
fun interval(periodMillis: Long, action: () -> Unit): Disposable {
    return Observable.interval(periodMillis, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { action() }
}
