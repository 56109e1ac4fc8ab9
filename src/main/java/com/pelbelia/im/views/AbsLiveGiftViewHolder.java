/*
 * Builds the shared part of a gift panel: a paged gift grid with a dot indicator, a send button, a
 * diamond balance and a recharge link, while subclasses supply the layout and loadData. init must
 * run first because it looks up the views that the other methods use, and showGiftList then fills
 * the pager and adds one indicator button per page. When the pager adapter reports a checked gift,
 * sending is enabled and the send count resets to "1"; a count pick overwrites it. Sends, gift
 * changes and balance taps go out through the ActionListener, and each call is skipped when none
 * is set.
 */
package com.pelbelia.im.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.interfaces.OnItemClickListener;
import com.iubgdfy.common.views.AbsViewHolder;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.LiveGiftPagerAdapter;
import com.pelbelia.im.bean.GiftBean;

import java.util.List;

public abstract class AbsLiveGiftViewHolder extends AbsViewHolder implements View.OnClickListener,
        LiveGiftPagerAdapter.ActionListener, OnItemClickListener<String> {

    /**
     * This count is restored whenever a new gift is checked. It is a string because counts arrive
     * as strings from onItemClick.
     */
    protected static final String DEFAULT_COUNT = "1";
    protected View mLoading;
    protected View mBtnSend;
    protected ViewPager mViewPager;
    protected RadioGroup mRadioGroup;
    protected LiveGiftPagerAdapter mLiveGiftPagerAdapter;
    protected ActionListener mActionListener;
    /**
     * The first isFirstLoadData call clears this flag, so a subclass can load its data only once
     * per holder.
     */
    protected boolean mFirstLoadData = true;
    protected TextView mCoinText; //我的钻石数
    /**
     * Holds the number of gifts to send, starting at DEFAULT_COUNT. onItemClick sets it and
     * onItemChecked resets it.
     */
    protected String mCount = DEFAULT_COUNT;

    public AbsLiveGiftViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsLiveGiftViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    public void init() {
        mLoading = findViewById(R.id.loading);
        mBtnSend = findViewById(R.id.btn_send);
        mCoinText = findViewById(R.id.coin);
        mViewPager = findViewById(R.id.viewPager);
        // Keeps up to five pages on each side of the current one alive, so paging back and forth
        // does not rebuild the gift grids.
        mViewPager.setOffscreenPageLimit(5);
        // Shows the stored balance; adding the empty string turns the value into text for setText.
        mCoinText.setText(CommonAppConfig.getInstance().getDiamondmeal() + "");
        mCoinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null){
                    mActionListener.forwardMyCoin();
                }
            }
        });
        // The recharge view and the balance text both lead to the same forwardMyCoin callback.
        findViewById(R.id.recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.forwardMyCoin();
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The group is looked up only after this listener is added, so it may still be
                // null here. The child at the page index is that page's indicator, and a missing
                // child is ignored.
                if (mRadioGroup != null) {
                    RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(position);
                    if (radioButton != null) {
                        radioButton.setChecked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRadioGroup = findViewById(R.id.radio_group);
        mBtnSend.setOnClickListener(this);
    }

    /**
     * 设置钻石数
     */
    public void setCoinText(int coin) {
        if (mCoinText != null) {
            mCoinText.setText(coin + "");
        }
    }

    public abstract void loadData();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {

            if (mActionListener != null) {
                mActionListener.onSendClick();
            }

        }

    }


    public void onResetSelect() {
        // Sending stays disabled until the next onItemChecked enables it again.
        mBtnSend.setEnabled(false);
        if (mLiveGiftPagerAdapter != null) {
            mLiveGiftPagerAdapter.childCancelChecked();
        }
    }

    @Override
    public void onItemChecked(GiftBean bean) {
        if (mActionListener != null) {
            mActionListener.onGiftChanged(bean);
        }
        mBtnSend.setEnabled(true);
        // Choosing a different gift drops any earlier count back to "1", e.g. a count of "10"
        // becomes "1".
        if (!DEFAULT_COUNT.equals(mCount)) {
            mCount = DEFAULT_COUNT;
        }
    }

    @Override
    public void onItemClick(String count, int position) {
        mCount = count;
    }

    public <T extends GiftBean> void showGiftList(List<T> list) {
        mLiveGiftPagerAdapter = new LiveGiftPagerAdapter<T>(mContext, list);
        mLiveGiftPagerAdapter.setActionListener(this);
        mViewPager.setAdapter(mLiveGiftPagerAdapter);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Adds one indicator button per adapter page, with ids starting at 10000 so page i gets id
        // i + 10000. The first button is checked to match page 0.
        int count = mLiveGiftPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.view_gift_indicator, mRadioGroup, false);
            radioButton.setId(i + 10000);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            mRadioGroup.addView(radioButton);
        }
    }

    protected boolean isFirstLoadData() {
        // Returns true only on the first call and false afterwards, e.g. true, false, false.
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * 点击回调
     */
    public interface ActionListener {
        void onGiftChanged(GiftBean bean);//选中的礼物改变

        void onSendClick();

        void forwardMyCoin();
    }
}
