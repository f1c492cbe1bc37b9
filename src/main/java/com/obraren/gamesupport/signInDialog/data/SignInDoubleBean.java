package com.obraren.gamesupport.signInDialog.data;

/**
 * Answer of signDouble: the coin total after doubling.
 */
public class SignInDoubleBean {
    private long coin;

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
