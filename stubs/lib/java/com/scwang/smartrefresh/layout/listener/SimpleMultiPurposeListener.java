/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served here): follows the
   header while it is pulled (offset in pixels) and when it is let go. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener {

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                               int headerHeight, int extendHeight) {
    }

    public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
    }
}
