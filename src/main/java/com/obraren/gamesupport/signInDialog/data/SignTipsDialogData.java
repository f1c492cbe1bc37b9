package com.obraren.gamesupport.signInDialog.data;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in cycle for SignTipsDialog.
 */
public class SignTipsDialogData implements Serializable {
    /** the seven days */
    private List<SignDay> signConfig;
    /** days signed in the cycle */
    private int signDay;
    /** 1 when signed today */
    private int signStatus;

    public List<SignDay> getSignConfig() {
        return signConfig;
    }

    public void setSignConfig(List<SignDay> signConfig) {
        this.signConfig = signConfig;
    }

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }
}
