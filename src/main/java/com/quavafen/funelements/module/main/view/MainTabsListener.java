/*
 * Callback receiving the loaded main tabs and whether to show the simple desktop entry.
 */
package com.quavafen.funelements.module.main.view;

import com.quavafen.funelements.module.main.bean.MainTabBean;

import java.util.List;

public interface MainTabsListener {
    void onTabsLoaded(List<MainTabBean> tabs, boolean showSimpleDesktopEntry);
}
