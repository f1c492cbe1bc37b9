/*
 * Checks, under Robolectric, what the application object does at start-up in each kind of process,
 * and how it reports activities moving between background and foreground. The main-process case
 * reads the push start from log lines tagged PushService, then advances the main looper three
 * seconds to reach the delayed crash-handler install. The other-process case fakes the process
 * list so the current pid maps to a ':remote' name and reruns onCreate by hand. Log tags and
 * static fields on BalanceStore carry what is observed, so ShadowLog is cleared before each
 * measured step.
 */
package com.quavafen.funelements.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebViewFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.core.SdkConfig;
import com.quavafen.funelements.business.crashreport.CrashHandler;
import com.quavafen.funelements.business.utils.BalanceStore;
import com.quavafen.funelements.module.mainGame.MainGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StepGiftApplicationTest {

    /**
     * Matches the whole message exactly, so a vendor name that differs in case or suffix does not
     * count; callers clear ShadowLog first so older lines cannot give a false match.
     */
    private static boolean pushStarted(String vendor) {
        return ShadowLog.getLogsForTag("PushService").stream().anyMatch(l -> l.msg.equals("push started: " + vendor));
    }

    @Test
    public void startsInTheMainProcess() {
        // Robolectric's build is no known ROM and no OPPO: the default push
        assertTrue(pushStarted("default"));
        assertEquals("770000", SdkConfig.getProductId());
        assertTrue(ImageLoader.getInstance().isInited());

        // the crash handler comes 3 s later and hands crashes on
        boolean[] handedOn = new boolean[1];
        // Installed before the delay, so the CrashHandler set afterwards finds this lambda as the
        // handler to pass crashes on to; the flag then proves the hand-off.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = true);
        // Exactly three seconds of virtual time; the instanceof check below would fail if the
        // install came any later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(handedOn[0]);
    }

    @Test
    public void startsInAnotherProcess() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = app.getPackageName() + ":remote";
        // With only this entry listed, the application resolves its own process name to the
        // ':remote' one.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        // Drops the push lines logged by the start Robolectric already ran, so the empty check
        // below sees only this second onCreate.
        ShadowLog.clear();
        app.onCreate();
        // getDataDirectorySuffix is read by reflection and must equal the full process name set
        // above.
        assertEquals(info.processName, ReflectionHelpers.callStaticMethod(WebViewFactory.class, "getDataDirectorySuffix"));
        assertTrue(ShadowLog.getLogsForTag("PushService").isEmpty());
    }

    @Test
    public void pushFollowsTheRom() {
        MainProcessInitializer initializer = new MainProcessInitializer(RuntimeEnvironment.getApplication());
        // Each pair is a manufacturer string and the vendor expected in the log; the last row
        // checks the fallback to default.
        String[][] cases = {{"Xiaomi", "xiaomi"}, {"HUAWEI", "huawei"}, {"vivo", "vivo"}, {"OPPO", "oppo"}, {"samsung", "default"}};
        for (String[] c : cases) {
            ShadowBuild.setManufacturer(c[0]);
            ShadowLog.clear();
            // initPush is private, so it is invoked by reflection on the same initializer for
            // every manufacturer.
            ReflectionHelpers.callInstanceMethod(initializer, "initPush");
            assertTrue(c[0], pushStarted(c[1]));
        }
    }

    @Test
    public void tellsBalanceStoreAboutBackgroundAndForeground() {
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<MainGameActivity> game = Robolectric.buildActivity(MainGameActivity.class).setup();
        ShadowLog.clear();
        // A plain activity going to background writes nothing to BalanceStore; only after the game
        // activity has stopped too does exactly one line appear.
        other.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("BalanceStore").isEmpty());
        game.pause().stop();
        assertEquals(1, ShadowLog.getLogsForTag("BalanceStore").size());

        // Restarting the plain activity sets the background flag but neither page flag, since it
        // is neither the main game page nor the sign page.
        other.restart();
        assertTrue(BalanceStore.resumedFromBackground);
        assertFalse(BalanceStore.resumedOnMainPage);
        assertFalse(BalanceStore.resumedOnSignPage);
        other.stop();
        // The plain activity is stopped first so the game is the one coming back to the
        // foreground, which sets the main-page flag.
        game.restart();
        assertTrue(BalanceStore.resumedOnMainPage);
        game.pause().stop().destroy();
    }
}
