// Stand-in for SmartRefreshLayout's RefreshLayout: the layout a header is made for.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
