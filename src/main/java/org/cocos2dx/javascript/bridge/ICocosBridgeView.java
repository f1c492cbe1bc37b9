package org.cocos2dx.javascript.bridge;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The page that hosts the game: CocosBridgeHandle and CocosInterfaceImpl reach the game through it.
 */
public interface ICocosBridgeView {

    Activity getActivity();

    /**
     * Runs a script in the game.
     */
    void queueEvent(String script);

    ViewGroup getFeedAdContainer();

    /**
     * Hands a feed ad result (JSON text) to the game.
     */
    void callLoadAdView(String data);

    /**
     * Hands a video ad result (JSON text) to the game.
     */
    void callLoadSdkAd(String data);

    void enableOnBackPressed(boolean enable);

    void enableOnResumeOnPause(boolean enable);

    void runOnUiThread(Runnable runnable);
}
