package com.dorsalia.module.main.card;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A TextWatcher for the card's text fields that hands each edited text to its after-listener.
 */
public class CardTextWatcher implements TextWatcher {
    private Function1<? super Editable, Unit> afterTextChangedListener;

    public Function1<? super Editable, Unit> getAfterTextChangedListener() {
        return afterTextChangedListener;
    }

    public void setAfterTextChangedListener(Function1<? super Editable, Unit> listener) {
        afterTextChangedListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (afterTextChangedListener != null) {
            afterTextChangedListener.invoke(s);
        }
    }
}
