/*
 * Holds one pre-receive answer, filled by fastjson through its setters; fields the answer lacks
 * keep their defaults of null, 0 or false. NewUserDialog2 keeps its token for the claim and shows
 * its rewardWatchAdTip.
 */
package com.obraren.gamesupport.data;

/**
 * A red packet handed out before the claim: its token is redeemed once by RewardController.receiveReward.
 */
public class PreReceiveBean {
    private String code;
    /**
     * The claim key that RewardController.receiveReward sends as the token body field.
     */
    private String token;
    /** 1: the reward video must be watched first */
    private int watchAd;
    /**
     * Text that NewUserDialog2 shows as the packet's tip.
     */
    private String rewardWatchAdTip;
    private String adId;
    private boolean checkCsj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getWatchAd() {
        return watchAd;
    }

    public void setWatchAd(int watchAd) {
        this.watchAd = watchAd;
    }

    public String getRewardWatchAdTip() {
        return rewardWatchAdTip;
    }

    public void setRewardWatchAdTip(String rewardWatchAdTip) {
        this.rewardWatchAdTip = rewardWatchAdTip;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isCheckCsj() {
        return checkCsj;
    }

    public void setCheckCsj(boolean checkCsj) {
        this.checkCsj = checkCsj;
    }
}
