/*
 * Robolectric tests of SignTipsDialog, which shows the sign cycle and a treasure chest for the
 * last day. Started with null data, it loads the cycle from the server through SignInApi; started
 * with a SignTipsDialogData built here, it shows that data. The chest is clickable for signDay 7
 * with signStatus 1, but not with 0 or for the server's cycle. Each dialog is started through
 * SignTipsDialog.start so its real intent is used, and the RecyclerView is laid out by hand before
 * its cells are read.
 */
package com.obraren.gamesupport.signInDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.signInDialog.api.SignInApi;
import com.obraren.gamesupport.signInDialog.data.SignDay;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.gamesupport.signInDialog.data.SignTipsDialogData;
import com.obraren.sceneadsdk.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerSupport;

@RunWith(RobolectricTestRunner.class)
public class SignTipsDialogTest {

    @Before
    public void setUp() {
        ServerSupport.restart();
    }

    /** The tips load the cycle from the server, show the days and the last day unsigned. */
    @Test
    public void tipsShowTheServersCycle() {
        // Signs in first so the server's cycle has today signed.
        signInOnServer();
        SignTipsDialog tips = Robolectric.buildActivity(SignTipsDialog.class, intent(null)).setup().get();
        RecyclerView days = tips.findViewById(R.id.sign_days_rv);
        // Waits for the loaded cycle to fill six cells.
        ServerSupport.idleUntil(() -> days.getAdapter().getItemCount() == 6);
        // View holders exist only after a layout pass, so layOut forces one before cells are read.
        layOut(days);
        // The first cell is labeled as today and shows the first day's 100; the second carries its
        // day number.
        assertEquals("今天", cell(days, 0, R.id.sign_day_tv));
        assertEquals("100", cell(days, 0, R.id.sign_day_value_tv));
        assertEquals("第2天", cell(days, 1, R.id.sign_day_tv));
        assertEquals(tips.getString(R.string.gamesupport_sign_tips_dialog_last_day_unsign_tips), text(tips, R.id.last_sign_day_tips));
        // The last day is not reached, so the chest is not clickable.
        assertFalse(tips.findViewById(R.id.treasure_chest).isClickable());
    }

    /** Last-day styles; the chest claims through the ad and signDouble, reloads on success (1) and toasts a refusal (2). */
    @Test
    public void lastDayStylesAndClaim() {
        SignTipsDialog opened = open(data(7, 0));
        // signStatus 0 on day 7 shows the signed-last-day tips and leaves the chest unclickable.
        assertEquals(opened.getString(R.string.gamesupport_sign_tips_dialog_last_day_signed_tips), text(opened, R.id.last_sign_day_tips));
        assertFalse(opened.findViewById(R.id.treasure_chest).isClickable());

        // Signs in on the server first, so the reload after the claim returns a cycle with one day
        // signed.
        signInOnServer();
        SignTipsDialog gold = open(data(7, 1));
        View chest = gold.findViewById(R.id.treasure_chest);
        // A claimable last day turns the tips text gold.
        assertEquals(Color.parseColor("#FFD619"), ((TextView) gold.findViewById(R.id.last_sign_day_tips)).getCurrentTextColor());
        assertTrue(chest.isClickable());
        chest.performClick();
        // doubled: the reload brings the server's cycle (one day signed), whose last day is not yet reached
        RecyclerView days = gold.findViewById(R.id.sign_days_rv);
        // A successful claim reloads from the server. That cycle's last day is not reached, so the
        // chest stops being clickable.
        ServerSupport.idleUntil(() -> !chest.isClickable());
        layOut(days);
        assertEquals("今天", cell(days, 0, R.id.sign_day_tv));

        // The same claim again is refused, and the dialog toasts the refusal text.
        SignTipsDialog again = open(data(7, 1));
        again.findViewById(R.id.treasure_chest).performClick();
        ServerSupport.idleUntil(() -> "翻倍失败，稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedLoadToastsAndFinishes() {
        ServerSupport.unreachable();
        SignTipsDialog tips = Robolectric.buildActivity(SignTipsDialog.class, intent(null)).setup().get();
        ServerSupport.idleUntil(tips::isFinishing);
        // With the server unreachable the load fails, so the dialog toasts and finishes.
        assertEquals("没有配置参数...", ShadowToast.getTextOfLatestToast());
    }

    private static void signInOnServer() {
        boolean[] done = {false};
        SignInApi.getInstance(RuntimeEnvironment.getApplication()).signIn(new ResponseCallback<SignInDialogBean>() {
            @Override
            public void onSuccess(SignInDialogBean bean) {
                done[0] = true;
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        ServerSupport.idleUntil(() -> done[0]);
    }

    private static SignTipsDialogData data(int signDay, int signStatus) {
        List<SignDay> days = new ArrayList<>();
        for (int d = 1; d <= 7; d++) {
            SignDay day = new SignDay();
            // drawValue is 100 per day, from 100 on day 1 up to 700 on day 7.
            day.setDrawValue(100 * d);
            days.add(day);
        }
        SignTipsDialogData data = new SignTipsDialogData();
        data.setSignConfig(days);
        data.setSignDay(signDay);
        data.setSignStatus(signStatus);
        return data;
    }

    private static Intent intent(SignTipsDialogData data) {
        // The shadow application records the started intent instead of launching it, so it can be
        // read back and passed to buildActivity.
        SignTipsDialog.start(RuntimeEnvironment.getApplication(), data);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SignTipsDialog open(SignTipsDialogData data) {
        return Robolectric.buildActivity(SignTipsDialog.class, intent(data)).setup().get();
    }

    private static void layOut(RecyclerView rv) {
        // The width is fixed at 900 px and the height is unspecified, so the list measures all its
        // rows and is then laid out at that height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 900, rv.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String cell(RecyclerView rv, int position, int id) {
        // The position must have been laid out; otherwise findViewHolderForAdapterPosition returns
        // null.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(SignTipsDialog a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
