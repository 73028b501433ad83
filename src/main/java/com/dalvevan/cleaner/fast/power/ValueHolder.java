/*
 * Pairs a public mutable value with a Handler obtained from HandlerFactory at construction.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

public final class ValueHolder<T> {

    public T value;
    public Handler handler;

    public ValueHolder(T value){
        this.value = value;
        handler = HandlerFactory.obtain(null);
    }
}
