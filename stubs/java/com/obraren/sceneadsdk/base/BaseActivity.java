// Stand-in for the ad SDK's BaseActivity: an AppCompatActivity with a loading-dialog hook.
package com.obraren.sceneadsdk.base;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.sceneadsdk.utils.DialogUtils;

public class BaseActivity extends AppCompatActivity {
    public boolean isDestory() {
        return isDestroyed();
    }

    protected AlertDialog createDialog() {
        return DialogUtils.createLoadingDialog(this);
    }

    /** The base shows no dialog of its own. */
    protected boolean isDialogShow() {
        return false;
    }
}
