/*
 * A launcher screen whose whole content is a StartupView. The view drives the launch sequence and
 * calls back when it is done; the activity then opens the game screen and finishes itself.
 */
package com.quavafen.funelements.module.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.funelements.module.main.view.StartupView;
import com.quavafen.funelements.module.mainGame.MainGameActivity;

/**
 * The launcher: shows the launch ad view full screen, then opens the game screen.
 */
public class MainActivity extends AppCompatActivity {

    private StartupView startupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startupView = new StartupView(this);
        setContentView(startupView);
        // The callback is set before show, so a launch that completes at once still reaches
        // openGame.
        startupView.setOnFinishLaunchCallback(this::openGame);
        startupView.show(this);
    }

    private void openGame() {
        startActivity(new Intent(this, MainGameActivity.class));
        // Finishing takes the launcher off the back stack, so Back from the game does not return
        // here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startupView.resumeLaunch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startupView.pauseLaunch();
    }
}
