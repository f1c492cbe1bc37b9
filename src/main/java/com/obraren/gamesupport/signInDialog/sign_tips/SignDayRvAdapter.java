/*
 * Binds the sign-in cycle into day cells and plays the double ad for the last day's reward.
 * setSignDay and setSignStatus should be called before setData, because only setData calls
 * notifyDataSetChanged and binding reads both values. A rewarded view leads to
 * SignInApi.signDouble, whose answer arrives separately as a CoinChangedEvent.
 */
package com.obraren.gamesupport.signInDialog.sign_tips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.signInDialog.SignInDialog;
import com.obraren.gamesupport.signInDialog.api.SignInApi;
import com.obraren.gamesupport.signInDialog.data.SignDay;
import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Day cells of SignTipsDialog: the day and its coins; signed days are styled apart, today is named.
 * It also claims the last day's reward through the double ad.
 */
public class SignDayRvAdapter extends RecyclerView.Adapter<SignDayRvAdapter.DayHolder> {
    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before setData; setData keeps the caller's list itself,
     * and a null list would fail in getItemCount.
     */
    private List<SignDay> days = new ArrayList<>();
    private int signDay;
    private int signStatus;
    /**
     * The one current double ad; each new request destroys the previous worker first.
     */
    private AdWorker doubleAd;

    public SignDayRvAdapter(Context context) {
        this.context = context;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public void setData(List<SignDay> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    /**
     * Plays the double ad; once rewarded, signDouble doubles today's coins (the answer comes as CoinChangedEvent).
     */
    public void receiveLastDayReward(int coin) {
        // coin is used only by this tracking call.
        SignInApi.getInstance(context).trackSignIn("点击领取", "翻倍弹窗", coin, signDay);
        if (doubleAd != null) {
            doubleAd.destroy();
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        doubleAd = new AdWorker((Activity) context, SignInDialog.doubleAdCode, null, new AdListener() {
            @Override
            public void onAdLoaded() {
                doubleAd.show();
            }

            @Override
            public void onAdFailed(String msg) {
                ToastUtils.showToast(context, context.getString(R.string.gamesupport_winning_dialog_no_ad_tip));
            }

            @Override
            public void onRewardFinish() {
                // Only a finished rewarded view triggers the doubling; a failed load just shows a
                // toast.
                SignInApi.getInstance(context).signDouble();
            }
        });
        doubleAd.load();
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.gamesupport_sign_day_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        int day = position + 1;
        // Today is the last signed day once today is signed, else the next one: signDay 3 with
        // signStatus 1 names day 3 today, with signStatus 0 day 4.
        int today = signStatus == 1 ? signDay : signDay + 1;
        // Signed styling covers days 1 to signDay, so with signDay 3 and signStatus 0, day 4 is
        // labelled today but styled unsigned.
        boolean signed = day <= signDay;
        holder.dayText.setText(day == today ? context.getString(R.string.gamesupport_sign_day_today)
                : context.getString(R.string.gamesupport_sign_day_format, day));
        holder.valueText.setText(String.valueOf(days.get(position).getDrawValue()));
        holder.itemView.setBackgroundResource(signed ? R.drawable.rgb_ffe24b_radius_9_bg : R.drawable.rgb_9f4cfc_radius_9_bg);
        int textColor = Color.parseColor(signed ? "#F8A63B" : "#ffffff");
        holder.dayText.setTextColor(textColor);
        holder.valueText.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView dayText;
        final TextView valueText;

        DayHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.sign_day_tv);
            valueText = itemView.findViewById(R.id.sign_day_value_tv);
        }
    }
}
