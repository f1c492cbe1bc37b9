package com.quavafen.funelements.module.main.presenter;

import android.content.Context;
import android.util.Log;

import com.quavafen.funelements.module.main.model.MainServerApi;
import com.quavafen.funelements.module.main.view.CoverHideable;

/**
 * Asks the server for the main tabs, then lifts the launch view's cover (also when asking failed).
 */
public class MainTabPresenter {

    private final MainServerApi serverApi;
    private final CoverHideable coverView;

    public MainTabPresenter(Context context, CoverHideable coverView) {
        this.serverApi = new MainServerApi(context);
        this.coverView = coverView;
    }

    public void requestData() {
        serverApi.requestTabs(response -> coverView.hideCover(), error -> {
            Log.w("MainTabPresenter", "tabs: " + error);
            coverView.hideCover();
        });
    }
}
