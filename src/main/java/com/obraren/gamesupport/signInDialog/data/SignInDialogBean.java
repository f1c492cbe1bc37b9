/*
 * Carries one sign-in answer for SignInDialog: today's coins, days signed, the doubling multiple
 * and display strings taken as the server sends them. Being Serializable lets it travel in a
 * Bundle or Intent, and showDouble turns multiple into the yes-or-no doubling answer.
 */
package com.obraren.gamesupport.signInDialog.data;

import java.io.Serializable;

/**
 * The sign-in answer shown by SignInDialog.
 */
public class SignInDialogBean implements Serializable {
    /** coins given today */
    private int value;
    /** days signed in the seven-day cycle */
    private int sign;
    /** 2 while today's coins can still be doubled */
    private int multiple;
    /**
     * These string fields stay null when the answer lacks them.
     */
    private String sign3WithCount;
    private String rewardUnit;
    private String windowName;
    private String rmb;
    private String redPackUrl;
    private String fromTitle;
    private String coinFrom;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * A count of days, e.g. 3 means the first three days of the cycle are signed.
     */
    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public String getSign3WithCount() {
        return sign3WithCount;
    }

    public void setSign3WithCount(String sign3WithCount) {
        this.sign3WithCount = sign3WithCount;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public void setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
    }

    public String getWindowName() {
        return windowName;
    }

    public void setWindowName(String windowName) {
        this.windowName = windowName;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getRedPackUrl() {
        return redPackUrl;
    }

    public void setRedPackUrl(String redPackUrl) {
        this.redPackUrl = redPackUrl;
    }

    public String getFromTitle() {
        return fromTitle;
    }

    public void setFromTitle(String fromTitle) {
        this.fromTitle = fromTitle;
    }

    public String getCoinFrom() {
        return coinFrom;
    }

    public void setCoinFrom(String coinFrom) {
        this.coinFrom = coinFrom;
    }

    /**
     * Whether today's coins can still be doubled.
     */
    public boolean showDouble() {
        // Any multiple above 1 counts, e.g. 2 gives true while 1 or the default 0 gives false.
        return multiple > 1;
    }
}
