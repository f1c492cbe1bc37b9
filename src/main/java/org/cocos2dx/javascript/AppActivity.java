/*
 * Hosts the game inside a fragment and acts as the bridge view for CocosBridgeHandle and
 * CocosInterfaceImpl. onCreate registers the back callback and binds the bridge, and onDestroy
 * recycles the bridge and then destroys the interface. Every message to the game goes through
 * queueEvent, which posts a script to the hosting activity's UI thread. Back, resume and pause
 * events reach the game only after it turns them on through enableOnBackPressed and
 * enableOnResumeOnPause.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavafen.luckyelements.R;

import org.cocos2dx.javascript.bridge.CocosBridgeHandle;
import org.cocos2dx.javascript.bridge.ICocosBridgeView;
import org.cocos2dx.javascript.bridge_interface.CocosInterfaceImpl;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.net.URLEncoder;

/**
 * The game fragment: shows the game and the feed-ad container, and binds the bridge for its
 * lifetime. Results, back, resume and pause reach the game as cc.game events.
 */
public class AppActivity extends Fragment implements ICocosBridgeView {

    private CocosInterfaceImpl mCocosInterface;
    private ViewGroup mFeedAdContainer;
    /**
     * False until the game calls enableOnResumeOnPause(true); onResume and onPause read it each
     * time.
     */
    private boolean mResumePauseEnabled;

    // Off until the game asks for back presses.
    private final OnBackPressedCallback mBackPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            queueEvent("cc.game.emit('onBackPressed')");
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is passed as lifecycle owner, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, mBackPressedCallback);
        mCocosInterface = new CocosInterfaceImpl(this);
        CocosBridgeHandle.bindBridge(mCocosInterface, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xcocos_game, container, false);
        // Null until onCreateView runs, so getFeedAdContainer returns null for requests made
        // before the view exists.
        mFeedAdContainer = view.findViewById(R.id.feed_ad_container);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mResumePauseEnabled) {
            queueEvent("cc.game.emit('onResume')");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mResumePauseEnabled) {
            queueEvent("cc.game.emit('onPause')");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CocosBridgeHandle.recycle();
        mCocosInterface.destroy();
    }

    @Override
    public void queueEvent(String script) {
        runOnUiThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }

    @Override
    public ViewGroup getFeedAdContainer() {
        return mFeedAdContainer;
    }

    @Override
    public void callLoadAdView(String data) {
        queueEvent(emitScript("loadAdView", data));
    }

    @Override
    public void callLoadSdkAd(String data) {
        queueEvent(emitScript("loadSdkAd", data));
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
        mBackPressedCallback.setEnabled(enable);
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
        mResumePauseEnabled = enable;
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        // getActivity is null once the fragment is detached; the runnable is then dropped, so
        // scripts queued after detach never run.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * cc.game.emit('event', '<data>'), the data url-encoded as CocosBridgeHandle encodes it.
     */
    private static String emitScript(String event, String data) {
        try {
            // Spaces become %20 instead of +, and quotes are percent-encoded, so the text fits
            // inside the single-quoted JS argument. If encoding throws, data keeps its raw text.
            data = URLEncoder.encode(data == null ? "" : data, "UTF-8").replaceAll("\\+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, emitScript("loadAdView", "{\"a\":1}") gives cc.game.emit('loadAdView',
        // '%7B%22a%22%3A1%7D').
        return String.format("cc.game.emit('%s', '%s')", event, data);
    }
}
