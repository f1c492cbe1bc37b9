/*
 * Tests the game activity and its presenter: when the default background image is hidden, how the
 * presenter fills in balance, user id and activity channel from the server, that a recreated
 * screen holds one fragment, and how polling stops and destroy releases the presenter. The
 * presenter polls on a real Timer, so those tests sleep in real time and read its private
 * pollTimer and pollCount by reflection, while main-looper work runs in virtual time.
 * BalanceStore.balance is static and shared, so tests set it to a marker value before watching for
 * a change.
 */
package com.quavafen.funelements.module.mainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.funelements.R;
import com.quavafen.funelements.business.common.UserPrefs;
import com.quavafen.funelements.business.utils.BalanceStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.cocos2dx.javascript.GameAppActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import testsupport.ServerSupport;

@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Posts a raw string body and parses the reply as JSON; used to get the expected balance
     * straight from the server before the activity asks for it.
     */
    private static JSONObject post(String base, String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + path)).POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return new JSONObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    /** Waits (real time: the presenter polls on a Timer) until its polling has stopped. */
    private static void awaitPollingStopped(MainGamePresenter presenter) throws InterruptedException {
        // At most 70 checks 100 ms apart, about 7 s of real time; a null pollTimer means the
        // presenter has stopped polling.
        for (int i = 0; i < 70 && ReflectionHelpers.getField(presenter, "pollTimer") != null; i++) {
            Thread.sleep(100);
        }
        assertNull(ReflectionHelpers.getField(presenter, "pollTimer"));
    }

    @Test
    public void defaultBackgroundLeavesWhenTheGameHasLaunchedOrAfterFiveSeconds() {
        ServerSupport.unreachable();
        ActivityController<MainGameActivity> first = Robolectric.buildActivity(MainGameActivity.class).setup();
        View bg = first.get().findViewById(R.id.iv_default_bg);
        // A cocosHandler launch page counts as the game having launched; the background leaves 500
        // ms later, checked at 499 and 500 ms.
        SceneAdSdk.launchPage(first.get(), "{\"type\":\"cocosHandler\"}");
        idle(499);
        assertEquals(View.VISIBLE, bg.getVisibility());
        idle(1);
        assertEquals(View.GONE, bg.getVisibility());
        first.destroy();

        ActivityController<MainGameActivity> second = Robolectric.buildActivity(MainGameActivity.class).setup();
        View bg2 = second.get().findViewById(R.id.iv_default_bg);
        // Without that signal the background stays through 4 s and is gone by 5 s.
        idle(4000);
        assertEquals(View.VISIBLE, bg2.getVisibility());
        idle(1000);
        assertEquals(View.GONE, bg2.getVisibility());
        second.destroy();
    }

    @Test
    public void presenterTakesIdBalanceAndChannelFromTheServer() throws Exception {
        String base = ServerSupport.restart().baseUrl();
        String token = post(base, "game_support/api/redpack/preReceive", "{}").getString("token");
        // remain is multiplied by 100 and rounded to compare with the integer
        // BalanceStore.balance; for 0.29, 0.29 * 100 is 28.999999999999996 in double, which a
        // plain cast would cut to 28 while rounding gives 29.
        int cents = (int) Math.round(post(base, "game_support/api/redpack/receive", "{\"token\":\"" + token + "\"}").getDouble("remain") * 100);
        BalanceStore.balance = -1;
        ActivityController<MainGameActivity> game = Robolectric.buildActivity(MainGameActivity.class).setup();
        Context context = RuntimeEnvironment.getApplication();

        SharedPreferences ids = context.getSharedPreferences("sensors_prefs", Context.MODE_PRIVATE);
        // All three must hold: a fresh balance, a stored activity channel and a distinct_id
        // written to the analytics preferences.
        ServerSupport.idleUntil(() -> BalanceStore.balance != -1 && !UserPrefs.getActivityChannel(context).isEmpty()
                && ids.contains("distinct_id"));
        assertTrue(cents > 0);
        assertEquals(cents, BalanceStore.balance);
        // The login id set on the analytics instance must be the distinct_id the presenter stored.
        assertEquals(ids.getString("distinct_id", null), SensorsDataAPI.sharedInstance().getLoginId());
        assertEquals("standin", SensorsDataAPI.sharedInstance().getSuperProperties().getString("activity_channel"));
        MainGamePresenter presenter = ReflectionHelpers.getField(game.get(), "presenter");
        awaitPollingStopped(presenter); // stops once the channel is stored

        // With the server gone, a balance request stores 0, which the wait below detects.
        ServerSupport.unreachable();
        presenter.requestBalance();
        ServerSupport.idleUntil(() -> BalanceStore.balance == 0);
        game.destroy();
    }

    @Test
    public void recreatedGameScreensKeepOneGameFragment() {
        ServerSupport.unreachable();
        ActivityController<MainGameActivity> game = Robolectric.buildActivity(MainGameActivity.class).setup().recreate();
        assertEquals(1, game.get().getSupportFragmentManager().getFragments().size());
        game.destroy();
        ActivityController<GameAppActivity> other = Robolectric.buildActivity(GameAppActivity.class).setup().recreate();
        assertEquals(1, other.get().getSupportFragmentManager().getFragments().size());
        other.destroy();
    }

    @Test
    public void pollingEndsAfterTenTriesAndDestroyReleases() throws Exception {
        ServerSupport.unreachable();
        ActivityController<MainGameActivity> game = Robolectric.buildActivity(MainGameActivity.class).setup();
        MainGamePresenter presenter = ReflectionHelpers.getField(game.get(), "presenter");
        // Waits up to 5 s of real time for the first poll, so the count is past zero before it is
        // overwritten.
        for (int i = 0; i < 50 && (int) ReflectionHelpers.getField(presenter, "pollCount") == 0; i++) {
            Thread.sleep(100);
        }
        ReflectionHelpers.setField(presenter, "pollCount", 10); // the 10th try was made
        awaitPollingStopped(presenter);
        assertTrue(UserPrefs.getActivityChannel(game.get()).isEmpty());

        game.destroy();
        // After destroy the activity is no longer an EventBus subscriber.
        assertFalse(EventBus.getDefault().isRegistered(game.get()));
        // 7 is a marker: a request after destroy must not change it, even with 300 ms of real time
        // and 500 ms of looper time allowed for a late reply.
        BalanceStore.balance = 7;
        presenter.requestBalance();
        Thread.sleep(300);
        idle(500);
        assertEquals(7, BalanceStore.balance);
    }
}
