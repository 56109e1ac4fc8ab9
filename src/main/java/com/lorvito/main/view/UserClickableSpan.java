package com.lorvito.main.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorvito.main.activity.PersonActivity;

/**
 * A user's name in a line of text that opens that user's profile when tapped.
 */
public class UserClickableSpan extends ClickableSpan {
    private final Context mContext;
    private final String mUid;

    private UserClickableSpan(Context context, String uid) {
        mContext = context;
        mUid = uid;
    }

    /** Appends name to builder as a link to the profile of uid. */
    public static void setClickableSpan(Context context, SpannableStringBuilder builder, String name, String uid) {
        // start is taken before the append. With builder "ab " (3 chars) and name "xyz", the span
        // covers 3 to 6.
        int start = builder.length();
        builder.append(name);
        // EXCLUSIVE_EXCLUSIVE keeps text typed or appended right after the name out of the link.
        builder.setSpan(new UserClickableSpan(context, uid), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View widget) {
        PersonActivity.toShowPersonInfo(mContext, mUid);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the colour is set and super is not called, so the default link underline is not
        // drawn.
        ds.setColor(0xFFF87F61);
    }
}
