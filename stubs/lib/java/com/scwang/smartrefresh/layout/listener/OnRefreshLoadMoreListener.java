/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served here). */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
