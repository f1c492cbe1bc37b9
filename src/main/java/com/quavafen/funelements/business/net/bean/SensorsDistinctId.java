package com.quavafen.funelements.business.net.bean;

/**
 * The Sensors Analytics id the server keeps for this user.
 */
public class SensorsDistinctId {

    private String distinctId;

    public String getDistinctId() {
        return distinctId;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }
}
