/*
 * A Dialog, despite its name, that sits at the bottom of the screen at full width. Each of its
 * three buttons closes it first. Only the two pay buttons then report a type to the listener, and
 * cancel just closes the sheet.
 */
package com.iubgdfy.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.iubgdfy.common.R;

/**
 * A sheet at the bottom of the screen that asks for the pay type: "alipay" or "wxpay".
 */
public class PaySelectFragment extends Dialog implements View.OnClickListener {

    public interface OnPayListener {
        void onPay(String type);
    }

    private OnPayListener mOnPayListener;

    public PaySelectFragment(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnPayListener(OnPayListener listener) {
        mOnPayListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_select);
        // Set after setContentView, so the window already holds the layout when it is moved to the
        // bottom and widened.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_alipay).setOnClickListener(this);
        findViewById(R.id.btn_wxpay).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first for every button, cancel included.
        dismiss();
        if (v.getId() != R.id.btn_cancel && mOnPayListener != null) {
            // Any id other than btn_alipay maps to "wxpay"; nothing is reported if no listener is
            // set.
            mOnPayListener.onPay(v.getId() == R.id.btn_alipay ? "alipay" : "wxpay");
        }
    }
}
