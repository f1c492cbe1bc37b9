// Stand-in for the ad SDK's AdListener: ad callbacks, each empty until overridden.
package com.obraren.sceneadsdk.ad.listener;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(String msg) {
    }

    public void onAdClicked() {
    }

    public void onAdShowed() {
    }

    public void onAdShowFailed() {
    }

    public void onAdClosed() {
    }

    public void onVideoFinish() {
    }

    public void onRewardFinish() {
    }

    public void onStimulateSuccess() {
    }
}
