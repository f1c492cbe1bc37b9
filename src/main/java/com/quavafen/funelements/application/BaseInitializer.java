/*
 * Base for start-up steps: keeps the Application for subclasses, which do their work in
 * initialize().
 */
package com.quavafen.funelements.application;

import android.app.Application;

public abstract class BaseInitializer {
    protected Application application;
    public BaseInitializer(Application application) {
        this.application = application;
    }

    public abstract void initialize();

}
