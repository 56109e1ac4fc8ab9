/* Stand-in for the Tencent video SDK's TXVodPlayConfig: the player's settings; none are read here. */
package com.tencent.rtmp;

public class TXVodPlayConfig {
}
