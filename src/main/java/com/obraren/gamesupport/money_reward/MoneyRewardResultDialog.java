/*
 * Shows the balance after a claim in a translucent, non-cancelable dialog, so back presses and
 * outside taps leave it open and only its close button dismisses it; a subclass may supply its own
 * layout.
 */
package com.obraren.gamesupport.money_reward;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.data.ReceiveResponse;

/**
 * 领取结果弹框: the balance after the claim, closed by its button.
 */
public class MoneyRewardResultDialog extends Dialog {
	private final TextView moneyView;

	public MoneyRewardResultDialog(Activity activity) {
		this(activity, R.layout.gamesupport_money_reward_result_dialog);
	}

	/**
	 * Any layout given here must hold result_money_tv and result_close_btn, since both are looked
	 * up by id.
	 */
	MoneyRewardResultDialog(Activity activity, int layoutId) {
		super(activity, com.obraren.sceneadsdk.R.style.TranslucentDialog);
		setCancelable(false);
		setContentView(layoutId);
		moneyView = findViewById(R.id.result_money_tv);
		findViewById(R.id.result_close_btn).setOnClickListener(v -> dismiss());
	}

	public void showResult(ReceiveResponse data) {
		moneyView.setText(getContext().getString(R.string.gamesupport_money_yuan, String.valueOf(data.getRemain())));
		show();
	}
}
