/*
 * Shows a translucent reward dialog whose title and amount come from a JSON string given by the
 * game; its close button dismisses it.
 */
package com.obraren.gamesupport.general;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obraren.gamesupport.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用奖励弹框: the game's JSON gives the title and the amount text.
 */
public class GeneralRewardDialog extends Dialog {
    private final TextView titleView;
    private final TextView amountView;

    public GeneralRewardDialog(Activity activity) {
        super(activity, com.obraren.sceneadsdk.R.style.TranslucentDialog);
        setContentView(R.layout.gamesupport_general_reward_dialog);
        titleView = findViewById(R.id.general_title_tv);
        amountView = findViewById(R.id.general_amount_tv);
        findViewById(R.id.general_close_btn).setOnClickListener(v -> dismiss());
    }

    public void showWithData(String json) {
        // Missing keys show as empty text because optString falls back to ""; unparsable JSON is
        // only printed, and the dialog still opens with whatever texts it had before.
        try {
            JSONObject data = new JSONObject(json);
            titleView.setText(data.optString("title"));
            amountView.setText(data.optString("amount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        show();
    }
}
