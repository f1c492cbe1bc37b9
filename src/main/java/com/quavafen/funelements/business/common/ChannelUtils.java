/*
 * Reads string meta-data from the app's manifest entry, with a fallback at each level: the general
 * channel falls back to a constant, and the second key falls back to the general channel.
 */
package com.quavafen.funelements.business.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The install channel, from the manifest's meta-data; "official" when none is set.
 */
public final class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "official";

    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        return metaData(context, "CHANNEL", DEFAULT_CHANNEL);
    }

    /**
     * Umeng's own channel key, falling back to the app channel.
     */
    public static String getUmengChannel(Context context) {
        return metaData(context, "UMENG_CHANNEL", getChannel(context));
    }

    /**
     * Returns the fallback when the package lookup fails, when the bundle is absent or when the
     * key is missing. A value that is not a string also falls back, since getString reads it as
     * null.
     */
    private static String metaData(Context context, String key, String fallback) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            String value = data == null ? null : data.getString(key);
            return value == null ? fallback : value;
        } catch (PackageManager.NameNotFoundException e) {
            return fallback;
        }
    }
}
