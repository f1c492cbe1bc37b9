/*
 * Exercises the bridge methods the game can call, through a GameAppActivity freshly built against
 * a restarted local server before every test. call() uses the method name plus Cb as the callback,
 * so later answers show up as scripts logged under Cocos2dxJsBridge, and script() waits until such
 * a decoded line contains the given text. Side effects are read from Robolectric shadows: dialogs,
 * toast, vibrator pattern, settings, and log tags written by the ad SDK, statistics and track
 * controllers. ShadowLog keeps entries across calls within a test, so checks match substrings and
 * one test clears the log before reusing a callback name.
 */
package org.cocos2dx.javascript.bridge_interface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;


import com.obraren.gamesupport.general.GeneralRewardDialog;
import com.obraren.gamesupport.money_balance.MoneyBalanceDialog2;
import com.obraren.gamesupport.money_reward.MoneyRewardDialog2;
import com.obraren.gamesupport.newuser.NewUserDialog2;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.funelements.R;
import com.quavafen.funelements.module.mainGame.MainGameActivity;

import org.cocos2dx.javascript.GameAppActivity;
import org.cocos2dx.javascript.bridge.CocosBridgeHandle;
import org.cocos2dx.javascript.utils.LogRecordUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import testsupport.ServerSupport;

/**
 * The game's bridge calls, through the binding GameAppActivity's AppActivity makes.
 */
@RunWith(RobolectricTestRunner.class)
public class CocosInterfaceImplTest {

    /**
     * The Robolectric application, used for the settings, vibrator and files checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GameAppActivity> game;

    @Before
    public void setUp() {
        ServerSupport.restart();
        game = Robolectric.buildActivity(GameAppActivity.class).setup();
    }

    /** Calls like the game does; answers later reach "<method>Cb(...)". */
    private static String call(String method, String json) {
        // For example call("ReqBalance", "{}") returns the direct answer, and any later reply
        // arrives as ReqBalanceCb('...').
        return CocosBridgeHandle.call(method, json, method + "Cb");
    }

    /** Idles until a script given to the engine (url-decoded) contains the text; returns it. */
    private static String script(String text) {
        String[] found = new String[1];
        // The found array carries the matching line out of the lambda.
        ServerSupport.idleUntil(() -> logged("Cocos2dxJsBridge", text, found));
        return found[0];
    }

    private static boolean logged(String tag, String text, String[] found) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Plus signs are escaped to %2B first so URLDecoder keeps them instead of turning them
            // into spaces; the decoded message is what gets matched and returned.
            String msg = URLDecoder.decode(item.msg.replace("+", "%2B"), StandardCharsets.UTF_8);
            if (msg.contains(text)) {
                found[0] = msg;
                return true;
            }
        }
        return false;
    }

    private static Dialog dialogShown(Class<?> type) {
        // Waits until the latest dialog is of the requested type and showing; an earlier dialog of
        // another type keeps the wait going.
        ServerSupport.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void deviceAndSdkInfo() {
        assertEquals(SceneAdSdk.getPrdid(), call("getPrdid", "{}"));
        // Setting ANDROID_ID lets getDeviceid be checked against a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", call("getDeviceid", "{}"));
        assertEquals(SceneAdSdk.getPheadJson().toString(), call("getPhead", "{}"));
        assertEquals(SceneAdSdk.createRequestHeaderStr(app), call("createRequestHeaderStr", "{}"));
        assertEquals(SceneAdSdk.getPheadJson().toString(), call("getAdheadString", "{}"));
        assertEquals(SceneAdSdk.signRequestBody("a=1"), call("signRequestBody", "{\"data\":\"a=1\"}"));
        // A missing data field signs the empty string.
        assertEquals(SceneAdSdk.signRequestBody(""), call("signRequestBody", "{}"));
        assertEquals(String.valueOf(SceneAdSdk.isTestServer()), call("isTestServer", "{}"));
        assertEquals(String.valueOf(SceneAdSdk.isDebug()), call("isDebug", "{}"));
        // Under Robolectric's default network state the answer is mobile.
        assertEquals("mobile", call("getNetworkState", "{}"));
        // Two thirds of the 24 px status bar (mdpi).
        assertEquals("16", call("getLiuHaiHeight", "{}"));
    }

    @Test
    public void pageLaunches() {
        call("gotoNativePage", "{\"path\":\"sign\"}");
        // A gotoNativePage call without a path logs nothing, which the count of two below checks.
        call("gotoNativePage", "{}");
        call("launchSceneSdkPage", "{\"type\":\"web\",\"param\":\"p\"}");
        assertEquals(2, ShadowLog.getLogsForTag("SceneAdSdk").size());
        assertTrue(logged("SceneAdSdk", "\"type\":\"gotoNativePage\",\"param\":\"sign\"", new String[1]));
        assertTrue(logged("SceneAdSdk", "{\"type\":\"web\",\"param\":\"p\"}", new String[1]));

        // The game's launch finished: the game screen drops its cover half a second later.
        MainGameActivity main = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        call("finishCocosLaunch", "{}");
        // 600 ms of looper time covers the 500 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, main.findViewById(R.id.iv_default_bg).getVisibility());
    }

    @Test
    public void feedAds() {
        ViewGroup container = game.get().findViewById(R.id.feed_ad_container);
        // Showing before loading has no effect: after the load answer the container is still gone.
        call("showAdView", "{\"adPosition\":\"12\"}");
        call("loadAdView", "{\"adPosition\":\"12\"}");
        script("loadAdView', '{\"adPosition\":\"12\",\"status\":\"loaded\"}')");
        assertEquals(View.GONE, container.getVisibility());
        call("showAdView", "{\"adPosition\":\"12\"}");
        script("\"status\":\"showed\"");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // hideAdView without an adPosition leaves the shown ad visible; only the matching position
        // hides it.
        call("hideAdView", "{}");
        assertEquals(View.VISIBLE, container.getVisibility());
        call("hideAdView", "{\"adPosition\":\"12\"}");
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void videoAds() {
        call("loadAdSdk", "{\"adPosition\":\"7\"}");
        // loadAdSdk answers under the name loadSdkAd, so the wait matches that text.
        script("loadSdkAd', '{\"adPosition\":\"7\",\"status\":\"loaded\"}')");
        call("showAd", "{\"adPosition\":\"7\"}");
        // The showed, reward and closed scripts are each awaited; since log lines persist and
        // script() scans them all, their order is not checked.
        script("\"status\":\"showed\"");
        script("\"status\":\"reward\"");
        script("\"status\":\"closed\"");
    }

    @Test
    public void pageControl() {
        GameAppActivity activity = game.get();
        // With both flags on, pause, resume and back are forwarded as cc.game.emit scripts, and
        // back no longer finishes the activity.
        call("enableOnBackpressed", "{\"enable\":true}");
        call("enableOnResumeOnPause", "{\"enable\":true}");
        game.pause().resume();
        script("cc.game.emit('onPause')");
        script("cc.game.emit('onResume')");
        activity.onBackPressed();
        script("cc.game.emit('onBackPressed')");
        assertFalse(activity.isFinishing());
        // An empty object turns the back flag off, so the next back press finishes the activity.
        call("enableOnBackpressed", "{}");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vibratorToastAndLogRecord() throws Exception {
        call("setVibrator", "{\"time\":200}");
        // 200 ms becomes the pattern {0, 200}: no delay, then 200 ms of vibration.
        assertArrayEquals(new long[]{0, 200}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        call("toast", "{\"text\":\"hello\"}");
        // Idling lets a toast posted to the main looper be shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        File log = new File(app.getFilesDir(), LogRecordUtils.FILE_NAME);
        call("recordLog", "{\"tag\":\"level\",\"content\":\"3 won\"}");
        // The log file is written asynchronously, so the first wait is only for the file to exist.
        ServerSupport.idleUntil(log::exists);
        call("recordLog", "{\"tag\":\"level\",\"content\":\"4 lost\"}");
        // "level: 3 won\n" is 13 bytes, so a longer file means the second line has started
        // arriving; the exact content is checked below.
        ServerSupport.idleUntil(() -> log.length() > 13);
        assertEquals("level: 3 won\nlevel: 4 lost\n", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
    }

    @Test
    public void statistics() {
        call("doStatistics", "{\"eventName\":\"level_end\",\"content\":{\"level\":3}}");
        // doStatistics logs the event name followed by its content object.
        assertTrue(logged("StatisticsManager", "level_end {\"level\":3}", new String[1]));
        call("track", "{\"eventName\":\"tap\",\"props\":{\"x\":1}}");
        call("track", "{\"eventName\":\"tap2\"}");
        // A track call without props logs nothing, so only the first of the two shows up.
        assertEquals(1, ShadowLog.getLogsForTag("GameTrackController").size());
        assertTrue(logged("GameTrackController", "tap {\"x\":1}", new String[1]));
    }

    @Test
    public void redPackets() {
        // New-user packet: the dialog, then type 1 once closed; the server refuses a second one (type 0).
        call("OpenNewBirdRed", "{}");
        dialogShown(NewUserDialog2.class).dismiss();
        script("OpenNewBirdRedCb('{\"type\":1}')");
        // The log is cleared before reusing the callback name, so only answers to the second call
        // are searched.
        ShadowLog.clear();
        call("OpenNewBirdRed", "{}");
        script("OpenNewBirdRedCb('{\"type\":0}')");

        call("OpenGameRed", "{\"type\":3,\"code\":\"lvl3\"}");
        dialogShown(MoneyRewardDialog2.class).dismiss();
        script("OpenGameRedCb('')");

        call("OpenBalanceDialog", "{}");
        // The balance dialog is only checked for being shown; no callback is awaited.
        dialogShown(MoneyBalanceDialog2.class);

        call("ReqBalance", "{}");
        script("ReqBalanceCb('{\"remain\":");
        call("GetRedpackConfig", "{\"code\":\"c9\"}");
        // The requested code comes back inside the config answer.
        script("\"code\":\"c9\"");

        call("OpenGeneralDialog", "{\"coin\":10}");
        dialogShown(GeneralRewardDialog.class).dismiss();
        script("OpenGeneralDialogCb('')");
    }

    @Test
    public void userInfoShowsTheGameRecords() {
        call("updateCurScore", "{\"cur_score\":15}");
        call("updateHighestNumber", "{\"highest_number\":8}");
        call("updateCurScore", "{}");
        // The wait for two GameRecordController lines covers the two updates that carry a value;
        // the empty update is not counted.
        ServerSupport.idleUntil(() -> ShadowLog.getLogsForTag("GameRecordController").size() == 2);
        call("ReqUserInfo", "{}");
        String info = script("ReqUserInfoCb(");
        // The user info answer must carry the values sent above under the names curScore and
        // highestNumber.
        assertTrue(info, info.contains("\"curScore\":15") && info.contains("\"highestNumber\":8"));
    }
}
