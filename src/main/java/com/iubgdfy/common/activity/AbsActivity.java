package com.iubgdfy.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.iubgdfy.common.utils.DialogUitl;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), then runs main().
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void showLoadingDialog(String text) {
        closeLoadingDialog();
        mLoadingDialog = DialogUitl.loadingDialog(mContext, text);
        mLoadingDialog.show();
    }

    protected void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        closeLoadingDialog();
        super.onDestroy();
    }
}
