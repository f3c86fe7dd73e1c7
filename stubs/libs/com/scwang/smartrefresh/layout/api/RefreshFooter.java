// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the view below the content.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
