package com.obraren.gamesupport.data;

/**
 * Red-packet config of one business code; handed to the game as JSON.
 */
public class RedpackConfigBean {
    private String code;
    private int watchAd;
    private String adId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getWatchAd() {
        return watchAd;
    }

    public void setWatchAd(int watchAd) {
        this.watchAd = watchAd;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
