/*
 * Builds the app's common dialogs: a confirm prompt shown at once, and loading dialogs returned
 * unshown for the caller to show and dismiss.
 */
package com.iubgdfy.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.iubgdfy.common.R;

public class DialogUitl {

    /**
     * Receives the dialog and the message it showed when confirm is tapped.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * A message with cancel and confirm; confirm closes it and calls back.
     */
    public static void showSimpleDialog(Context context, final String content, final SimpleCallback callback) {
        // Shown immediately; cancel only closes it.
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_tip)
                .setMessage(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null callback, confirm still closes the dialog.
                        if (callback != null) {
                            callback.onConfirmClick((Dialog) dialog, content);
                        }
                    }
                })
                .show();
    }

    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        // Back cannot dismiss it, so the caller must call dismiss.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.text)).setText(text);
        return dialog;
    }

    public static Dialog loginAuthDialog(Context context) {
        // The same loading dialog with fixed text.
        return loadingDialog(context, "授权中...");
    }
}
