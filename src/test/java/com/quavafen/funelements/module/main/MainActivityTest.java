/*
 * Runs the full start against a local test server: the launcher opens MainGameActivity and
 * finishes, the game activity loads the balance and hosts AppActivity as the fragment in
 * R.id.root, and two bridge calls are checked. ServerSupport.idleUntil drives the looper until
 * each asynchronous result appears. The closing println lines report the results for a human
 * reader and assert nothing.
 */
package com.quavafen.funelements.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavafen.funelements.R;
import com.quavafen.funelements.business.utils.BalanceStore;
import com.quavafen.funelements.module.mainGame.MainGameActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.bridge.CocosBridgeHandle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.ServerSupport;

/**
 * The app's start (also the README's start command): launcher, launch screen, game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsIntoTheGameScreen() {
        String server = ServerSupport.restart().baseUrl();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait, since
        // getNextStartedActivity removes it from the queue.
        ServerSupport.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(MainGameActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.isFinishing());

        // -1 marks not yet loaded, so the wait below ends only once the game screen has stored a
        // fresh balance, which may be 0.
        BalanceStore.balance = -1;
        MainGameActivity game = Robolectric.buildActivity(MainGameActivity.class, next[0]).setup().get();
        ServerSupport.idleUntil(() -> BalanceStore.balance != -1);
        assertTrue(game.getSupportFragmentManager().findFragmentById(R.id.root) instanceof AppActivity);
        // getPrdid answers at once with its return value; ReqBalance below answers later through a
        // script logged under Cocos2dxJsBridge.
        String prdid = CocosBridgeHandle.call("getPrdid", "{}", "onPrdid");
        assertEquals("770000", prdid);
        CocosBridgeHandle.call("ReqBalance", "{}", "onBalance");
        String[] script = new String[1];
        ServerSupport.idleUntil(() -> (script[0] = lastScript()) != null);

        System.out.println("Stand-in server:        " + server);
        System.out.println("Activity shown:         " + game.getClass().getSimpleName()
                + " with " + AppActivity.class.getSimpleName());
        System.out.println("Balance read (cents):   " + BalanceStore.balance);
        System.out.println("Bridge getPrdid:        " + prdid);
        System.out.println("Bridge ReqBalance:      " + script[0]);
    }

    /**
     * Scans every bridge log line and keeps the last one starting with onBalance(, or returns null
     * while none has arrived.
     */
    private static String lastScript() {
        String script = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJsBridge")) {
            if (item.msg.startsWith("onBalance(")) {
                script = item.msg;
            }
        }
        return script;
    }
}
