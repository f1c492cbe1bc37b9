package com.obraren.gamesupport.signInDialog.data;

/**
 * Answer of fetchShowAd: 1 when the ad may be shown.
 */
public class SignInShowAdBean {
    private int isShow;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
