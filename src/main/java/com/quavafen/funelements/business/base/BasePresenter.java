package com.quavafen.funelements.business.base;

import android.content.Context;

/**
 * A screen's presenter, holding its context and view until destroy.
 */
public abstract class BasePresenter<V> {

    protected Context context;
    protected V view;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();
}
