/*
 * Shows a full-screen red-packet dialog tied to a business code, which the user taps to claim a
 * cash reward, sometimes only after a rewarded video. showWithData needs a non-empty code from the
 * PreReceiveBean and stores it with the token, video flag, tip and ad position before showing.
 * onCreate picks a layout by product id, sets up the close button, loads the withdraw-limit text
 * and requests a token for that code. Depending on the product id, the close button is either
 * visible at once or revealed by a countdown that a server config can change while the timer runs,
 * which is why the counter is atomic. Taps lead to an ad or a direct redeem through receiveReward,
 * and a successful redeem hands the response, tagged with the code, to MoneyRewardResultDialog2.
 */
package com.obraren.gamesupport.money_reward;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.R;
import com.obraren.gamesupport.base.dialog.BaseGameDialog;
import com.obraren.gamesupport.config.AdPositionConfig;
import com.obraren.gamesupport.controller.ConfigController;
import com.obraren.gamesupport.controller.GameStatisticsManager;
import com.obraren.gamesupport.controller.RewardController;
import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.SdkConfig;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.NetCallback;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.util.window.WindowUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 领取红包弹框
 */
public class MoneyRewardDialog2 extends BaseGameDialog implements View.OnClickListener {
	/**
	 * Parsed from the SDK product id in onCreate; it decides the layout and whether the close
	 * button needs a countdown.
	 */
	int productId;
	private String adId = AdPositionConfig.getAdPosition("game_redpack");

	/**
	 * Seconds left before the close button fades in; both the Timer thread and the config callback
	 * change it, hence the atomic type.
	 */
	private final AtomicInteger countdown = new AtomicInteger(3);

	private TextView watchAdTipView;

	/**
	 * Null when the layout has no such view, and then loadWithdrawLimit makes no request.
	 */
	private TextView withdrawLimitView;

	/**
	 * 是否需要看广告
	 */
	private boolean watchAd;

	private String watchAdTip;

	private String token;

	/**
	 * Set once the rewarded video reports completion; a token from preReceive is redeemed at once
	 * only when this is true or a packet without an ad was tapped.
	 */
	private boolean rewardReady = false;

	/**
	 * Comes from the preReceive response; when true, onStimulateSuccess redeems, and
	 * onRewardFinish skips a type 2 video whose source type is "CSJ".
	 */
	private boolean checkCsj;

	/**
	 * True from a packet tap until the ad loads or fails, a token request fails, or a redeem
	 * answers; repeated taps are ignored in that time.
	 */
	private boolean clicked;

	/**
	 * Set once a redeem succeeds; after that, taps on the packet are ignored and
	 * receiveRewardByToken returns at once.
	 */
	private boolean resultShown = false;
	/**
	 * 关闭按钮
	 */
	private View closeBtn;
	/**
	 * 点击关闭的倒计时
	 */
	private Timer countdownTimer;
	public MoneyRewardDialog2(Context context) {
		super(context, com.obraren.sceneadsdk.R.style.TranslucentDialog, -1);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The product id must parse as an integer; ids 18700 to 18710 inclusive get the
		 // get_reward layout, and all other ids get the general layout with the sanxiao animation.
		 productId = Integer.valueOf(SdkConfig.getProductId());
		if (productId >= 18700 && productId <= 18710) {
			setContentView(LayoutInflater.from(getContext()).inflate(R.layout.gamesupport_money_reward_dialog2_layout, null));
			LottieAnimationView lottieView = findViewById(R.id.lottie_view);
			lottieView.setImageAssetsFolder("get_reward/images");
			lottieView.setAnimation("get_reward/data.json");
			lottieView.playAnimation();
			lottieView.setOnClickListener(this);
		} else {
			setContentView(LayoutInflater.from(getContext()).inflate(R.layout.gamesupport_general_money_reward_dialog2_layout, null));
			LottieAnimationView lottieView = findViewById(R.id.lottie_view);
			lottieView.setImageAssetsFolder("sanxiao/images");
			lottieView.setAnimation("sanxiao/data.json");
			lottieView.playAnimation();
			lottieView.setOnClickListener(this);
		}

		setFullScreenWindow();
		WindowUtils.setupWindow(getWindow());

		TextView rewardMoneyView = findViewById(R.id.reward_money);
		// Any failure here, such as a font asset that cannot be loaded or a layout without a
		// reward_money view, is swallowed and the text keeps its default typeface.
		try {
			Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
			rewardMoneyView.setTypeface(typeface);
		} catch (Exception e) {
		}

		// 关闭按钮
		closeBtn = findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(this);
		watchAdTipView = findViewById(R.id.watch_ad_tip);

		/* 可提现 */
		withdrawLimitView = findViewById(R.id.tv_withdraw_limit);
		// Ids from 18520 up to but not including 18530 show the close button at once and start no
		// timer, so countdownTimer stays null for them.
		if (productId>= 18520&&productId<18530) {
			closeBtn.setVisibility(View.VISIBLE);
		} else {
			// 点击关闭的倒计时
			countdownTimer = new Timer();
			// Ticks every second after a one-second delay on a background thread; when the count
			// reaches zero, showCloseButtonLater moves the change onto the UI thread.
			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (countdown.decrementAndGet() <= 0) {
						showCloseButtonLater();
						countdownTimer.cancel();
					}
				}

			}, 1000, 1000);
			// Lets the server lengthen or shorten the default three seconds while the timer is
			// already running.
			fetchCountdownConfig();
		}
		loadWithdrawLimit();

		preReceive();
	}

	private void loadWithdrawLimit() {
		if (withdrawLimitView != null) {
			RewardController.getInstance(getContext()).getRewardInfo(new NetCallback() {
				@Override
				public void onSuccess(Object data) {
					showWithdrawLimit((ReceiveResponse)data);
				}

				public void showWithdrawLimit(ReceiveResponse data) {
					// The server value is inserted as it is, so a limit of 10 reads 满10元可提现.
					withdrawLimitView.setText(String.format("满%s元可提现", data.getWithdrawLimited()));
				}

				@Override
				public void onFail(String msg) {
				}
			});
		}
	}

	private void fetchCountdownConfig() {
		// Requests config "5", whose value applyCountdownConfig reads as a number of seconds.
		ConfigController.getInstance(getContext()).getConfig("5", new NetCallback() {
			@Override
			public void onSuccess(Object data) {
				applyCountdownConfig((CountdownConfigBean)data);
			}

			public void applyCountdownConfig(CountdownConfigBean data) {
				try {
					// A value that is not an integer throws here and is only logged, which leaves
					// the default countdown in place.
					int second = Integer.valueOf(data.getConfigValue());
					// Keeps the seconds already counted. With a config of 5 and one tick elapsed
					// (countdown 2), 5 - (3 - 2) = 4 seconds remain, for 5 in total.
					// One atomic add, as the Timer thread counts down at the same time.
					// A configured delay already used up shows the button now.
					if (countdown.addAndGet(second - 3) < 1) {
						countdown.set(0);
						showCloseButtonLater();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String msg) {

			}
		});
	}

	private void showCloseButtonLater() {
		// Posting to closeBtn runs the fade-in on the UI thread, since one caller is the Timer
		// thread.
		closeBtn.post(() -> fadeInCloseButton());
	}

	private void fadeInCloseButton() {
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
		animation.setDuration(300);
		closeBtn.setAnimation(animation);
		closeBtn.setVisibility(View.VISIBLE);
	}

	private void setFullScreenWindow() {
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		/** 让Dialog充满全屏 */
		params.width = WindowManager.LayoutParams.MATCH_PARENT;   // 宽度
		params.height = WindowManager.LayoutParams.MATCH_PARENT;// 高度
		win.setAttributes(params);
	}

	/**
	 * 弹框显示，并设置有没有视频激励的标识
	 */
	public void showWithData(PreReceiveBean bean) {
		// Without a business code nothing is shown; onStart and preReceiveByCode both use code, so
		// it must be set before the dialog shows.
		if (bean == null || TextUtils.isEmpty(bean.getCode())) {
			LogUtils.log("MoneyRewardDialog2", "数据为null或没有设置业务code");
			return;
		}

		code = bean.getCode();
		token = bean.getToken();
		watchAd = bean.getWatchAd() == 1;
		watchAdTip = bean.getRewardWatchAdTip();
		state = 1;
		String adIdTmp = bean.getAdId();
		if (!TextUtils.isEmpty(adIdTmp) && !TextUtils.equals("0", adIdTmp)) {
			adId = adIdTmp;
		}

		super.show();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// INVISIBLE rather than GONE keeps the tip's space in the layout when no video is needed.
		watchAdTipView.setVisibility(watchAd ? View.VISIBLE : View.INVISIBLE);

		if (!TextUtils.isEmpty(watchAdTip)) {
			watchAdTipView.setText(watchAdTip);
		}

		Map<String, Object> map = new HashMap<>();
		map.put("red_packet_kinds", "普通红包");
		map.put("red_packet_event", "红包展示");
		map.put("red_packet_video", watchAd);

		StatisticsManager.getInstance(getContext()).doStatistics("red_packet", map);

		// The statistics kind depends on the code: two specific codes get their own labels, and
		// any other code keeps 普通红包.
		String currentKind = "普通红包";
		if (code.equals("jinmVSJK123a")) {
			currentKind = "连消红包";
		} else if (code.equals("Aaki8uy7Ux0i")) {
			currentKind = "128红包";
		}

		/* 活动展示 */
		Map<String, Object> statsMap = new HashMap<>();
		statsMap.put("red_packet_kinds", currentKind);
		statsMap.put("red_packet_video", watchAd);
		RewardController.getInstance(getContext()).getRewardInfo(new NetCallback() {
			@Override
			public void onSuccess(Object data) {
				reportRewardShown((ReceiveResponse)data);
			}

			public void reportRewardShown(ReceiveResponse data) {
				statsMap.put("red_packet_remainder_money", data.getRemain());
				GameStatisticsManager.getInstance(getContext()).doStatistics("red_packet_show", statsMap);
			}

			@Override
			public void onFail(String msg) {
				GameStatisticsManager.getInstance(getContext()).doStatistics("red_packet_show", statsMap);
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// countdownTimer is null for products that show the close button at once, hence the check;
		// cancelling a Timer twice has no effect.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		// A packet tap counts only while no claim is in progress and no result has been shown.
		if (id == R.id.lottie_view && !clicked && !resultShown) {
			clicked = true;
			opened = true;
			if (watchAd) {
				playRewardAd();
			} else {
				receiveReward();
			}

			Map<String, Object> map = new HashMap<>();
			map.put("red_packet_kinds", "普通红包");
			map.put("red_packet_event", "点击打开红包");
			map.put("red_packet_video", watchAd);

			StatisticsManager.getInstance(getContext()).doStatistics("red_packet", map);
		} else if (id == R.id.close_btn) {
			dismiss();

			Map<String, Object> map = new HashMap<>();
			map.put("red_packet_kinds", "普通红包");
			map.put("red_packet_event", "点击关闭红包");
			map.put("red_packet_video", watchAd);

			StatisticsManager.getInstance(getContext()).doStatistics("red_packet", map);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 显示视频广告
	 */
	private void playRewardAd() {
		// Reset so that a token arriving from preReceive is not redeemed before this video
		// completes.
		rewardReady = false;

		AdWorker ad = new AdWorker(activity, adId);
		ad.setAdListener(new SimpleAdListener() {
			@Override
			public void onAdLoaded() {
				if (isDestroyed()) {
					return;
				}

				ad.show();

				// Allows another tap once the video is on screen.
				clicked = false;
			}

			@Override
			public void onAdFailed(String msg) {
				clicked = false;
				ToastUtils.makeText(getContext(), "奖励还未准备好，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRewardFinish() {
				rewardReady = true;
				AdLoader loader = ad.getLoader();
				// Redeems here unless checkCsj is set and the video is type 2 from source "CSJ",
				// in which case onStimulateSuccess redeems; with checkCsj false it always redeems
				// here.
				if (!checkCsj || !TextUtils.equals(loader.getSource().getSourceType(), "CSJ") || loader.getAdType() != 2) {
					receiveReward();
				}
			}

			@Override
			public void onStimulateSuccess() {
				rewardReady = true;
				if (checkCsj) {
					receiveReward();
				}
			}
		});
		ad.load();
	}

	/**
	 *  领取奖励
	 */
	private void receiveReward() {
		// With a token in hand it redeems at once; otherwise preReceive fetches one and redeems
		// when it arrives, because rewardReady or a tapped no-ad packet is already set.
		if (!TextUtils.isEmpty(token)) {
			receiveRewardByToken(token);
		} else {
			preReceive();
		}
	}

	/**
	 * 预领取
	 */
	private void preReceive() {
		// Fetches a token for this dialog's code; the same response also sets checkCsj.
		RewardController.getInstance(getContext()).preReceiveByCode(code, new NetCallback() {
			@Override
			public void onSuccess(Object data) {
				handlePreReceive((PreReceiveBean)data);
			}

			public void handlePreReceive(PreReceiveBean data) {
				if (isDestroyed()) {
					return;
				}

				checkCsj = data.isCheckCsj();
				token = data.getToken();
				// If the video already finished while this request was in flight, or a packet
				// without an ad was tapped, redeem right away.
				if (rewardReady || (clicked && !watchAd)) {
					receiveRewardByToken(token);
				}
			}

			@Override
			public void onFail(String msg) {
				clicked = false;
				// A failed token request clears the token and lets the user tap again, so the next
				// tap repeats preReceive.
				MoneyRewardDialog2.this.token = "";
				ToastUtils.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 通过token领取奖励
	 */
	private void receiveRewardByToken(String token) {
		if (resultShown) {
			// 结果已显示，不在重复显示
			return;
		}

		RewardController.getInstance(getContext()).receiveReward(token, new NetCallback() {
			@Override
			public void onSuccess(Object data) {
				handleReceiveResult((ReceiveResponse) data);
			}

			public void handleReceiveResult(ReceiveResponse data) {
				clicked = false;
				// resultShown is set before the destroyed check, so a response that arrives after
				// the dialog is gone still blocks later redeems.
				resultShown = true;
				MoneyRewardDialog2.this.token = "";
				if (isDestroyed()) {
					return;
				}

				// The business code is copied onto the response before MoneyRewardResultDialog2
				// shows it.
				data.setCode(code);
				MoneyRewardResultDialog2 resultDialog = new MoneyRewardResultDialog2(activity);
				resultDialog.setOnDismissListener(di -> onResultDismissed(di));
				resultDialog.showResult(data);
				// This dialog's content is hidden rather than dismissed; the dialog is dismissed
				// only when the result dialog closes.
				getContentView().setVisibility(View.GONE);
			}

			private void onResultDismissed(DialogInterface di) {
				dismiss();
			}

			@Override
			public void onFail(String msg) {
				clicked = false;
				// A failed redeem drops the token, so the next tap goes through preReceive for a
				// new one.
				MoneyRewardDialog2.this.token = "";
				ToastUtils.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
