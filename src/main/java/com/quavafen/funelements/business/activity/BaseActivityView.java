package com.quavafen.funelements.business.activity;

/**
 * What a presenter may ask of its screen.
 */
public interface BaseActivityView {
    void showEmptyView();

    void hideEmptyView();

    void showLoadingDialog();

    void hideLoadingDialog();
}
