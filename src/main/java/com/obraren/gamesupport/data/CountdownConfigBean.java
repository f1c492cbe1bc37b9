package com.obraren.gamesupport.data;

/**
 * A server config value (key "5": the close countdown in seconds).
 */
public class CountdownConfigBean {
    private String configValue;

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
