package com.quavafen.funelements.business.view;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The app's default pull-to-refresh header: a plain view.
 */
public class XmailiHeader extends View implements RefreshHeader {

    public XmailiHeader(Context context) {
        super(context);
    }
}
