/*
 * Shows a three-column grid on the person album page, filled with the integers 0 to 19 built
 * locally, so no request is made. The first loadData call fills it once. page stays 1 in this
 * class, so getList always replaces the data. convert binds nothing, so each cell shows
 * item_person_album as it is inflated.
 */
package com.lorvito.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.views.AbsCommonViewHolder;
import com.lorvito.main.R;

import java.util.ArrayList;
import java.util.List;

public class PseronAlbumViewHolder extends AbsCommonViewHolder {
    RecyclerView recyclerView;
    private PseronAlbumAdapter adapter;
    private int page = 1;

    public PseronAlbumViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.views_person_album;
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new PseronAlbumAdapter();
        // Three cells per row, so the 20 items fill six full rows plus a seventh row with two
        // cells.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (isFirstLoadData()) {
            getList();
        }
    }


    /**
     * Builds the list 0..19 and replaces the data when page is 1, or appends it otherwise.
     */
    private void getList() {

        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < 20; i++) {
            list.add(i);
        }
        if (page == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
    }

    public class PseronAlbumAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


        public PseronAlbumAdapter() {
            super(R.layout.item_person_album);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {

        }
    }
}
