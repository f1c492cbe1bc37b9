/*
 * On create, asks the sign-in API to sign in for today. On success it opens the sign-in dialog
 * with the returned bean, and on failure it shows a toast; it finishes in both cases.
 */
package com.quavafen.funelements.module.sign;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.obraren.gamesupport.signInDialog.SignInDialog;
import com.obraren.gamesupport.signInDialog.api.SignInApi;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.sceneadsdk.net.ResponseCallback;
import com.quavafen.funelements.R;

/**
 * Signs in today and opens the sign-in popup with the answer; it has no screen of its own.
 */
public class SignActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignInApi.getInstance(this).signIn(new ResponseCallback<SignInDialogBean>() {
            @Override
            public void onSuccess(SignInDialogBean bean) {
                // The dialog is started before finish, so it receives an activity that is still
                // live.
                SignInDialog.start(SignActivity.this, bean);
                finish();
            }

            @Override
            public void onFail(String msg) {
                // The toast uses the application context because this activity is about to finish.
                Toast.makeText(getApplicationContext(), R.string.gamesupport_sign_in_fail_tip, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
