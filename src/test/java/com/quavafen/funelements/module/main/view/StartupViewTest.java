/*
 * Drives each way the launch screen can end and checks that each leaves the view gone, the
 * launcher finishing and exactly one MainGameActivity intent started. One test uses the real ad
 * flow against the local server; the rest silence the ad worker and call its listener by hand
 * while advancing the main looper in virtual milliseconds. The timings checked are a 1.5 s delay
 * after an ad failure and a 3.5 s overall timeout, and the timeout must not open the game a second
 * time.
 */
package com.quavafen.funelements.module.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.quavafen.funelements.R;
import com.quavafen.funelements.module.main.MainActivity;
import com.quavafen.funelements.module.mainGame.MainGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import testsupport.ServerSupport;

/**
 * The launch screen's exits, through the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupViewTest {

    private ActivityController<MainActivity> controller;
    private StartupView view;

    /**
     * Advances virtual time on the main looper, running every task due within ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Launches with the ad worker silenced; returns its listener to drive by hand. */
    private AdListener launchSilenced() {
        // The server is made unreachable so no real ad response can reach the listener.
        ServerSupport.unreachable();
        controller = Robolectric.buildActivity(MainActivity.class).create();
        // The launch screen is the first child of the content frame; its private adWorker is taken
        // after create() but before start(), so it is destroyed before the screen is shown.
        view = (StartupView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        AdWorker worker = ReflectionHelpers.getField(view, "adWorker");
        worker.destroy();
        controller.start().resume().visible();
        return ReflectionHelpers.getField(worker, "listener");
    }

    private void assertGameOpenedOnce() {
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainGameActivity.class.getName(), next.getComponent().getClassName());
        // A second started intent would mean the game screen was opened twice.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void endsWhenTheAdCloses() {
        ServerSupport.restart();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = (StartupView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        ServerSupport.idleUntil(() -> view.findViewById(R.id.fl_main_startup_ad_cover).getVisibility() == View.GONE);
        // Once the ad cover is gone, the window must no longer carry FLAG_FULLSCREEN.
        assertEquals(0, controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        idle(4000); // the timeout no longer ends it
        assertGameOpenedOnce();
    }

    @Test
    public void endsOnFailureAfterOneAndAHalfSeconds() {
        AdListener listener = launchSilenced();
        listener.onAdFailed("no fill");
        // One millisecond short of 1.5 s the view is still shown; the next millisecond hides it.
        idle(1499);
        assertEquals(View.VISIBLE, view.getVisibility());
        idle(1);
        assertEquals(View.GONE, view.getVisibility());
        // the timeout (3.5 s) runs too, the game screen still opens once
        idle(3000);
        assertGameOpenedOnce();
        // Even with the server unreachable, the ad cover must end up hidden.
        ServerSupport.idleUntil(() -> view.findViewById(R.id.fl_main_startup_ad_cover).getVisibility() == View.GONE);
    }

    @Test
    public void endsOnceWhenTheVideoFinishesAndTheAdCloses() {
        AdListener listener = launchSilenced();
        // Both the video end and the ad close fire, yet only one game intent may be started.
        listener.onVideoFinish();
        listener.onAdClosed();
        assertGameOpenedOnce();
    }

    @Test
    public void endsOnTimeout() {
        launchSilenced();
        // At 3499 ms the view is still up; 1 ms more reaches the 3.5 s timeout, which opens the
        // game by itself.
        idle(3499);
        assertEquals(View.VISIBLE, view.getVisibility());
        idle(1);
        assertGameOpenedOnce();
    }

    @Test
    public void endsOnASecondTap() {
        AdListener listener = launchSilenced();
        // The first tap on the ad leaves the launch screen showing; the second ends it.
        listener.onAdClicked();
        assertEquals(View.VISIBLE, view.getVisibility());
        listener.onAdClicked();
        assertGameOpenedOnce();

        // leaving the launcher after the first tap counts as the second
        listener = launchSilenced();
        listener.onAdClicked();
        controller.pause();
        assertGameOpenedOnce();
    }
}
