/*
 * Game screen's view contract; it adds nothing to BaseActivityView.
 */
package com.quavafen.funelements.module.mainGame;

import com.quavafen.funelements.business.activity.BaseActivityView;

public interface MainGameView extends BaseActivityView {
}
