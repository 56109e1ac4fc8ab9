/*
 * Shows a dialog of three buttons and, on a tap, closes itself and tells the hosting
 * WalletActivity which record list to show.
 */
package com.lorvito.main.dialog;

import android.view.View;

import com.iubgdfy.common.dialog.AbsDialogFragment;
import com.lorvito.main.R;
import com.lorvito.main.activity.WalletActivity;

/**
 * Picks which records the wallet lists: recharge, spending or withdrawal.
 */
public class WalletStatusSelectFragment extends AbsDialogFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wallet_status;
    }

    @Override
    protected void main() {
        // All three buttons share this fragment's onClick, which tells them apart by view id.
        mRootView.findViewById(R.id.btn_recharge_log).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_pay_log).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_withdraw_log).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is closed before the wallet switches lists.
        dismiss();
        // The cast needs the host to be WalletActivity; any other host throws ClassCastException.
        WalletActivity wallet = (WalletActivity) getActivity();
        if (v.getId() == R.id.btn_recharge_log) {
            wallet.onRecharge();
        } else if (v.getId() == R.id.btn_pay_log) {
            wallet.onTransaction();
        } else {
            // Any id other than the two above, here btn_withdraw_log, picks withdrawals.
            wallet.onWithdrawal();
        }
    }
}
