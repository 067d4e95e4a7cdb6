/*
 * Adapts a bean-parsing HTTP callback to Android's ValueCallback, so subclasses implement only
 * onReceiveValue, which receives the bean after every result.
 */
package com.dorsalia.module.main.callback.json;

import android.webkit.ValueCallback;

import com.dorsalia.lib.instrument.exception.ExceptionWrapper;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.module.main.crash.CrashReporter;

public abstract class JsonValueCallback<T extends JsonBean> extends BeanCallback<T> implements ValueCallback<T> {


    public JsonValueCallback(Class<T> beanClass) {
        super(beanClass);
    }

    @Override
    public final void onResult(T bean, Throwable error) {
        // Only ExceptionWrapper errors are reported; a null error fails instanceof, and the bean
        // is delivered in either case.
        if (error instanceof ExceptionWrapper) {
            CrashReporter.report(error);
        }
        onReceiveValue(bean);
    }

}
