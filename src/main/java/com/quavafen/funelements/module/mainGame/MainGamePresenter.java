/*
 * Runs the game screen's network work: fetching a Sensors distinct ID and logging in with it,
 * loading the balance into BalanceStore, polling for the activity channel, sending task reports
 * and showing a banner ad. destroy nulls serverApi and each server request method returns early
 * when it is null, so calls after destroy send nothing. Channel polling uses a Timer that, while
 * the channel is still empty and UserPrefs.shouldFetchChannel holds, requests it every 5 s up to
 * 10 times and then stops itself. The banner has its own lifecycle: initBannerAd loads and shows
 * it and destroyBanner releases it.
 */
package com.quavafen.funelements.module.mainGame;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quavafen.funelements.business.base.BasePresenter;
import com.quavafen.funelements.business.common.UserPrefs;
import com.quavafen.funelements.business.net.CommonServerError;
import com.quavafen.funelements.business.net.bean.NetworkResultHelper;
import com.quavafen.funelements.business.net.bean.SensorsDistinctId;
import com.quavafen.funelements.business.statistics.DistinctIdStore;
import com.quavafen.funelements.business.statistics.EventTracker;
import com.quavafen.funelements.business.utils.BalanceStore;
import com.quavafen.funelements.module.main.model.MainServerApi;
import com.quavafen.funelements.module.main.model.MainStatsApi;
import com.obraren.sceneadsdk.core.i;
import com.youbale.upgradeapp.c.d;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainGamePresenter extends BasePresenter<MainGameView> {

    /**
     * Nullable because destroy clears it; each request checks it first.
     */
    @Nullable
    private MainServerApi serverApi;

    private d upgradeChecker;

    /**
     * Set by destroy; requestTask checks it as well as serverApi.
     */
    private boolean released;

    private com.obraren.sceneadsdk.core.AdWorker bannerAd;

    /**
     * Non-null while polling; startPolling uses it to avoid a second timer, and the task nulls it
     * when it stops.
     */
    @Nullable
    private Timer pollTimer;

    /**
     * Counts timer ticks. It is reset to 0 when polling ends by itself.
     */
    private int pollCount;


    private final MainStatsApi statsApi;

    public MainGamePresenter(Context context, MainGameView view) {
        super(context, view);
        serverApi = new MainServerApi(context);
        statsApi = new MainStatsApi(context);
    }

    public void loadSensorsId() {
        if (null == serverApi) return;
        serverApi.requestSensorsDistinctId(new NetworkResultHelper() {
            @Override
            public void onSuccess(@Nullable Object result) {
                // The result is cast to SensorsDistinctId; a null result passes the cast and is
                // skipped below.
                saveDistinctId((SensorsDistinctId) result);
            }

            @Override
            public void onFail(CommonServerError error) {
            }

            public void saveDistinctId(@Nullable SensorsDistinctId distinctId) {
                if (null != distinctId) {
                    // Stores the ID, then logs Sensors in with it.
                    DistinctIdStore.save(MainGamePresenter.this.context, distinctId.getDistinctId());
                    SensorsDataAPI.sharedInstance().login(distinctId.getDistinctId());
                }
            }
        });
    }

    private void requestChannelConfig() {
        // Once a channel is stored no more requests go out, and the poll's next tick stops the
        // timer.
        if (!TextUtils.isEmpty(UserPrefs.getActivityChannel(context))) return;
        if (null == serverApi) return;

        serverApi.requestChannelConfig(object -> applyChannelConfig(object),
                error -> ignoreChannelError(error));
    }

    private static void applyChannelConfig(JSONObject object) {
        if (null != object) {
            // Missing keys give an empty channel and false; e.g. {"data":{}} stores "", so the
            // next poll tick requests again.
            JSONObject data = object.optJSONObject("data");
            if (null != data) {
                String channel = data.optString("activityChannel");
                boolean newVersion = data.optBoolean("isNewVer");
                UserPrefs.setActivityChannel(channel);
                UserPrefs.setNewVersion(newVersion);
                i.b(channel);
                EventTracker.setChannel(channel);
            }
        }
    }

    private static void ignoreChannelError(VolleyError error) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    public void requestBalance() {
        if (null == serverApi) return;
        serverApi.requestBalance(object -> applyBalance(object),
                error -> applyBalanceError(error));
    }

    private static void applyBalance(JSONObject object) {
        // No response or a null data field resets the balance to 0.
        if (null == object || object.isNull("data")) {
            BalanceStore.balance = 0;
            return;
        }
        try {
            // optInt yields 0 when data can't be read as an int.
            BalanceStore.balance = object.optInt("data");
        } catch (Exception e) {
            BalanceStore.balance = 0;
        }
    }

    private static void applyBalanceError(VolleyError error) {
        // A failed request also leaves 0, not an earlier balance.
        BalanceStore.balance = 0;
    }

    public void startPolling() {
        // Polling starts only when fetching is on and no channel is stored yet.
        if (!UserPrefs.shouldFetchChannel() || !TextUtils.isEmpty(UserPrefs.getActivityChannel(context))) return;
        if (this.pollTimer != null) return;
        this.pollTimer = new Timer();
        // Request the channel every 5 s until it is known, at most 10 times
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                pollCount++;
                // Trace: ticks at 0, 5, ..., 45 s raise pollCount to 1..10 and each requests; the
                // tick at 50 s makes it 11 and stops the timer.
                if (UserPrefs.shouldFetchChannel() && TextUtils.isEmpty(UserPrefs.getActivityChannel(context)) && pollCount <= 10) {
                    requestChannelConfig();
                } else {
                    pollCount = 0;
                    // The timer cancels itself from its own thread; nulling the field lets
                    // startPolling create a new one.
                    pollTimer.cancel();
                    pollTimer = null;
                }
            }
        };
        try {
            // The first tick runs at once, then one every 5000 ms.
            pollTimer.schedule(timerTask, 0, 5000);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void requestTask(int value) {
        // Responses and errors are both ignored.
        if (null == serverApi || released) return;
        serverApi.requestTask(value, object -> ignoreResult(object),
                error -> ignoreError(error));
    }


    @Override
    public void destroy() {
        // serverApi goes first so later request calls return early; the banner is left to
        // destroyBanner.
        serverApi = null;
        released = true;
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        view = null;
        context = null;
    }

    public void initBannerAd(Activity activity, ViewGroup container) {
        com.obraren.sceneadsdk.core.AdWorkerParams params = new com.obraren.sceneadsdk.core.AdWorkerParams();
        params.setBannerContainer(container);
        // Only onAdLoaded acts: it calls show() on the same object. The other callbacks are empty.
        bannerAd = new com.obraren.sceneadsdk.core.AdWorker(activity, "343", params, new com.obraren.sceneadsdk.ad.listener.AdListener() {
            @Override
            public void onAdLoaded() {
                MainGamePresenter.this.bannerAd.show();
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdShowFailed() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onVideoFinish() {

            }
        });
        bannerAd.load();
    }

    public void destroyBanner(){
        // Does nothing when initBannerAd never ran.
        if(bannerAd != null){
            bannerAd.destroy();
        }
    }

    private static void ignoreError(VolleyError error) {
    }

    private static void ignoreResult(JSONObject object) {
    }

}
