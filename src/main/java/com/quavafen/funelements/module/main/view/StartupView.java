/*
 * Shows a full-screen launch screen with a splash ad and removes it when the ad closes, fails to
 * load or show, times out, finishes a video, or is tapped a second time. showWithStats turns on
 * fullscreen, loads the ad through an AdWorker into adContainer and reports a page view, while a
 * 3.5 s timeout races the ad callbacks. Whichever exit comes first hides the view, tells the
 * LaunchFinishListener and clears fullscreen. The flags clicked, adReady, adClicked and paused are
 * shared between the ad callbacks and the host's pauseLaunch and resumeLaunch calls.
 */
package com.quavafen.funelements.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quavafen.funelements.R;
import com.quavafen.funelements.business.statistics.EventTracker;
import com.quavafen.funelements.module.main.presenter.MainTabPresenter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupView extends RelativeLayout implements CoverHideable {

    private Activity activity;

    private FrameLayout adContainer;

    private LaunchFinishListener finishListener;

    private com.obraren.sceneadsdk.core.AdWorker adWorker;

    private FrameLayout coverView;

    /**
     * Set by the first ad click; a second click, or a pauseLaunch after it, ends the launch.
     */
    private boolean clicked = false;
    /**
     * Set once the ad loads or shows; onTimeout then leaves the ad running.
     */
    private boolean adReady = false;
    /**
     * Once set, a finished video no longer hides the screen.
     */
    private boolean adClicked = false;
    /**
     * True from pauseLaunch until resumeLaunch; read by the check posted one second after a click.
     */
    private boolean paused = false;

    private MainTabPresenter presenter;

    /**
     * Delays in milliseconds: the post-click pause check, the ad deadline, and the wait before
     * hiding after a failure.
     */
    private static final int CLICK_DELAY_MS = 1000;
    private static final int TIMEOUT_MS = 3500;
    private static final int RETRY_DELAY_MS = 1500;

    public StartupView(Context context) {
        super(context);
        initViews();
    }

    public StartupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StartupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void show(Activity activity) {
        showWithStats(activity, false);
    }

    public void showWithStats(Activity activity, boolean showStats) {
        // Stored first: loadAd passes it to the AdWorker and hideLaunch clears its fullscreen
        // flag.
        this.activity = activity;
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadAd();

        try {
            JSONObject props = new JSONObject();
            props.put("ck_name", "启动页");
            EventTracker.track("page_view", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The extra SDK report runs only when requested, and any exception it throws is ignored.
        if (showStats) {
            try {
                HashMap params = new HashMap<>();
                params.put("sa_page", "启动页");
                com.obraren.sceneadsdk.statistics.StatisticsManager.getInstance(getContext()).doStatistics("SA_Launch", params);
            } catch (Exception e) {
            }
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_main_startup, this);
        adContainer = findViewById(R.id.view_main_startup_ad);
        coverView = findViewById(R.id.fl_main_startup_ad_cover);
        // Every constructor gets here, so the presenter is built with this view and its request
        // starts before show runs.
        presenter = new MainTabPresenter(getContext(), this);
        presenter.requestData();
    }

    private void loadAd() {
        com.obraren.sceneadsdk.core.AdWorkerParams params = new com.obraren.sceneadsdk.core.AdWorkerParams();
        // The ad draws into adContainer from the inflated layout.
        params.setBannerContainer(adContainer);
        adWorker = new com.obraren.sceneadsdk.core.AdWorker(activity, "20", params,
                new com.obraren.sceneadsdk.ad.listener.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        logEvent("onAdLoaded");
                        // Posted to the view's queue so the flag and show() run on the UI thread.
                        StartupView.this.post(() -> showReadyAd());
                    }

                    private void showReadyAd() {
                        adReady = true;
                        adWorker.show();
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        logEvent("onAdFailed" + msg);
                        // A load failure keeps the launch screen for 1.5 s, then ends it.
                        StartupView.this.postDelayed(() -> hideOnFailure(), RETRY_DELAY_MS);
                    }

                    private void hideOnFailure() {
                        hideLaunch();
                    }

                    @Override
                    public void onAdClicked() {
                        logEvent("onAdClicked");
                        adClicked = true;
                        // A second click ends the launch now; a first one only arms clicked.
                        dismissOnSecondTap();
                        // After 1 s the launch ends only if the host paused in the meantime and
                        // has not resumed.
                        StartupView.this.postDelayed(() -> hideIfPaused(), CLICK_DELAY_MS);
                    }

                    private void hideIfPaused() {
                        if (paused) {
                            hideLaunch();
                        }
                    }

                    @Override
                    public void onAdShowed() {
                        logEvent("onAdShowed");
                        // Marks ready here too, so the timeout does not destroy an ad that is
                        // already showing.
                        adReady = true;
                    }

                    @Override
                    public void onAdShowFailed() {
                        logEvent("onAdShowFailed");
                        StartupView.this.postDelayed(() -> hideOnShowFailure(), RETRY_DELAY_MS);
                    }

                    private void hideOnShowFailure() {
                        hideLaunch();
                    }

                    @Override
                    public void onAdClosed() {
                        logEvent("onAdClosed");
                        // Closing the ad ends the launch at once.
                        hideLaunch();
                    }

                    @Override
                    public void onVideoFinish() {
                        logEvent("onVideoFinish");
                        // After a click, a finished video leaves the screen up; a second tap or a
                        // pause then ends it.
                        if (!adClicked) {
                            hideLaunch();
                        }
                    }
                });
        adWorker.load();
        // This callback is never removed. It still runs after other exits; adReady makes it return
        // early, and after another exit hideLaunch ignores it.
        adContainer.postDelayed(() -> onTimeout(), TIMEOUT_MS);
    }

    private void onTimeout() {
        if (adReady) {
            return;
        }
        // At 3.5 s an ad that neither loaded nor showed is destroyed and the launch ends; e.g.
        // onAdFailed at 2.5 s would hide at 4 s, so the timeout wins.
        adWorker.destroy();
        hideLaunch();
    }

    /**
     * Every exit ends here, and only the first one reports. activity must be set, so show must
     * have run first.
     */
    private void hideLaunch() {
        // GONE marks a finished launch, so late posts such as that 4 s failure hide return here.
        if (getVisibility() == GONE) {
            return;
        }
        setVisibility(GONE);
        if (finishListener != null) {
            finishListener.onLaunchFinished();
        }
        // Undoes the fullscreen flag set in showWithStats.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 监听二次点击
     */
    private void dismissOnSecondTap() {
        // Example: the first ad click sets clicked; the next click or a pauseLaunch calls here
        // again and hides.
        if (clicked) {
            hideLaunch();
        } else {
            clicked = true;
        }
    }

    private void logEvent(String msg) {
        Log.i("StartupView", msg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // adWorker stays null when show was never called.
        if (adWorker != null) {
            adWorker.destroy();
        }
    }

    public void resumeLaunch() {
        paused = false;
    }

    public void pauseLaunch() {
        // Pausing after one click counts as the second tap, so the launch ends before paused is
        // even set.
        if (clicked) {
            dismissOnSecondTap();
        }
        paused = true;
    }

    public void setOnFinishLaunchCallback(LaunchFinishListener callback) {
        this.finishListener = callback;
    }

    @Override
    public void hideCover() {
        // Nothing happens when the layout has no cover view.
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }
    }
}
