/*
 * Adds the withdraw limit to the parent's balance dialog by passing its own layout, which must
 * also hold the parent's views.
 */
package com.obraren.gamesupport.money_reward;

import android.app.Activity;
import android.widget.TextView;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.data.ReceiveResponse;

/**
 * 领取结果弹框 of MoneyRewardDialog2: the balance and the amount from which it can be withdrawn.
 */
public class MoneyRewardResultDialog2 extends MoneyRewardResultDialog {
	private final TextView withdrawLimitView;

	public MoneyRewardResultDialog2(Activity activity) {
		super(activity, R.layout.gamesupport_money_reward_result_dialog2);
		withdrawLimitView = findViewById(R.id.tv_withdraw_limit);
	}

	@Override
	public void showResult(ReceiveResponse data) {
		// The limit is set before super.showResult, which fills the balance and then shows the
		// dialog.
		withdrawLimitView.setText(getContext().getString(R.string.gamesupport_withdraw_limit, data.getWithdrawLimited()));
		super.showResult(data);
	}
}
