package com.obraren.gamesupport.signInDialog.data;

import java.io.Serializable;

/**
 * One day of the sign-in cycle and its coins.
 */
public class SignDay implements Serializable {
    private int drawValue;

    public int getDrawValue() {
        return drawValue;
    }

    public void setDrawValue(int drawValue) {
        this.drawValue = drawValue;
    }
}
