package com.obraren.gamesupport.config;

import com.quavafen.funelements.AppConstants;

/**
 * The game server's base URL: System property server.host, else AppConstants.serverHost. Read on every call.
 */
public class ServerUrlConfig {

    public static String getBaseUrl() {
        String host = System.getProperty("server.host", AppConstants.serverHost);
        return host.endsWith("/") ? host : host + "/";
    }
}
