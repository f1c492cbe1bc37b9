/*
 * Shows the red-packet balance and the withdraw limit from a ReceiveResponse in a translucent
 * dialog that its close button dismisses.
 */
package com.obraren.gamesupport.money_balance;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.data.ReceiveResponse;

/**
 * 余额弹框: the red-packet balance and the amount from which it can be withdrawn.
 */
public class MoneyBalanceDialog2 extends Dialog {
    private final TextView balanceView;
    private final TextView withdrawLimitView;

    public MoneyBalanceDialog2(Activity activity) {
        super(activity, com.obraren.sceneadsdk.R.style.TranslucentDialog);
        setContentView(R.layout.gamesupport_money_balance_dialog);
        balanceView = findViewById(R.id.balance_money_tv);
        withdrawLimitView = findViewById(R.id.tv_withdraw_limit);
        findViewById(R.id.balance_close_btn).setOnClickListener(v -> dismiss());
    }

    public void showWithData(ReceiveResponse data) {
        // The remain double becomes text through String.valueOf, so 1.5 shows as 1.5 and 2 shows
        // as 2.0 inside the yuan format string.
        balanceView.setText(getContext().getString(R.string.gamesupport_money_yuan, String.valueOf(data.getRemain())));
        // The withdraw limit goes into its format string as an int.
        withdrawLimitView.setText(getContext().getString(R.string.gamesupport_withdraw_limit, data.getWithdrawLimited()));
        show();
    }
}
