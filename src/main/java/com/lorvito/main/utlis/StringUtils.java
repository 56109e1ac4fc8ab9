package com.lorvito.main.utlis;

import android.widget.TextView;

/**
 * Text helpers.
 */
public class StringUtils {

    /** The view's text without surrounding spaces. */
    public static String doViewToString(TextView view) {
        // trim removes only leading and trailing whitespace, not inner spaces.
        return view.getText().toString().trim();
    }
}
