// Stand-in for the ad SDK's AdWorkerParams: where a banner ad is placed.
package com.obraren.sceneadsdk.core;

import android.view.ViewGroup;

public class AdWorkerParams {
    ViewGroup bannerContainer;

    public void setBannerContainer(ViewGroup container) {
        this.bannerContainer = container;
    }
}
