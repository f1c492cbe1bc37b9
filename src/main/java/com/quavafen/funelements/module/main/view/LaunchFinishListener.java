/*
 * Callback StartupView runs once, when its launch screen is hidden.
 */
package com.quavafen.funelements.module.main.view;

public interface LaunchFinishListener {
    void onLaunchFinished();
}
