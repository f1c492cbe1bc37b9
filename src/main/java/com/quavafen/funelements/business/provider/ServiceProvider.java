/*
 * An eager singleton that owns one PushService, so every caller of getPushService shares the same
 * instance.
 */
package com.quavafen.funelements.business.provider;

import com.quavafen.funelements.business.push.PushService;

/**
 * Hands out the app's shared services.
 */
public final class ServiceProvider {

    private static final ServiceProvider INSTANCE = new ServiceProvider();

    /**
     * Built with the provider when the class loads and never replaced.
     */
    private final PushService pushService = new PushService();

    private ServiceProvider() {
    }

    public static ServiceProvider getInstance() {
        return INSTANCE;
    }

    public PushService getPushService() {
        return pushService;
    }
}
