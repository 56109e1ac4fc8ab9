/*
 * Builds a comment dialog pinned to the bottom of the screen at full width. The constructor sets
 * the hint and wires the send button. Send trims the text, ignores empty input, and otherwise
 * closes the dialog before handing the text to the caller's listener.
 */
package com.lorvito.main.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvito.main.R;

/**
 * A comment box at the bottom of the screen: send hands the typed text to the listener and closes.
 */
public class TrillCommentInputDialog extends Dialog {

    public interface OnSendCommentListener {
        void sendComment(String content);
    }

    public TrillCommentInputDialog(Context context, String hint, final OnSendCommentListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_comment_input);
        final EditText input = findViewById(R.id.et_comment);
        input.setHint(hint);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                // Text made only of spaces trims to empty, so tapping send then keeps the dialog
                // open and calls nothing.
                if (!TextUtils.isEmpty(content)) {
                    dismiss();
                    listener.sendComment(content);
                }
            }
        });
        // Placement is set once the content view exists: the window spans the screen's width, and
        // its height wraps the input.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
