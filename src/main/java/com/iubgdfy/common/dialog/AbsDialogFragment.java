/*
 * Builds each dialog in onCreateDialog: it inflates getLayoutId() into mRootView, puts it in a
 * Dialog with the app's dialog style, then calls main(). One optional LifeCycleListener is told
 * when the fragment starts and when its dialog is dismissed.
 */
package com.iubgdfy.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.iubgdfy.common.R;

/**
 * Base of the app's dialogs: shows the layout from getLayoutId(), then runs main(); a
 * LifeCycleListener hears when it is shown and hidden.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    public interface LifeCycleListener {
        void onDialogFragmentShow(AbsDialogFragment fragment);

        void onDialogFragmentHide(AbsDialogFragment fragment);
    }

    protected Context mContext;
    protected View mRootView;
    private LifeCycleListener mLifeCycleListener;

    protected abstract int getLayoutId();

    protected abstract void main();

    public void setLifeCycleListener(LifeCycleListener listener) {
        mLifeCycleListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity; it is only set here, so mContext is null before the dialog is
        // created.
        mContext = getActivity();
        // Inflated with no parent, because the Dialog becomes the view's container.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(mRootView);
        // Runs after setContentView, so main() can look up views in mRootView.
        main();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again, e.g. after the app comes back from the background, so the show
        // callback may fire more than once.
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDialogFragmentShow(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires after the base class handles the dismiss, however the dialog was closed.
        super.onDismiss(dialog);
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDialogFragmentHide(this);
        }
    }
}
