/*
 * Splits the gift list into pages of eight, and lays each page out as a four-column grid of
 * inflated item views in instantiateItem. Tapping an item clears the checked flag on every bean
 * and the selected state on every item view built so far. It then checks the tapped gift and hands
 * it to the listener. A page that is built again takes its selected state from the bean's flag, so
 * the pick stays shown after paging away and back.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iubgdfy.common.glide.ImgLoader;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel's pages, eight gifts each; picking a gift unpicks the one picked before.
 */
public class LiveGiftPagerAdapter<T extends GiftBean> extends PagerAdapter {

    private static final int PAGE_SIZE = 8;
    private final Context mContext;
    private final List<T> mList;
    /**
     * Every item view ever inflated is added here, and none is removed when destroyItem drops its
     * page. childCancelChecked walks this list to unselect them all.
     */
    private final List<View> mItemViews = new ArrayList<>();
    private ActionListener mActionListener;

    public LiveGiftPagerAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 17 gifts give (17 + 7) / 8 = 3 pages, 16 give exactly 2, and an empty
        // list gives 0.
        return (mList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page GridLayout itself as the key object, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridLayout page = new GridLayout(mContext);
        page.setColumnCount(4);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Page position holds indices from position * 8 up to, but not including, the smaller of
        // the list size and (position + 1) * 8. For example, page 2 of 17 gifts holds only index
        // 16.
        for (int i = position * PAGE_SIZE; i < Math.min(mList.size(), (position + 1) * PAGE_SIZE); i++) {
            final T bean = mList.get(i);
            final View item = inflater.inflate(R.layout.item_live_gift, page, false);
            ImgLoader.display(mContext, bean.getIco_avatar(), (ImageView) item.findViewById(R.id.icon));
            ((TextView) item.findViewById(R.id.name)).setText(bean.getTitle());
            ((TextView) item.findViewById(R.id.price)).setText(bean.getPrice() + "钻石");
            // The selected state is restored from the bean, so a recreated page still marks the
            // gift picked earlier.
            item.setSelected(bean.isChecked());
            item.setTag(bean);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first leaves exactly one gift checked once the tapped one is set
                    // below.
                    childCancelChecked();
                    bean.setChecked(true);
                    item.setSelected(true);
                    if (mActionListener != null) {
                        mActionListener.onItemChecked(bean);
                    }
                }
            });
            mItemViews.add(item);
            page.addView(item);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the page view is removed; the bean flags keep the current pick.
        container.removeView((View) object);
    }

    /** No gift picked. */
    public void childCancelChecked() {
        // Clears every bean, including those on pages not currently built.
        for (T bean : mList) {
            bean.setChecked(false);
        }
        for (View item : mItemViews) {
            item.setSelected(false);
        }
    }

    public interface ActionListener {
        /**
         * Called after the bean's checked flag is already set.
         */
        void onItemChecked(GiftBean bean);
    }
}
