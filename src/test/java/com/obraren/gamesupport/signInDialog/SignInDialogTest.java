/*
 * Robolectric tests of the sign-in flow. SignActivity signs in on the server and starts
 * SignInDialog, which rolls up the reward, offers doubling through an ad, and may start
 * SignTipsDialog when it finishes. Dialogs open either from the intent SignActivity started or
 * from a SignInDialogBean built here. Day state is read from the text colors of six sign points:
 * light for days up to the sign count and dark after. The server is restarted before each test,
 * and some tests change an ad switch or its reachability.
 */
package com.obraren.gamesupport.signInDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.quavafen.funelements.module.sign.SignActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.ServerSupport;

@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {
    private static final int LIGHT = Color.WHITE;
    private static final int DARK = Color.parseColor("#C6A854");
    private StandInServer server;
    private ShadowApplication app;

    @Before
    public void setUp() {
        server = ServerSupport.restart();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** SignActivity signs in, the popup rolls up the reward, doubles through the ad and closes through the close ad. */
    @Test
    public void signInPopupDoublesAndCloses() {
        Activity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // SignActivity finishes after starting the dialog, so waiting for that ensures the intent
        // is recorded.
        ServerSupport.idleUntil(sign::isFinishing);
        Intent intent = app.getNextStartedActivity();
        assertEquals(SignInDialog.class.getName(), intent.getComponent().getClassName());

        SignInDialog dialog = Robolectric.buildActivity(SignInDialog.class, intent).setup().get();
        TextView ticker = dialog.findViewById(R.id.sceneAdSdk_ticker_view);
        // One second of looper time lets the ticker finish rolling; on the first day it reaches
        // 100.
        idle(1);
        assertEquals("100", ticker.getText().toString());
        assertEquals(LIGHT, point(dialog, 1));
        assertEquals(DARK, point(dialog, 2));

        View doubleButton = dialog.findViewById(R.id.sceneAdSd_double_btn);
        assertEquals(View.VISIBLE, doubleButton.getVisibility());
        doubleButton.performClick();
        // Waits for the double button to hide and for isDialogShow to report false.
        ServerSupport.idleUntil(() -> doubleButton.getVisibility() == View.GONE && !dialog.isDialogShow());
        idle(1);
        // The first day's 100 doubled gives 200.
        assertEquals("200", ticker.getText().toString());

        dialog.findViewById(R.id.iv_dialog_close_btn).performClick();
        ServerSupport.idleUntil(dialog::isFinishing);
        // After doubling, closing hides the content; in the third-day case without a close ad it
        // stays visible.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.sceneadsdk_generalWinningDialogContent).getVisibility());
        // doubled in the popup: no tips afterwards
        assertNull(app.getNextStartedActivity());
    }

    /** The seven-day state per sign count; tips on finish only while doubling was possible; no close ad when the switch is off. */
    @Test
    public void signStateAndTipsOnFinish() {
        // With this switch off no close ad plays, so the close tap finishes the dialog directly.
        server.setShowAd(3, false);
        // Sign count 3 with multiple 2 gives value 300 and still allows doubling. The controller
        // is kept so this activity can be destroyed before the next one opens.
        ActivityController<SignInDialog> thirdController = open(bean(3, 2));
        SignInDialog third = thirdController.get();
        assertEquals(LIGHT, point(third, 3));
        assertEquals(DARK, point(third, 4));
        // The text is built from the sign count and the rmb value "5".
        assertEquals("已签3天 连续签7天得5元", text(third, R.id.sceneadsdk_signInTxt));
        third.findViewById(R.id.iv_dialog_close_btn).performClick();
        ServerSupport.idleUntil(third::isFinishing);
        assertEquals(View.VISIBLE, third.findViewById(R.id.sceneadsdk_generalWinningDialogContent).getVisibility());
        Intent tips = app.getNextStartedActivity();
        // Tips follow the finish because doubling was still possible with multiple 2.
        assertEquals(SignTipsDialog.class.getName(), tips.getComponent().getClassName());
        thirdController.pause().stop().destroy();

        // Sign count 7 with multiple 1: the double button is hidden and the text switches to the
        // next-cycle wording.
        SignInDialog seventh = open(bean(7, 1)).get();
        assertEquals(LIGHT, point(seventh, 6));
        assertEquals("再连续签到7天再领大礼", text(seventh, R.id.sceneadsdk_signInTxt));
        assertEquals(View.GONE, seventh.findViewById(R.id.sceneAdSd_double_btn).getVisibility());
        seventh.findViewById(R.id.sceneAdSd_double_btn).performClick();
        // performClick still reaches a hidden button's handler, which toasts the no-ad tip.
        assertEquals(seventh.getString(R.string.gamesupport_winning_dialog_no_ad_tip), ShadowToast.getTextOfLatestToast());
        seventh.findViewById(R.id.iv_dialog_close_btn).performClick();
        ServerSupport.idleUntil(seventh::isFinishing);
        // No tips, since doubling was not possible.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void signInFailureToastsAndFinishes() {
        // Made unreachable before SignActivity is built, so its sign-in request fails.
        ServerSupport.unreachable();
        Activity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        ServerSupport.idleUntil(sign::isFinishing);
        assertTrue(ShadowToast.showedToast(sign.getString(R.string.gamesupport_sign_in_fail_tip)));
        assertNull(app.getNextStartedActivity());
    }

    private static SignInDialogBean bean(int sign, int multiple) {
        SignInDialogBean bean = new SignInDialogBean();
        // The value is 100 per signed day; for example, a sign count of 3 gives 300.
        bean.setValue(100 * sign);
        bean.setSign(sign);
        bean.setMultiple(multiple);
        bean.setSign3WithCount("0");
        bean.setRmb("5");
        bean.setFromTitle("签到");
        bean.setCoinFrom("签到");
        return bean;
    }

    private static ActivityController<SignInDialog> open(SignInDialogBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInDialog.class)
                .putExtra(SignInDialog.configJsonObjectKey, bean);
        ActivityController<SignInDialog> controller = Robolectric.buildActivity(SignInDialog.class, intent).setup();
        // Runs posted main-thread work so the views are filled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static int point(Activity a, int day) {
        int[] ids = {R.id.sign_point1, R.id.sign_point2, R.id.sign_point3, R.id.sign_point4, R.id.sign_point5, R.id.sign_point6};
        // day must be 1 to 6; day 1 maps to sign_point1.
        return ((TextView) a.findViewById(ids[day - 1])).getCurrentTextColor();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
