/*
 * Gives every screen the same startup: onCreate may switch to a white status bar, sets the layout
 * from getLayoutId(), then calls main(), so subclasses find their views from main() onward. It
 * keeps at most one loading dialog at a time and a list of LifeCycleListeners that hear onResume,
 * onPause and onDestroy. On destroy it closes the loading dialog, notifies the listeners and then
 * empties the list. It also has ready-made prompts, and two of them open the membership and
 * recharge screens through ARouter routes.
 */
package com.iubgdfy.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.iubgdfy.common.R;
import com.iubgdfy.common.interfaces.LifeCycleListener;
import com.iubgdfy.common.utils.ClickUtil;
import com.iubgdfy.common.utils.DialogUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), then runs main().
 */
public abstract class AbsActivity extends AppCompatActivity {

    /**
     * The activity itself, set at the start of onCreate, so it is null if read before then.
     */
    protected Context mContext;
    private Dialog mLoadingDialog;
    /**
     * Holds no duplicates, because addLifeCycleListener checks contains() first; it is emptied in
     * onDestroy.
     */
    private final List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();
    protected final String mTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Checked before setContentView so the window colours are set before the layout is shown;
        // the light-status-bar flag makes the icons dark so they stay visible on white.
        if (isStatusBarWhite()) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(getLayoutId());
        // Runs after setContentView, so findViewById works inside main().
        main();
    }

    protected abstract int getLayoutId();

    /**
     * True for a screen with a white status bar and dark icons on it.
     */
    protected boolean isStatusBarWhite() {
        return false;
    }

    /**
     * Empty by default; subclasses put their setup here instead of overriding onCreate.
     */
    protected void main() {
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Asks whether to spend one chat card (remainTalkNum left) to start a chat; confirm calls back.
     */
    protected void showChatPayDialog(int remainTalkNum, DialogUitl.SimpleCallback callback) {
        // The count is placed inside the message text, so 3 gives a prompt that says three cards
        // are left; what happens on confirm is up to DialogUitl and the callback.
        DialogUitl.showSimpleDialog(mContext, "开始新的聊天将消耗1张聊天卡（剩余" + remainTalkNum + "张），确定吗？", callback);
    }

    /**
     * Offers VIP: the button opens the membership screen.
     */
    protected void showOpenMenberDialog(String title, String subtitle, String buttonText) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(subtitle)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The route is resolved by ARouter only when the button is tapped.
                        ARouter.getInstance().build("/main/MemberActivity").navigation();
                    }
                })
                .show();
    }

    /**
     * Too few diamonds: the button opens the recharge screen.
     */
    protected void showBalanceEnoughDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("钻石余额不足")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ARouter.getInstance().build("/main/RechargeActivity").navigation();
                    }
                })
                .show();
    }

    protected void showLoadingDialog(String text) {
        // Closing first keeps only one loading dialog, so a second call replaces the text rather
        // than stacking dialogs.
        closeLoadingDialog();
        mLoadingDialog = DialogUitl.loadingDialog(mContext, text);
        mLoadingDialog.show();
    }

    protected void closeLoadingDialog() {
        // The null check makes extra calls do nothing, so onDestroy can call this even when no
        // dialog was shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * False for a tap that follows the previous accepted one too quickly.
     */
    public boolean isClick() {
        return ClickUtil.canClick();
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // contains() compares with equals, so adding the same listener twice leaves one entry.
        if (!mLifeCycleListeners.contains(listener)) {
            mLifeCycleListeners.add(listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loops over a copy, so a listener that adds another listener during the callback does not
        // break the iteration.
        for (LifeCycleListener l : new ArrayList<>(mLifeCycleListeners)) {
            l.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycleListener l : new ArrayList<>(mLifeCycleListeners)) {
            l.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the dialog is not left attached to the window of a
        // finished activity.
        closeLoadingDialog();
        for (LifeCycleListener l : new ArrayList<>(mLifeCycleListeners)) {
            l.onDestroy();
        }
        // Emptying the list drops the references to the listeners once the screen is gone.
        mLifeCycleListeners.clear();
        super.onDestroy();
    }
}
