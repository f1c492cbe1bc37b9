/*
 * Shows a sign-in reward screen as an activity styled as a dialog. It reads a SignInDialogBean
 * from the launching intent, fills in the coin amount, streak text and seven sign points, and
 * loads four ad workers keyed by fixed codes. A banner ad fills the ad area, and a rewarded ad
 * behind the double button leads to a server-side double call. A video ad hides its own button
 * once rewarded, and a close ad may play before the screen ends. EventBus events carry results
 * back: CoinChangedEvent updates the shown coins and dismisses the loading dialog, and
 * CloseAdEvent decides between playing the close ad and finishing.
 */
package com.obraren.gamesupport.signInDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obraren.gamesupport.R;
import com.obraren.gamesupport.utils.ViewUtils;
import com.obraren.gamesupport.signInDialog.api.SignInApi;
import com.obraren.gamesupport.signInDialog.event.CloseAdEvent;
import com.obraren.gamesupport.signInDialog.event.CoinChangedEvent;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.gamesupport.view.ticker.TickerView;
import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.utils.DialogUtils;
import com.obraren.sceneadsdk.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order in onCreate matters: readIntent must run before bindData and loadDoubleAd, because both
 * read signInBean.
 */
public class SignInDialog extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = "SignInDialog";
    /**
     * Loading dialog created lazily by showDialog through createDialog and shown while the double
     * request is pending; handleEvent or onDestroy dismisses it.
     */
    protected AlertDialog dialog;
    /**
     * 获取配置的key值
     */
    public static final String configKey = "config";
    /**
     * 配置Json串
     */
    public static final String configStringKey = "configString";
    /**
     * Extra key for the Serializable bean, which start() uses; readIntent also accepts a JSON
     * string under configStringKey and prefers it when present.
     */
    public static final String configJsonObjectKey = "configJsonObject";
    private SignInDialogBean signInBean;
    //广告
    private AdWorker doubleAd;
    private AdWorker sceneAd;
    private AdWorker videoAd;
    private AdWorker closeAd;
    private Context context;
    private static final String sceneAdCode = "332";
    /**
     * 翻倍广告code
     */
    public static final String doubleAdCode = "333";
    private static final String closeAdCode = "416";
    private static final String videoAdCode = "107";

    private View winningAnimView;
    private TickerView tickerView;                   //数字跳动的文本view
    private TextView doubleButton;                //立即翻倍按钮
    private Button moreButton;                      //更多赚钱任务按钮
    private TextView videoAdButton;                 //看视频领现金按钮
    private RelativeLayout contentLayout;           //内容容器
    private LinearLayout adLayout;                  //广告容器
    private ImageView headImage;                    //签到标题图
    private boolean doubleAdLoaded;                   //翻倍广告是否加载完成
    private boolean videoAdLoaded;
    /**
     * Set only by the close ad's onAdLoaded; onClick uses it to choose between asking for the
     * close ad and finishing at once.
     */
    private boolean closeAdLoaded;
    private Timer countdownTimer;
    private Handler handler;
    /**
     * Seconds left before the more button accepts taps; onClick ignores that button while this is
     * above zero. It is written on the Timer thread and read on the main thread.
     */
    private int countdown = 0;
    /**
     * Set at the end of onDestroy and exposed through isDestory, so showDialog does not open a
     * dialog on a destroyed activity.
     */
    private boolean destroyed;
    /**
     * Index 0 is a placeholder so that index i is the view for day i; entries 1 to 6 are text
     * points and entry 7 is the gift image.
     */
    private int[] signPointIds = {0, R.id.sign_point1, R.id.sign_point2, R.id.sign_point3, R.id.sign_point4, R.id.sign_point5, R.id.sign_point6, R.id.sign_point7};
    /**
     * Parsed from getSign3WithCount in readIntent. A value from 1 to 3 keeps the double button
     * from being shown; 0, which is also the result of a failed parse, does not.
     */
    private int sign3Count = 0;
    /**
     * Becomes true when a type 1 CoinChangedEvent updates the coins, and finish() then skips the
     * SignTipsDialog.
     */
    private boolean coinUpdated = false;

    /**
     * 入口
     *
     * @param context 上下文
     */
    public static void start(Context context, SignInDialogBean bean) {
        Intent intent = new Intent(context, SignInDialog.class);
        intent.putExtra(configJsonObjectKey, bean);
        // NEW_TASK lets callers pass a non-activity context, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamesupport_sign_in_dialog);
        doubleAdLoaded = false;
        closeAdLoaded = false;
        this.context = this;
        contentLayout = findViewById(R.id.sceneadsdk_generalWinningDialogContent);
        tickerView = findViewById(R.id.sceneAdSdk_ticker_view);
        //设置跳动文本的字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/DIN Alternate Bold.ttf");
        tickerView.setTypeface(typeface);
        headImage = findViewById(R.id.sceneadsdk_headImage);
        doubleButton = findViewById(R.id.sceneAdSd_double_btn);
        doubleButton.setOnClickListener(this);
        moreButton = findViewById(R.id.sceneAdSd_more_btn);
        moreButton.setOnClickListener(this);
        videoAdButton = findViewById(R.id.sceneAdSd_video_ad_btn);
        videoAdButton.setOnClickListener(this);
        adLayout = findViewById(R.id.sceneAdSdk_ad_linner_layout);
        winningAnimView = findViewById(R.id.sceneadsdk_winning_dialog_anim_img);
        // Registered before the ads load, so events posted after ad callbacks reach this instance;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        //读取传递构建
        readIntent();
        // bindData finishes the activity when no bean was read; the load calls below still run,
        // and loadDoubleAd then returns early because the bean is null.
        bindData();
        loadDoubleAd();
        loadSceneAd();
        loadCloseAd();
        loadVideoAd();
    }

    /**
     * 加载视频广告
     */
    private void loadVideoAd() {
        // Guard makes repeated calls a no-op; onDestroy nulls the field after destroying the
        // worker.
        if (videoAd != null) {
            return;
        }
        videoAd = new AdWorker(this, videoAdCode, null, new AdListener() {
            @Override
            public void onAdLoaded() {
                videoAdLoaded = true;
            }

            @Override
            public void onRewardFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The video reward is one-shot on this screen: once the reward finishes
                        // the button is gone, so the video cannot be started again.
                        videoAdButton.setVisibility(View.GONE);
                    }
                });
            }
        });
        videoAd.load();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Worked timeline: the task runs at once and then every 1000 ms, so the button reads 3s,
        // 2s, 1s and then the done text after about three seconds, when the timer is cancelled.
        countdown = 4;
        countdownTimer = new Timer();
        // Handler is built on the calling main thread, so the text updates run there rather than
        // on the Timer thread.
        handler = new Handler();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countdown -= 1;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countdown <= 0) {
                            moreButton.setText("我知道了");
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                        } else {
                            moreButton.setText(countdown + "s");
                        }
                    }
                });
            }
        };
        countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * 加载关闭广告
     */
    private void loadCloseAd() {
        if (closeAd != null) {
            return;
        }
        closeAd = new AdWorker(this, closeAdCode, null, new AdListener() {
            @Override
            public void onAdLoaded() {
                closeAdLoaded = true;
            }

            @Override
            public void onAdClosed() {
                // Closing the close ad ends the screen, which also runs the follow-up reporting in
                // finish().
                finish();
            }
        });
        closeAd.load();
    }

    /**
     * 页面广告
     */
    private void loadSceneAd() {
        if (sceneAd != null) {
            return;
        }
        AdWorkerParams sceneAdParams = new AdWorkerParams();
        // The banner is rendered into the container view given here.
        sceneAdParams.setBannerContainer(findViewById(R.id.xmSceneAdContainer));
        sceneAd = new AdWorker(this, sceneAdCode, sceneAdParams, new AdListener() {
            @Override
            public void onAdLoaded() {
                // Null check covers a load that completes after onDestroy has cleared the field.
                if (sceneAd != null) {
                    sceneAd.show();
                    showAdBackground();
                    Log.i(LOG_TAG, "onAdLoaded");
                }
            }

            @Override
            public void onAdFailed(String errMsg) {
                Log.i(LOG_TAG, "onAdFailed " + errMsg);
                // 0 hides the whole ad layout, so a failed, unshown or closed banner leaves no
                // empty space.
                setAdLayoutVisible(0);
            }

            @Override
            public void onAdClicked() {
                trackClickEvent("点击广告");
                Log.i(LOG_TAG, "onAdClicked");
            }

            @Override
            public void onAdShowed() {
                Log.i(LOG_TAG, "onAdShowed");
            }

            @Override
            public void onAdShowFailed() {
                Log.i(LOG_TAG, "onAdShowFailed");
                setAdLayoutVisible(0);
            }

            @Override
            public void onAdClosed() {
                Log.i(LOG_TAG, "onAdClosed");
                setAdLayoutVisible(0);
            }
        });
        sceneAd.load();
    }

    /**
     * 翻倍广告
     */
    private void loadDoubleAd() {
        // Loaded only when the bean allows doubling, which depends on readIntent having run first.
        if (doubleAd != null || signInBean == null || !signInBean.showDouble()) {
            return;
        }
        doubleAd = new AdWorker(this, doubleAdCode, null, new AdListener() {
            @Override
            public void onAdLoaded() {
                doubleAdLoaded = true;
                // The button appears only once an ad is ready, and updateDoubleButton may still
                // keep it hidden under the sign3 count rule.
                updateDoubleButton(1);
                Log.i(LOG_TAG, "onAdLoaded");
            }

            @Override
            public void onRewardFinish() {
                Log.i(LOG_TAG, "onRewardFinish");
                // After the reward the button is hidden, and the loading dialog stays up until a
                // CoinChangedEvent of type 1 or 2 dismisses it.
                updateDoubleButton(0);
                showDialog();
                SignInApi.getInstance(context).signDouble();
            }
        });
        doubleAd.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCloseAdEvent(CloseAdEvent event) {
        if (event == null) {
            return;
        }
        // Only type 1 is handled. The close ad plays only when the event bean's isShow is 1 and
        // the ad has loaded; otherwise the screen finishes right away.
        if (event.getType() == 1) {
            if ((event.getBean().getIsShow() == 1) && closeAdLoaded && closeAd != null) {
                closeAd.show();
                // Content is hidden, not removed, so the close ad shows over an empty screen until
                // its onAdClosed calls finish.
                contentLayout.setVisibility(View.INVISIBLE);
            } else {
                finish();
            }
        }
    }

    /**
     * 读取intent
     */
    private void readIntent() {
        Intent intent = getIntent();
        String json;
        // A JSON string extra wins over the Serializable extra, and only the Serializable path
        // reports the display event.
        if ((json = intent.getStringExtra(configStringKey)) != null) {
            signInBean = JSON.parseObject(json, SignInDialogBean.class);
        } else if (intent.getSerializableExtra(configJsonObjectKey) != null) {
            signInBean = (SignInDialogBean) intent.getSerializableExtra(configJsonObjectKey);
            if (signInBean != null) {
                SignInApi.getInstance(this).trackSignIn("弹窗展示", "签到弹窗", signInBean.getValue(), signInBean.getSign());
            }
        } else {
            // With neither extra, signInBean stays null and bindData will finish the activity.
            ToastUtils.makeToast(this, "没有配置参数...", Toast.LENGTH_LONG).show();
        }
        //签到3的次数判断
        try {
            // Any failure here, including a null bean or a non-numeric value, leaves sign3Count at
            // 0.
            sign3Count = Integer.valueOf(signInBean.getSign3WithCount());
        } catch (Exception e) {

        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        if (signInBean == null) {
            finish();
            return;
        }

        String number = String.valueOf(signInBean.getValue());
        // Example: value 150 gives the format %03d and the text 000, so the ticker starts from
        // zeros of the same width before setText moves it to 150.
        tickerView.changeText(String.format("%0" + number.length() + "d", 0), false);
        tickerView.setText(number);
        TextView unitText = findViewById(R.id.general_winning_unit1);
        if (signInBean.getRewardUnit() != null) {
            unitText.setText(signInBean.getRewardUnit());
        } else {
            ViewUtils.hideView(unitText);
        }
        showSignState();
        playTitleAnimation();

        // The pop_show event is sent only when a window name is set.
        if (!TextUtils.isEmpty(signInBean.getWindowName())) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("window_name", signInBean.getWindowName());
                StatisticsManager.getInstance(getApplicationContext()).trackJsonEvent("pop_show", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示签到状态
     */
    private void showSignState() {
        findViewById(R.id.sceneadsdk_signIn).setVisibility(View.VISIBLE);
        // The title image depends only on showDouble, the same flag that decides whether the
        // double ad is loaded.
        if (signInBean.showDouble()) {
            headImage.setImageResource(R.drawable.gamesupport_signin_title_sign_success);
        } else {
            headImage.setImageResource(R.drawable.gamesupport_signin_title_sign);
        }
        TextView signTxt = findViewById(R.id.sceneadsdk_signInTxt);
        // For a full week the text holds the 7 at index 5, so the span from 5 to 6 colors exactly
        // that digit.
        if (signInBean.getSign() == 7) {// 已完成七次签到
            ForegroundColorSpan redColor = new ForegroundColorSpan(Color.parseColor("#FF3E13"));
            SpannableString sp = new SpannableString(String.format(
                    Locale.CHINA,
                    "再连续签到%d天再领大礼",
                    7
            ));
            sp.setSpan(redColor, 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            signTxt.setText(sp);
        } else {
            ForegroundColorSpan redColor = new ForegroundColorSpan(Color.parseColor("#FF3E13"));
            ForegroundColorSpan yellowColor = new ForegroundColorSpan(Color.parseColor("#FF3E13"));
            // Example with sign 3 and rmb 20: the sign digit sits at index 2, the 7 at index 8 and
            // the amount starts at index 11, which is where the spans below color. These fixed
            // offsets hold only for a one-digit sign count.
            SpannableString sp = new SpannableString(String.format(
                    Locale.CHINA,
                    "已签%d天 连续签%d天%s",
                    signInBean.getSign(),
                    7, signInBean.getRmb() == null ? "领大礼" : "得" + signInBean.getRmb() + "元"
            ));
            sp.setSpan(redColor, 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(yellowColor, 8, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (signInBean.getRmb() != null) {
                ForegroundColorSpan yellowColor2 = new ForegroundColorSpan(Color.parseColor("#FF3E13"));
                // The end index grows with the amount's length, e.g. 11 to 13 for 20.
                sp.setSpan(yellowColor2, 11, 11 + signInBean.getRmb().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            signTxt.setText(sp);
        }
        //设置签到点
        for (int i = 1; i <= 6; i++) {
            // Days 1 to 6 light up when getSign() is at least that day; with sign 4, points 1 to 4
            // are lit and 5 and 6 stay plain.
            TextView point = findViewById(signPointIds[i]);
            point.setText(String.valueOf(i));
            if (signInBean.getSign() >= i) {
                point.setBackgroundResource(R.drawable.gamesupport_signin_point_light);
                point.setTextColor(Color.parseColor("#ffffff"));
            } else {
                point.setTextColor(Color.parseColor("#C6A854"));
                point.setBackgroundResource(R.drawable.gamesupport_signin_point);
            }
        }
        ImageView giftImage = findViewById(R.id.sign_point7);
        //为空就用gamesupport默认的
        if (signInBean.getRedPackUrl() != null) {
            // With a URL the gift image gets the loaded bitmap; without one, the local open or
            // closed gift depends on whether day 7 is reached.
            ImageLoader.getInstance().loadImage(signInBean.getRedPackUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (giftImage != null) {
                        giftImage.setImageBitmap(loadedImage);
                    }
                }
            });
        } else {
            if (signInBean.getSign() == 7) {
                giftImage.setBackgroundResource(R.drawable.gamesupport_signin_gift_open);
            } else {
                giftImage.setBackgroundResource(R.drawable.gamesupport_signin_gift);
            }
        }
        // The countdown starts once the sign state is drawn, which is still inside onCreate via
        // bindData.
        startCountdown();
    }

    /**
     * 展示广告背景
     */
    public void showAdBackground() {
        View bg = findViewById(R.id.sceneAdSd_ad_bg);
        bg.setVisibility(View.VISIBLE);
        bg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gamesupport_ad_bg_anim));
    }

    /**
     * 播放title动画
     */
    private void playTitleAnimation() {
        // Moves the view vertically from one parent height above its place to one parent height
        // below it over 1200 ms; fillAfter keeps it at the end position.
        Animation winningImageAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        winningImageAnim.setDuration(1200);
        winningImageAnim.setFillAfter(true);
        winningAnimView.startAnimation(winningImageAnim);
    }

    /**
     * 设置广告展示与否
     *
     * @param show 是否显示
     */
    private void setAdLayoutVisible(final int show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any nonzero value shows the layout; runOnUiThread lets ad callbacks arriving on
                // other threads call this.
                adLayout.setVisibility(show == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 翻倍按钮展示
     *
     * @param show 是否显示
     */
    private void updateDoubleButton(int show) {
        // When sign3Count is 1 to 3 the call does nothing, so the button keeps whatever visibility
        // the layout gave it.
        if (isSign3CountInRange()) {
            return;
        }
        doubleButton.setVisibility(show == 0 ? View.GONE : View.VISIBLE);
        doubleButton.setText("立即翻倍");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each ad worker is destroyed and nulled, so later listener callbacks see null fields and
        // the load guards stay consistent.
        if (doubleAd != null) {
            doubleAd.destroy();
            doubleAd = null;
        }
        if (sceneAd != null) {
            sceneAd.destroy();
            sceneAd = null;
        }
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
        if (closeAd != null) {
            closeAd.destroy();
            closeAd = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        // Flag is set after cleanup; showDialog checks it through isDestory.
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private boolean isSign3CountInRange() {
        return sign3Count > 0 && sign3Count <= 3;
    }

    /**
     * 金币值更新
     *
     * @param event 回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CoinChangedEvent event) {
        if (event == null) {
            return;
        }
        // Type 1 carries the new coin total after the double request and marks the coins as
        // updated; type 2 only closes the loading dialog.
        switch (event.getType()) {
            case 1:
                dismissDialog();
                tickerView.setText(String.valueOf(event.getBean().getCoin()));
                moreButton.setText("更多赚钱任务");
                coinUpdated = true;
                break;
            case 2:
                dismissDialog();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // The more button acts only after the countdown reaches zero. With a loaded close ad it
        // asks SignInApi, and showCloseAdEvent then chooses between the ad and finish.
        if (viewId == R.id.sceneAdSd_more_btn && countdown <= 0) {
            if (closeAdLoaded) {
                SignInApi.getInstance(this).fetchShowAd(3);
            } else {
                finish();
            }
            trackClickEvent("点X关闭");
        }

        if (viewId == R.id.sceneAdSd_double_btn) {
            trackClickEvent("点击翻倍");
            // Two reports follow: a click event here, then trackSignIn with only the extra coins,
            // e.g. value 100 and multiple 2 gives 100 * (2 - 1) = 100.
            StatisticsManager.getInstance(this).trackClick(signInBean.getFromTitle(), "奖励弹窗-金币翻倍", "");
            // 上报金币
            if (signInBean != null) {
                //这里上报的实际上是增加的金币数
                SignInApi.getInstance(this).trackSignIn("点击翻倍", "签到弹窗", signInBean.getValue() * (signInBean.getMultiple() - 1), signInBean.getSign());
            }
            if (doubleAdLoaded && doubleAd != null) {
                doubleAd.show();
            } else {
                // Without a loaded ad only a tip toast is shown and nothing is doubled.
                ToastUtils.showToast(this, getString(R.string.gamesupport_winning_dialog_no_ad_tip));
            }
        }

        if (viewId == R.id.sceneAdSd_video_ad_btn) {
            trackClickEvent("看视频领500现金豆");
            StatisticsManager.getInstance(this).trackClick(signInBean.getFromTitle(), "奖励弹窗-看视频领500现金豆", "");
            if (videoAdLoaded && videoAd != null) {
                videoAd.show();
            } else {
                ToastUtils.showToast(this, "暂无广告展示");
            }
        }
        // The close icon skips the countdown check that the more button has.
        if (viewId == R.id.iv_dialog_close_btn) {
            if (closeAdLoaded) {
                SignInApi.getInstance(this).fetchShowAd(3);
            } else {
                finish();
            }
        }
    }

    /**
     * 按键事件。
     *
     * @param keyCode 对应按下的键
     * @param msg     按键消息
     * @return true 拦截本次事件，false不拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back is consumed here and onBackPressed is empty, so the back key cannot leave the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public void finish() {
        // Every finish call, whether from the buttons, the close ad or bindData, runs the
        // follow-ups below when a bean exists.
        super.finish();
        // Zero transitions remove the exit animation, keeping the dialog look.
        overridePendingTransition(0, 0);
        //可翻倍且没有在弹窗中刷新金币时显示签到提示弹窗
        if (signInBean != null && signInBean.showDouble() && !coinUpdated) {
            SignTipsDialog.start(getApplicationContext(), null);
        }
        //这里只要关闭了弹窗就上报事件
        if (signInBean != null) {
            SignInApi.getInstance(getApplicationContext()).trackSignIn("弹窗点击关闭", "签到弹窗", signInBean.getValue(), signInBean.getSign());
        }
    }

    /**
     * Precondition: signInBean is non-null, since its getters are called directly.
     */
    private void trackClickEvent(String eventName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cd_event", eventName);
        params.put("coin_count", String.valueOf(signInBean.getValue()));
        params.put("coin_from", signInBean.getCoinFrom());
        params.put("coin_page", signInBean.getFromTitle());
        StatisticsManager.getInstance(this).trackMapEvent("coin_dialog_event", params);
    }

    private void showDialog() {
        // Skipped on a finishing or destroyed activity; the dialog is created once and then
        // reused.
        if (isDestory() || isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        if (!isDialogShow()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (isDialogShow()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        //不做处理
    }

    @Override
    public boolean isDestory() {
        return destroyed;
    }

    @Override
    protected AlertDialog createDialog() {
        return DialogUtils.createLoadingDialog(this);
    }

    @Override
    protected boolean isDialogShow() {
        return dialog != null && dialog.isShowing();
    }
}
