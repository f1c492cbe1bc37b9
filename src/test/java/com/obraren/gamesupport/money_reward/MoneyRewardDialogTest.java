/*
 * Robolectric tests that drive MoneyRewardDialog and MoneyRewardDialog2 against the server reached
 * through ServerSupport. Each test shows a dialog with a PreReceiveBean built here, waits for
 * background work by idling the main looper until a condition holds, taps the packet view, and
 * checks which dialog ShadowDialog saw last. To test refusals, tokens are read from the dialog's
 * private "token" field and spent first through RewardController. useProductId switches the layout
 * variants.
 */
package com.obraren.gamesupport.money_reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.controller.RewardController;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.sceneadsdk.core.h;
import com.obraren.sceneadsdk.core.i;
import com.obraren.sceneadsdk.net.NetCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.ServerSupport;

@RunWith(RobolectricTestRunner.class)
public class MoneyRewardDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Also called in the middle of a test after unreachable, to make the server reachable
        // again.
        ServerSupport.restart();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game's red packet (as OpenGameRed builds it) plays the reward ad, claims and shows the result. */
    @Test
    public void gameRedPacketClaimsAfterTheAd() {
        MoneyRewardDialog2 dialog = new MoneyRewardDialog2(activity);
        // A one-element array, so the dismiss lambda can set it.
        boolean[] dismissed = {false};
        dialog.setOnDismissListener(d -> dismissed[0] = true);
        // A code with watchAd 1 makes the packet play the reward ad before claiming. The token is
        // null, so the dialog pre-receives its own.
        dialog.showWithData(bean("5R31SXHuuUQ7", 1, null));
        TextView limit = dialog.findViewById(R.id.tv_withdraw_limit);
        // Waits for the withdraw-limit text, which shows that the dialog's data has arrived.
        ServerSupport.idleUntil(() -> "满30元可提现".contentEquals(limit.getText()));
        // Lets the Timer-thread countdown run in real time before the packet is tapped.
        settle(300);
        dialog.findViewById(R.id.lottie_view).performClick();
        ServerSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MoneyRewardResultDialog2);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("0.3元", text(result, R.id.result_money_tv));
        // The claim hides the packet dialog's content but does not dismiss it; the dismiss
        // listener fires only after the result dialog is closed.
        assertEquals(View.GONE, dialog.getContentView().getVisibility());
        result.findViewById(R.id.result_close_btn).performClick();
        ServerSupport.idleUntil(() -> dismissed[0]);
    }

    /** A packet without the ad claims at once, and only once; a spent token is refused with the server's message. */
    @Test
    public void noAdClaimAndSpentToken() {
        MoneyRewardDialog dialog = new MoneyRewardDialog(activity);
        dialog.showWithData(bean(null, 0, null));
        settle(300);
        dialog.findViewById(R.id.lottie_view).performClick();
        ServerSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MoneyRewardResultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("0.3元", text(result, R.id.result_money_tv));
        // A second tap after the claim opens nothing new: the latest dialog is still the first
        // result, so the packet claims once.
        dialog.findViewById(R.id.lottie_view).performClick();
        settle(300);
        assertEquals(result, ShadowDialog.getLatestDialog());
        result.findViewById(R.id.result_close_btn).performClick();
        ServerSupport.idleUntil(() -> !dialog.isShowing());

        // A refused token, then a failed pre-receive: the packet stays tappable and claims a fresh token.
        MoneyRewardDialog spent = new MoneyRewardDialog(activity);
        spent.showWithData(bean(null, 0, null));
        // Returns the packet view so the later taps hit the same dialog.
        View packet = tapWithSpentToken(spent);
        assertEquals(spent, ShadowDialog.getLatestDialog());
        // With the server unreachable the tap only toasts. Comparing the toast count catches a new
        // toast even when its text repeats.
        ServerSupport.unreachable();
        int toasts = ShadowToast.shownToastCount();
        packet.performClick();
        ServerSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        ServerSupport.restart();
        // Once the server is reachable again, the same packet claims with a fresh token and opens
        // the result.
        packet.performClick();
        ServerSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MoneyRewardResultDialog);

        MoneyRewardDialog2 spent2 = new MoneyRewardDialog2(activity);
        spent2.showWithData(bean("c1", 0, null));
        // For the v2 dialog, one tap after the refusal is enough to reach the result dialog.
        tapWithSpentToken(spent2).performClick();
        ServerSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MoneyRewardResultDialog2);
    }

    /** Spends a shown packet's pre-received token elsewhere and taps it: the claim is refused. */
    private static View tapWithSpentToken(Dialog dialog) {
        // Waits until the dialog has pre-received a token, then reads the private field directly.
        ServerSupport.idleUntil(() -> ReflectionHelpers.getField(dialog, "token") != null);
        spend(ReflectionHelpers.getField(dialog, "token"));
        View packet = dialog.findViewById(R.id.lottie_view);
        packet.performClick();
        // The refusal shows as a toast with the server's message, and the dialog stays open.
        ServerSupport.idleUntil(() -> "token already used".equals(ShadowToast.getTextOfLatestToast()));
        return packet;
    }

    /** v2's close button waits for the server's countdown (5 s, not 3 s); the product id picks the layout. */
    @Test
    public void closeCountdownAndLayouts() {
        MoneyRewardDialog first = new MoneyRewardDialog(activity);
        first.showWithData(bean(null, 1, null));
        MoneyRewardDialog2 second = new MoneyRewardDialog2(activity);
        second.showWithData(bean("c1", 1, null));
        assertNotNull(first.findViewById(R.id.app_icon_iv));
        assertNull(first.findViewById(R.id.reward_money));
        View firstClose = first.findViewById(R.id.close_btn);
        View secondClose = second.findViewById(R.id.close_btn);
        // The v1 close button becomes visible first. The v2 button is still invisible then and 700
        // ms later, and shows only when the server's longer countdown ends.
        ServerSupport.idleUntil(() -> firstClose.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, secondClose.getVisibility());
        settle(700);
        assertEquals(View.INVISIBLE, secondClose.getVisibility());
        ServerSupport.idleUntil(() -> secondClose.getVisibility() == View.VISIBLE);

        // Each product id is set before the dialog that depends on it is built and shown.
        useProductId("18505");
        MoneyRewardDialog special = new MoneyRewardDialog(activity);
        special.showWithData(bean(null, 1, null));
        assertNotNull(special.findViewById(R.id.reward_money));
        assertNull(special.findViewById(R.id.app_icon_iv));
        useProductId("18705");
        MoneyRewardDialog2 noLimit = new MoneyRewardDialog2(activity);
        noLimit.showWithData(bean("c1", 1, null));
        assertNull(noLimit.findViewById(R.id.tv_withdraw_limit));
        useProductId("18525");
        MoneyRewardDialog2 closable = new MoneyRewardDialog2(activity);
        closable.showWithData(bean("c1", 1, null));
        assertEquals(View.VISIBLE, closable.findViewById(R.id.close_btn).getVisibility());
        // Under 18525 the v2 close button is visible at once, while the dialog built under 18705
        // still hides it.
        assertFalse(noLimit.findViewById(R.id.close_btn).getVisibility() == View.VISIBLE);
    }

    private static PreReceiveBean bean(String code, int watchAd, String token) {
        PreReceiveBean bean = new PreReceiveBean();
        bean.setCode(code);
        bean.setWatchAd(watchAd);
        bean.setToken(token);
        return bean;
    }

    /** Claims the token once. */
    private static void spend(String token) {
        boolean[] claimed = {false};
        // Claims the token outside the dialog, so the dialog's own claim later meets a used token.
        RewardController.getInstance(RuntimeEnvironment.getApplication()).receiveReward(token, callback(data -> claimed[0] = true));
        ServerSupport.idleUntil(() -> claimed[0]);
    }

    private static NetCallback callback(java.util.function.Consumer<Object> success) {
        return new NetCallback() {
            @Override
            public void onSuccess(Object data) {
                success.accept(data);
            }

            @Override
            public void onFail(String msg) {
                // A failed claim throws, so spending a token never fails silently.
                throw new AssertionError(msg);
            }
        };
    }

    private static void useProductId(String id) {
        i.a(RuntimeEnvironment.getApplication(), h.a().i(id).a());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for the given real time (the dialogs count down on a Timer thread). */
    private static void settle(long millis) {
        // Uses wall-clock time, because the Timer threads do not follow the looper's clock. For
        // example, settle(300) idles the looper until 300 ms of real time have passed.
        long end = System.currentTimeMillis() + millis;
        ServerSupport.idleUntil(() -> System.currentTimeMillis() >= end);
    }
}
