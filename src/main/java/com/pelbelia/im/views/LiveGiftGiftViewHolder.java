/*
 * Gift panel that fetches the gift list from the server once, shows a loading view while waiting,
 * turns each JSON entry into a GiftBean, clears its checked flag and hands the list to
 * showGiftList.
 */
package com.pelbelia.im.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.GiftBean;
import com.pelbelia.im.http.ImHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftGiftViewHolder extends AbsLiveGiftViewHolder {
    private List<GiftBean> giftList=null;
    public LiveGiftGiftViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_gift_gift;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void loadData() {
        // Only the first call sends a request; later calls return at once.
        if (!isFirstLoadData()) {
            return;
        }
       giftList=new ArrayList<>();
        mLoading.setVisibility(View.VISIBLE);
        ImHttpUtil.getGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                giftList.clear();
                // A non-200 code or an empty list shows the server message instead of a grid. The
                // loading view is hidden in both cases.
                if (code == 200&&info.length>0) {

                    for(int i=0;i<info.length;i++){
                        giftList.add(JSON.parseObject(info[i],GiftBean.class));
                    }
                    for(GiftBean dataBean:giftList){
                       // Starts every gift unchecked, so no gift is selected when the panel first
                       // opens.
                       dataBean.setChecked(false);
                    }
                    showGiftList(giftList);
                } else {
                    ToastUtil.show(msg);
                }
                if (mLoading != null) {
                    mLoading.setVisibility(View.INVISIBLE);
                }
            }
        });

    }


}
