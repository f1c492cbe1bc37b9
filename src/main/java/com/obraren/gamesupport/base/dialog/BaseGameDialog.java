package com.obraren.gamesupport.base.dialog;

import android.content.Context;

import com.obraren.sceneadsdk.view.BaseDialog;

/**
 * A game dialog for one business code (the activity comes from BaseDialog).
 */
public class BaseGameDialog extends BaseDialog {
    /** 业务code */
    protected String code;
    /** 1 once data was given */
    protected int state;
    /** whether the user opened it */
    protected boolean opened;

    public BaseGameDialog(Context context, int theme, int unused) {
        super(context, theme, unused);
    }
}
