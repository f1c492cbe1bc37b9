package com.obraren.gamesupport.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad codes of the named ad positions.
 */
public class AdPositionConfig {
    private static final Map<String, String> POSITIONS = new HashMap<>();

    static {
        // 红包激励视频
        POSITIONS.put("game_redpack", "436");
    }

    public static String getAdPosition(String name) {
        return POSITIONS.get(name);
    }
}
