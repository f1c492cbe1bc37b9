package com.quavafen.luckyremove.base.config;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base-module setup: the shared ImageLoader (used by the sign-in dialog) with its default
 * configuration.
 */
public final class BaseConfig {

    private BaseConfig() {
    }

    public static void init(Application application) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
    }
}
