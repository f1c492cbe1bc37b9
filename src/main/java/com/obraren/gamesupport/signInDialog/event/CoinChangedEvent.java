/*
 * Carries one signDouble progress step and, for the finished step, the SignInDoubleBean answer.
 */
package com.obraren.gamesupport.signInDialog.event;

import com.obraren.gamesupport.signInDialog.data.SignInDoubleBean;

/**
 * Progress of SignInApi.signDouble: 0 sent, 1 done (with the answer), 2 failed.
 */
public class CoinChangedEvent {
    private final int type;
    private final SignInDoubleBean bean;

    /**
     * Used for the sent and failed steps, which have no answer, so getBean returns null.
     */
    public CoinChangedEvent(int type) {
        this(type, null);
    }

    public CoinChangedEvent(int type, SignInDoubleBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public SignInDoubleBean getBean() {
        return bean;
    }
}
