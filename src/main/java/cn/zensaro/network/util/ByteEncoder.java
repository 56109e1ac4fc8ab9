/*
 * Encodes bytes with the URL-safe Base64 alphabet, no line breaks and padding kept, as a char
 * array.
 */
package cn.zensaro.network.util;

import android.util.Base64;

/** Bytes as URL-safe Base64 text. */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static char[] encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE).toCharArray();
    }
}
