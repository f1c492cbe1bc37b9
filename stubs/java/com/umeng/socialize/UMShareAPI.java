// Stand-in for Umeng share's UMShareAPI: keeps the share config.
package com.umeng.socialize;

import android.content.Context;

public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private UMShareConfig shareConfig;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config;
    }
}
