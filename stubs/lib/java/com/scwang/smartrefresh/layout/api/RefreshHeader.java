/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served here): the header that
   a pull reveals; here the layout itself stands in as its own header. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
