/*
 * Shows a full-screen red-packet dialog that the user taps to claim a cash reward, sometimes only
 * after a rewarded video. showWithData stores the token, video flag, tip and ad position from a
 * PreReceiveBean, then shows the dialog. onCreate picks a layout, starts a three-second timer that
 * reveals the close button, and calls preReceive for a fresh token. A tap either plays the ad or
 * redeems at once, and both paths meet in receiveReward, which redeems a token it already holds or
 * fetches one first. The flags clicked, rewardReady and resultShown are shared by the tap, ad and
 * network callbacks; once a redeem succeeds, resultShown stops any further redeem and
 * MoneyRewardResultDialog shows the outcome.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.R;
import com.obraren.gamesupport.config.AdPositionConfig;
import com.obraren.gamesupport.controller.RewardController;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.SdkConfig;
import com.obraren.sceneadsdk.net.NetCallback;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.util.app.AppUtils;
import com.obraren.sceneadsdk.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.util.window.WindowUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 领取红包弹框
 */
public class MoneyRewardDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Ad position used for the rewarded video; showWithData replaces it with the bean's ad id
	 * unless that id is empty or "0".
	 */
	private String adId = AdPositionConfig.getAdPosition("game_redpack");

	/**
	 * Seconds left before the close button appears; only the Timer thread changes it, one step per
	 * tick, so ticks at 1, 2 and 3 seconds bring it from 3 to 0 and the button fades in.
	 */
	private int countdown = 3;

	private View closeBtn;

	private TextView watchAdTipView;

	/**
	 * 是否需要看广告
	 */
	private boolean watchAd;

	/**
	 * Server text for the tip view; when it is empty the layout's own text stays.
	 */
	private String watchAdTip;

	/**
	 * Runs the close-button countdown on a background thread; it is cancelled when the count
	 * reaches zero or when the dialog is dismissed.
	 */
	private Timer countdownTimer;

	/**
	 * Redeem token; showWithData sets it, each preReceive response replaces it, and it is cleared
	 * to an empty string after any redeem response, so the next claim fetches a new one.
	 */
	private String token;

	/**
	 * Set once the rewarded video reports completion. A token that arrives later from preReceive
	 * is redeemed only when this is true, or when a packet without an ad was tapped.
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

	public MoneyRewardDialog(Context context) {
		super(context, com.obraren.sceneadsdk.R.style.TranslucentDialog, -1);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The product id must parse as an integer, or Integer.valueOf throws; ids 18500 to 18510
		// inclusive get the get_reward layout with a custom font, and all other ids get the
		// general layout with the virus animation.
		int id = Integer.valueOf(SdkConfig.getProductId());
		if (id >= 18500 && id <= 18510) {
			setContentView(LayoutInflater.from(getContext()).inflate(R.layout.gamesupport_money_reward_dialog_layout, null));
			LottieAnimationView lottieView = findViewById(R.id.lottie_view);
			lottieView.setImageAssetsFolder("get_reward/images");
			lottieView.setAnimation("get_reward/data.json");
			lottieView.playAnimation();
			lottieView.setOnClickListener(this);
			TextView rewardMoneyView = findViewById(R.id.reward_money);
			// If the font asset cannot be loaded, the exception is swallowed and the default
			// typeface stays.
			try {
				Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
				rewardMoneyView.setTypeface(typeface);
			} catch (Exception e) {
			}
		} else {
			setContentView(LayoutInflater.from(getContext()).inflate(R.layout.gamesupport_general_money_reward_dialog_layout, null));
			LottieAnimationView lottieView = findViewById(R.id.lottie_view);
			lottieView.setImageAssetsFolder("virus/images");
			lottieView.setAnimation("virus/data.json");
			lottieView.playAnimation();
			lottieView.setOnClickListener(this);
		}

		setFullScreenWindow();
		WindowUtils.setupWindow(getWindow());

		closeBtn = findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(this);
		watchAdTipView = findViewById(R.id.watch_ad_tip);
		ImageView iconView = findViewById(R.id.app_icon_iv);
		// The icon view is optional; when the layout has none, no icon is set.
		if (iconView != null) {
			iconView.setImageDrawable(AppUtils.getAppIcon(getContext(), getContext().getPackageName()));
		}

		// 点击关闭的倒计时
		countdownTimer = new Timer();
		// The first tick comes after one second and then one every second; a TimerTask runs off
		// the UI thread, so the visibility change is posted to closeBtn.
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				if (countdown <= 0) {
					closeBtn.post(() -> showCloseButton());
					countdownTimer.cancel();
				}
			}

			private void showCloseButton() {
				AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
				animation.setDuration(300);
				closeBtn.setAnimation(animation);
				closeBtn.setVisibility(View.VISIBLE);
			}
		}, 1000, 1000);

		// Fetches a token and the checkCsj flag early, so a later tap may find them ready; this
		// response overwrites the token that showWithData stored.
		preReceive();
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
		// A null bean leaves the dialog unshown.
		if (bean == null) {
			return;
		}

		token = bean.getToken();
		// Only a value of exactly 1 turns on the video step.
		watchAd = bean.getWatchAd() == 1;
		watchAdTip = bean.getRewardWatchAdTip();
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

		/* 活动展示 */
		RewardController.getInstance(getContext()).getRewardInfo(new NetCallback() {
			@Override
			public void onSuccess(Object data) {
				handleReceiveResult((ReceiveResponse)data);
			}

			public void handleReceiveResult(ReceiveResponse data) {
				Map<String, Object> map = new HashMap<>();
				map.put("red_packet_kinds", "普通红包");
				map.put("red_packet_video", watchAd);
				map.put("red_packet_remainder_money", data.getRemain());
				StatisticsManager.getInstance(getContext()).doStatistics("red_packet_show", map);
			}

			@Override
			public void onFail(String msg) {
				Map<String, Object> map = new HashMap<>();
				map.put("red_packet_kinds", "普通红包");
				map.put("red_packet_video", watchAd);
				StatisticsManager.getInstance(getContext()).doStatistics("red_packet_show", map);
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// Stops the countdown in case the dialog closes before it reaches zero; cancelling a Timer
		// that is already cancelled has no effect.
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
		RewardController.getInstance(getContext()).preReceive(new NetCallback() {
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
				// A failed token request lets the user tap again.
				clicked = false;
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
				// resultShown is set before the destroyed check, so a response that arrives after
				// the dialog is gone still blocks later redeems.
				clicked = false;
				resultShown = true;
				MoneyRewardDialog.this.token = "";
				if (isDestroyed()) {
					return;
				}

				// This dialog's content is hidden rather than dismissed; the dialog is dismissed
				// only when the result dialog closes.
				MoneyRewardResultDialog resultDialog = new MoneyRewardResultDialog(activity);
				resultDialog.setOnDismissListener(di -> onResultDismissed(di));
				resultDialog.showResult(data);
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
				MoneyRewardDialog.this.token = "";
				ToastUtils.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
