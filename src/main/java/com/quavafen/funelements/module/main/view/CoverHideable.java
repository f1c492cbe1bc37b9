/*
 * Lets a caller hide a view's cover layer; StartupView implements it.
 */
package com.quavafen.funelements.module.main.view;

public interface CoverHideable {
    void hideCover();
}
