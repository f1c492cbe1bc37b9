/*
 * Carries one fetchShowAd progress step and, for the finished step, the SignInShowAdBean answer.
 */
package com.obraren.gamesupport.signInDialog.event;

import com.obraren.gamesupport.signInDialog.data.SignInShowAdBean;

/**
 * Progress of SignInApi.fetchShowAd: 0 sent, 1 done (with the answer), 2 failed.
 */
public class CloseAdEvent {
    private final int type;
    private final SignInShowAdBean bean;

    /**
     * Used for the sent and failed steps, which have no answer, so getBean returns null.
     */
    public CloseAdEvent(int type) {
        this(type, null);
    }

    public CloseAdEvent(int type, SignInShowAdBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public SignInShowAdBean getBean() {
        return bean;
    }
}
