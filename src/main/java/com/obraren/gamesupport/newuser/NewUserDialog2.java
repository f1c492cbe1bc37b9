/*
 * Shows the new-user red packet from a PreReceiveBean, remembering its token, and on the claim
 * button redeems that token through RewardController. On success a MoneyRewardResultDialog2 opens
 * on top, this dialog's content is hidden and closing the result also closes this dialog; on
 * failure the server message is toasted and the dialog closes. showWithData must run before a
 * claim, since the token is only set there.
 */
package com.obraren.gamesupport.newuser;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.controller.RewardController;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.money_reward.MoneyRewardResultDialog2;
import com.obraren.sceneadsdk.net.NetCallback;
import com.obraren.sceneadsdk.utils.toast.ToastUtils;

/**
 * 新手红包: claiming redeems the packet's token, shows the result and then closes.
 */
public class NewUserDialog2 extends Dialog {
    private final Activity activity;
    private final View contentView;
    private final View claimButton;
    private final TextView tipView;
    private String token;

    public NewUserDialog2(Activity activity) {
        super(activity, com.obraren.sceneadsdk.R.style.TranslucentDialog);
        this.activity = activity;
        // Not cancelable, so only the close button or the end of a claim dismisses it.
        setCancelable(false);
        setContentView(R.layout.gamesupport_new_user_dialog);
        contentView = findViewById(R.id.new_user_content);
        tipView = findViewById(R.id.new_user_tip_tv);
        claimButton = findViewById(R.id.new_user_claim_btn);
        claimButton.setOnClickListener(v -> claim());
        findViewById(R.id.new_user_close_btn).setOnClickListener(v -> dismiss());
    }

    public void showWithData(PreReceiveBean bean) {
        token = bean.getToken();
        tipView.setText(bean.getRewardWatchAdTip());
        show();
    }

    private void claim() {
        // One claim per packet: the token is spent by it.
        claimButton.setEnabled(false);
        RewardController.getInstance(getContext()).receiveReward(token, new NetCallback() {
            @Override
            public void onSuccess(Object data) {
                MoneyRewardResultDialog2 resultDialog = new MoneyRewardResultDialog2(activity);
                // This chained dismissal keeps this dialog open, though emptied, until the user
                // closes the result.
                resultDialog.setOnDismissListener(di -> dismiss());
                resultDialog.showResult((ReceiveResponse) data);
                // Hiding the content leaves only the result dialog visible over the translucent
                // background.
                contentView.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }
}
