/*
 * Activity shown as a dialog that displays a sign-in calendar: every config entry except the last
 * goes into a three-column grid, and the last day gets its own panel whose style depends on the
 * current sign day and status. The data comes from the starting intent or, when that is absent,
 * from SignInApi.fetchSignConfig, and both paths end in bindDialogData. The activity listens on
 * the default EventBus from onCreate until onDestroy. A CoinChangedEvent of type 1 reloads and
 * rebinds the config, and type 2 shows a failure toast. Showing and closing the dialog each report
 * a tracking event through trackSignIn.
 */
package com.obraren.gamesupport.signInDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.R;
import com.obraren.gamesupport.signInDialog.api.SignInApi;
import com.obraren.gamesupport.signInDialog.event.CoinChangedEvent;
import com.obraren.gamesupport.signInDialog.data.SignDay;
import com.obraren.gamesupport.signInDialog.data.SignTipsDialogData;
import com.obraren.gamesupport.signInDialog.sign_tips.SignDayRvAdapter;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.net.ResponseCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签到提示弹窗
 */
public class SignTipsDialog extends BaseActivity {
    /**
     * start stores the Serializable data under this key, and onCreate reads it back with the same
     * key.
     */
    private static final String EXTRA_DIALOG_DATA = "dialog_data";

    private RecyclerView signDaysRv;
    private ImageView treasureChest;
    private TextView lastDay;
    private TextView lastSignDayTips;
    private TextView receiveResultTips;
    private LinearLayout lastSignDayLayout;
    private RelativeLayout lastSignDayResultLayout;
    private SignDayRvAdapter signDayAdapter;
    private SignTipsDialogData dialogData;

    /**
     * A null dialogData leaves the extra out, so onCreate falls back to fetching the config from
     * the server. NEW_TASK is set because starting an activity from a non-Activity context, such
     * as the application context, requires it.
     */
    public static void start(Context context, SignTipsDialogData dialogData) {
        Intent intent = new Intent(context, SignTipsDialog.class);
        if (dialogData != null) {
            intent.putExtra(EXTRA_DIALOG_DATA, dialogData);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamesupport_sign_tips_dialog_layout);

        // The registration lasts until onDestroy, so handleEvent can fire at any point while the
        // dialog exists, including before the data has loaded.
        EventBus.getDefault().register(this);

        signDaysRv = findViewById(R.id.sign_days_rv);
        treasureChest = findViewById(R.id.treasure_chest);
        lastDay = findViewById(R.id.last_day);
        lastSignDayTips = findViewById(R.id.last_sign_day_tips);
        receiveResultTips = findViewById(R.id.receive_result_tips);
        lastSignDayLayout = findViewById(R.id.last_sign_day_layout);
        lastSignDayResultLayout = findViewById(R.id.last_sign_day_result_layout);

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Three columns for the grid of ordinary days.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        signDaysRv.setLayoutManager(gridLayoutManager);
        signDayAdapter = new SignDayRvAdapter(this);
        signDaysRv.setAdapter(signDayAdapter);

        // With no extra, binding happens later inside the network callback, so dialogData stays
        // null until the response arrives.
        if (getIntent() == null || getIntent().getSerializableExtra(EXTRA_DIALOG_DATA) == null) {

            // fetch sign dialog data
            loadSignConfig();

            return;
        }

        dialogData = (SignTipsDialogData) getIntent().getSerializableExtra(EXTRA_DIALOG_DATA);
        if (dialogData == null) {
            finish();
            return;
        }

        bindDialogData();
    }

    /**
     * A successful response goes through handleData, and a failure shows a toast and closes the
     * dialog. handleEvent also calls this after a successful double, which refreshes the grid and
     * the last-day panel.
     */
    private void loadSignConfig() {
        SignInApi.getInstance(getApplicationContext()).fetchSignConfig(new ResponseCallback<SignTipsDialogData>() {
            @Override
            public void onSuccess(SignTipsDialogData response) {
                handleData(response);
            }

            @Override
            public void onFail(String result) {
                Toast.makeText(getApplicationContext(), "没有配置参数...", Toast.LENGTH_SHORT).show();
                finish();
            }

            // A null response is handled like a failed request: toast, then finish.
            public void handleData(SignTipsDialogData data) {
                dialogData = data;
                if (dialogData != null) {
                    bindDialogData();
                } else {
                    Toast.makeText(getApplicationContext(), "没有配置参数...", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs after onCreate. On the fetch path the data has not arrived yet, so the
        // last-day panel stays hidden until bindDialogData makes it visible. On the intent path
        // dialogData is already set and the panel is left alone.
        if (dialogData == null) {
            lastSignDayLayout.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * 绑定弹窗数据
     */
    private void bindDialogData() {
        List<SignDay> signConfig = dialogData.getSignConfig();
        // An empty config hides the panel and skips the adapter entirely, so the grid keeps
        // whatever it last showed.
        if (signConfig == null || signConfig.size() <= 0) {
            lastSignDayLayout.setVisibility(View.GONE);
            return;
        }
        lastSignDayLayout.setVisibility(View.VISIBLE);

        signDayAdapter.setSignDay(dialogData.getSignDay());
        signDayAdapter.setSignStatus(dialogData.getSignStatus());
        // The last entry is excluded from the grid because the last-day panel shows it. For
        // example, 7 entries give indices 0..5, six grid cells, and entry 6 drives the panel.
        signDayAdapter.setData(signConfig.subList(0, signConfig.size() - 1));
        applyLastDayStyle();

        // ss事件
        // signDay is 1-based (7 is the last day), so its entry is at signDay - 1.
        if (dialogData.getSignDay() > 0 && signConfig.size() >= dialogData.getSignDay()) {
            // The condition keeps the index in range. With 7 entries, signDay 3 reads get(2),
            // while signDay 8 or 0 sends no event.
            SignDay signDay = signConfig.get(dialogData.getSignDay() - 1);
            SignInApi.getInstance(getApplicationContext())
                    .trackSignIn("弹窗展示", "翻倍弹窗", signDay.getDrawValue(), dialogData.getSignDay());
        }
    }

    /**
     * 应用最后一天的样式
     */
    private void applyLastDayStyle() {
        // Clickability is reset on every bind, and only the gold branch below turns it back on.
        treasureChest.setClickable(false);
        // Branch choice: any signDay below 7, including 0, gets the closed-box purple style. Day 7
        // with status 1 also starts from purple and is then overridden to gold with a clickable
        // chest. Anything else, such as day 7 with status 0 or a day above 7, falls through to the
        // open-box signed style.
        if (dialogData.getSignDay() < 7 || (dialogData.getSignDay() == 7 && dialogData.getSignStatus() == 1)) {
            // 未签到第七天的样式
            receiveResultTips.setText(R.string.gamesupport_sign_tips_dialog_last_day_receive_result_unsign_tips);
            lastSignDayTips.setText(R.string.gamesupport_sign_tips_dialog_last_day_unsign_tips);
            treasureChest.setImageResource(R.drawable.gamesupport_sign_tips_dialog_close_box);

            lastSignDayLayout.setBackgroundResource(R.drawable.rgb_9f4cfc_radius_9_bg);
            lastSignDayResultLayout.setBackgroundResource(R.drawable.rgb_750ef2_radius_9_bg);
            lastDay.setTextColor(Color.parseColor("#ffffff"));

            // 签到第7天且签到状态为1
            if (dialogData.getSignDay() == 7 && dialogData.getSignStatus() == 1) {
                // 应用金色样式
                lastSignDayLayout.setBackgroundResource(R.drawable.rgb_ffe24b_radius_9_bg);
                receiveResultTips.setTextColor(Color.parseColor("#FFE56B"));
                lastSignDayTips.setTextColor(Color.parseColor("#FFD619"));

                lastSignDayResultLayout.setBackgroundResource(R.drawable.rgb_ffb748_radius_9_bg);
                lastDay.setTextColor(Color.parseColor("#F8A63B"));

                treasureChest.setClickable(true);
                // A chest tap goes to onTreasureClick, which hands the last day's reward value to
                // the adapter.
                treasureChest.setOnClickListener(this::onTreasureClick);
            }

            // Returning here keeps the signed style below from overwriting the styles just
            // applied.
            return;
        }

        // 签到了7天的样式
        receiveResultTips.setText(R.string.gamesupport_sign_tips_dialog_last_day_receive_result_signed_tips);
        receiveResultTips.setTextColor(Color.parseColor("#EF9503"));
        lastSignDayTips.setText(R.string.gamesupport_sign_tips_dialog_last_day_signed_tips);
        lastSignDayTips.setTextColor(Color.parseColor("#FC6120"));
        treasureChest.setImageResource(R.drawable.gamesupport_sign_tips_dialog_open_box);

        lastSignDayLayout.setBackgroundResource(R.drawable.rgb_ffe24b_radius_9_bg);
        lastSignDayResultLayout.setBackgroundResource(R.drawable.rgb_ffb748_radius_9_bg);
        lastDay.setTextColor(Color.parseColor("#F8A63B"));
    }

    @SensorsDataInstrumented
    private void onTreasureClick(View v) {
        // 第七天领取点击事件
        signDayAdapter.receiveLastDayReward(dialogData.getSignConfig().get(dialogData.getSignConfig().size() - 1).getDrawValue());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the exit transition, so the dialog disappears
        // without animating.
        overridePendingTransition(0, 0);

        // 关闭弹窗统计
        if (dialogData == null) {
            // No close event is sent when the data never arrived, for example when the dialog is
            // closed before the fetch completes.
            return;
        }

        List<SignDay> signConfig = dialogData.getSignConfig();
        if (signConfig == null) {
            return;
        }

        // ss事件
        // signDay is 1-based (7 is the last day), so its entry is at signDay - 1.
        if (dialogData.getSignDay() > 0 && signConfig.size() >= dialogData.getSignDay()) {
            SignDay signDay = signConfig.get(dialogData.getSignDay() - 1);
            SignInApi.getInstance(getApplicationContext())
                    .trackSignIn("弹窗点击关闭", "翻倍弹窗", signDay.getDrawValue(), dialogData.getSignDay());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 翻倍请求结果事件
     *
     * @param event e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CoinChangedEvent event) {
        if (event == null) {
            return;
        }

        // Type 0, which signDouble posts before its request, falls through unhandled. Type 1
        // refetches the config so the views reflect the new sign status.
        switch (event.getType()) {
            case 1:
                loadSignConfig();
                break;
            case 2:
                Toast.makeText(this, "翻倍失败，稍后再试", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
