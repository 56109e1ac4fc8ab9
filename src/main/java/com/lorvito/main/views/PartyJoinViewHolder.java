/*
 * Lists the parties the user has joined as a paged, pull-to-refresh list from
 * MainHttpUtil.myJoinParty and opens PartyDetailsActivity when a row is tapped. The field page
 * holds the next page to request; refresh resets it to 1, and a success with 15 or more rows
 * advances it. The first load calls autoRefresh, so the initial request comes from onRefresh. The
 * inner PartyListAdapter draws each PartyJoinBean.DataBean row with the same layout the
 * created-parties list uses.
 */
package com.lorvito.main.views;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.DateUtils;
import com.iubgdfy.common.utils.JsonUtil;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.views.AbsCommonViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.activity.PartyDetailsActivity;
import com.lorvito.main.bean.PartyJoinBean;
import com.lorvito.main.http.MainHttpUtil;

public class PartyJoinViewHolder extends AbsCommonViewHolder {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private PartyListAdapter adapter;
    private LinearLayout lin_empty;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a full page.
     */
    private int page = 1;



    public PartyJoinViewHolder(Context context, ViewGroup parentView) {

        super(context, parentView);




    }
    @Override
    protected int getLayoutId() {
        return R.layout.views_party;
    }

    @Override
    public void init() {
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        lin_empty = findViewById(R.id.lin_empty);
        adapter = new PartyListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starting again at page 1 lets the next success replace the data instead of
                // appending.
                page = 1;
                getList();
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(mContext, PartyDetailsActivity.class);
                // tag carries the party id, and type "0" goes with this joined list, while the
                // created list sends "1".
                intent.putExtra("tag", adapter.getData().get(position).getId());
                intent.putExtra("type", "0");
                mContext.startActivity(intent);
            }
        });

    }
    @Override
    public void loadData() {
        // Only the first call loads; autoRefresh shows the header and runs onRefresh, which resets
        // page and fetches.
        if (isFirstLoadData()) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    private void getList() {
        MainHttpUtil.myJoinParty( page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Both indicators are stopped before the code check, so a response other than 200
                // still ends the refresh or load more that started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200 && info != null && info.length > 0) {
                    L.w("我参与的:"+info[0]);

                    PartyJoinBean bean = JsonUtil.getJsonToBean(info[0], PartyJoinBean.class);
                    // Page 1 replaces the data, or with a null or empty list hides the
                    // RecyclerView and shows the empty view without clearing the adapter; later
                    // pages append any non-null list.
                    if (page == 1) {

                        if(bean.getData() != null  && !bean.getData().isEmpty()){
                            adapter.setNewData(bean.getData());
                            lin_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }else{
                            lin_empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else if (bean.getData() != null) {
                        adapter.addData(bean.getData());
                    }
                    // 15 rows count as a full page. For example, 15 rows keep load more open and
                    // move page from 2 to 3, while 4 rows or a null list finish with no more data.
                    if(bean.getData() != null && bean.getData().size()>=15){
                        // Finishes after 300 ms as a success with more data available.
                        refreshLayout.finishLoadMore(300,true,false);
                        page++;
                    }else {
                        refreshLayout.finishLoadMore(300,true,true);  //不足一页时不再加载更多
                    }
                }
            }

        });


    }

    /**
     * Binds each joined party into item_party_list2 with avatar, title, organiser nickname,
     * address, formatted start time and reward, logging the title as it binds.
     */
    public class PartyListAdapter extends  BaseQuickAdapter<PartyJoinBean.DataBean, BaseViewHolder>{


        public PartyListAdapter(){
            super(R.layout.item_party_list2);
        }
        @Override
        protected void convert(BaseViewHolder helper,PartyJoinBean.DataBean item) {
            RoundedImageView ivHead = helper.getView(R.id.iv_head);
            // getUser() is read for both the avatar and the nickname, so each item is expected to
            // carry its user.
            Glide.with(mContext).load(item.getUser().getAvatar()).into(ivHead);
            L.w("主题;"+item.getTitle());
            helper.setText(R.id.tv_title,item.getTitle());
            helper.setText(R.id.tv_nickName,item.getUser().getNickname());
            helper.setText(R.id.tv_address,item.getAddr());
            helper.setText(R.id.tv_time, DateUtils.format_yyyy_MM_dd_hh_mm(item.getStart_time()));
            helper.setText(R.id.tv_amount,item.getReward());
        }
    }
}
