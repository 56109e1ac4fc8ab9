/*
 * Shows a one-button dialog from dialog_withdrawal_success whose confirm button only dismisses it.
 */
package com.lorvito.main.dialog;

import android.view.View;

import com.iubgdfy.common.dialog.AbsDialogFragment;
import com.lorvito.main.R;

/**
 * Tells the user that the withdrawal was requested; "确定" closes it.
 */
public class WithdrawalSuccessFragment extends AbsDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_withdrawal_success;
    }

    @Override
    protected void main() {
        // Nothing else is attached, so closing it changes no wallet state.
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
