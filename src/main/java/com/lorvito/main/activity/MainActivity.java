/*
 * Switches among four tabs: the first three are pages built lazily into one shared container, and
 * the fourth shows a fixed row of links instead of a page. Tab clicks and onResume both go through
 * showPage, which records the current tab and detaches every other built page. It then adds the
 * chosen page and reloads its data each time. On a sign-out event from EventBus, every built page
 * is destroyed, so showPage builds new ones for the next user.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.views.AbsCommonViewHolder;
import com.lorvito.main.R;
import com.lorvito.main.event.LogOutBean;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.views.MainFindViewHolder;
import com.lorvito.main.views.MainHomeNearViewHolder;
import com.lorvito.main.views.MainHomeNewPeopleViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The main screen of a signed-in user: the nearby and new-people videos, discover, and the "me" page.
 */
public class MainActivity extends AbsActivity {

    private ViewGroup mContainer;
    private ViewGroup mMeLinks;
    /**
     * Tab views in the order nearby, new people, discover, me; a tab's index is the page number
     * passed to showPage.
     */
    private View[] mTabs;
    /**
     * Built pages by index 0 to 2, null until first shown or after sign-out; the me tab, index 3,
     * has no entry here.
     */
    private final AbsCommonViewHolder[] mPages = new AbsCommonViewHolder[3];
    /**
     * Last tab shown, which onResume restores; starts at 0 and is reset to 0 on sign-out.
     */
    private int mPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        mContainer = findViewById(R.id.container);
        mMeLinks = findViewById(R.id.me_links);
        EventBus.getDefault().register(this);
        mTabs = new View[]{findViewById(R.id.tab_near), findViewById(R.id.tab_new), findViewById(R.id.tab_find), findViewById(R.id.tab_me)};
        for (int i = 0; i < mTabs.length; i++) {
            final int page = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
        }
        for (int i = 0; i < mMeLinks.getChildCount(); i++) {
            // Each link's tag holds the full class name of the activity it opens, and the
            // signed-in uid goes along as toUid.
            final String screen = (String) mMeLinks.getChildAt(i).getTag();
            mMeLinks.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().setClassName(mContext, screen).putExtra("toUid", CommonAppConfig.getInstance().getUid()));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Beneath the login screen until sign-in ends: the pages load once a user is signed in.
        if (!TextUtils.isEmpty(CommonAppConfig.getInstance().getToken())) {
            showPage(mPage);
        }
    }

    /** Signed out in settings: this user's pages go, and the next user's load when sign-in ends. */
    @Subscribe
    public void onLogOut(LogOutBean e) {
        for (int i = 0; i < mPages.length; i++) {
            if (mPages[i] != null) {
                mPages[i].removeFromParent();
                mPages[i].onDestroy();
                mPages[i] = null;
            }
        }
        // The next signed-in user starts on the nearby page when onResume calls showPage.
        mPage = 0;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showPage(int page) {
        mPage = page;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == page);
        }
        // Hidden pages are marked unshown and detached but kept, so returning to their tab reuses
        // the same holder.
        for (int i = 0; i < mPages.length; i++) {
            if (mPages[i] != null && i != page) {
                mPages[i].setShowed(false);
                mPages[i].removeFromParent();
            }
        }
        // A page equal to mPages.length, that is 3, is the me tab: the link row shows, and since
        // the loop above detached every page, the container is left empty.
        mMeLinks.setVisibility(page == mPages.length ? View.VISIBLE : View.GONE);
        if (page == mPages.length) {
            // The "me" page refreshes the signed-in user's info, which the screens it opens show from the cache.
            MainHttpUtil.getUserInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 200 && info.length > 0) {
                        CommonAppConfig.getInstance().setUserBean(JSON.parseObject(info[0], UserBean.class));
                    }
                }
            });
            return;
        }
        // A page is built on its first visit: 0 builds the nearby holder, 1 the new-people holder,
        // and any other index the discover holder.
        if (mPages[page] == null) {
            mPages[page] = page == 0 ? new MainHomeNearViewHolder(mContext, mContainer)
                    : page == 1 ? new MainHomeNewPeopleViewHolder(mContext, mContainer) : new MainFindViewHolder(mContext, mContainer);
            // Ties the holder to this activity's lifecycle, once, at creation.
            mPages[page].subscribeActivityLifeCycle();
        }
        mPages[page].addToParent();
        // Data reloads on every tab visit and every onResume, not only when the page is built.
        mPages[page].loadData();
        mPages[page].setShowed(true);
    }
}
