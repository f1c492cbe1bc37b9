/*
 * Hides a view with GONE, so it also stops taking layout space.
 */
package com.obraren.gamesupport.utils;

import android.view.View;

public class ViewUtils {

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }
}
