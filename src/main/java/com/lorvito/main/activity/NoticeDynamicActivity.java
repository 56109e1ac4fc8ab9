/*
 * Shows a paged list of notices fetched with type "2", supports pull-to-refresh and load-more, and
 * lets the user mark notices read one at a time or all at once. The refresh listener and getList
 * share the page counter: refresh sets it to 1, and each response of ten or more items advances
 * it. The read calls go to the server first, then update item status through the inner adapter,
 * adjust mUnreadCount, re-run setUnreadCount for the clear button, and post NoticeRedEvent(2) on
 * the default EventBus. Tapping an item also opens DynamicDetailsActivity, passing the item's
 * item_id as the "id" extra.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.JsonUtil;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.StringUtil;
import com.iubgdfy.common.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.NoticeDynamicBean;
import com.lorvito.main.event.NoticeRedEvent;
import com.lorvito.main.http.MainHttpUtil;
import com.pelbelia.im.utils.ImDateUtil;

import org.greenrobot.eventbus.EventBus;

public class NoticeDynamicActivity extends AbsActivity implements View.OnClickListener {
    private NoticeDynamicAdapter adapter;
    private ImageView back;
    private LinearLayout lin_empty;
    RecyclerView recyclerView;      //列表
    SmartRefreshLayout refreshLayout;
    /**
     * Next page to request: it starts at 1, is reset to 1 by refresh, and is incremented only
     * after a response of at least ten items.
     */
    private int page = 1;
    private ImageView msg_clear_btn;
    /**
     * Unread total taken from the server on every list response, lowered by one per single read
     * and zeroed by clear-all; it only drives the clear button's visibility.
     */
    private int mUnreadCount;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_notice;
    }

    @Override
    protected void main() {
        back = findViewById(R.id.back);//返回键
        refreshLayout = findViewById(R.id.refresh_layout);//刷新动画
        recyclerView = findViewById(R.id.recyclerView);//列表
        lin_empty = findViewById(R.id.lin_empty);//空布局
        msg_clear_btn = findViewById(R.id.msg_clear_btn);//清除未读
        msg_clear_btn.setOnClickListener(this);
        back.setOnClickListener(this);
        adapter = new NoticeDynamicAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设为垂直滚动
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page =1;
                getList();
            }
        });
        // autoRefresh fires onRefresh, so the first page loads through the same path as a manual
        // pull.
        refreshLayout.autoRefresh();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener parameter shadows the field, so the outer adapter is named
                // explicitly; items with no usernews are ignored entirely, with no read call and
                // no navigation.
                NoticeDynamicBean.DataBean dataBean = NoticeDynamicActivity.this.adapter.getData().get(position);
                if(dataBean!=null&&dataBean.getUsernews()!=null){
                    // Status 1 means unread, which shows the red dot in convert, and 2 means read;
                    // the detail screen opens at once without waiting for the read response.
                    if(dataBean.getStatus() == 1){
                        MainHttpUtil.resetread(dataBean.getId()+"", new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                NoticeDynamicActivity.this.adapter.clearMsg(position);
                                // For example, a count of 1 becomes 0 and setUnreadCount then
                                // hides the clear button, while 3 becomes 2 and it stays visible.
                                mUnreadCount = mUnreadCount-1;
                                setUnreadCount();
                                EventBus.getDefault().post(new NoticeRedEvent(2));
                            }
                        });
                    }
                    Intent intent=new Intent(NoticeDynamicActivity.this,DynamicDetailsActivity.class);
                    intent.putExtra("id",dataBean.getItem_id()+"");
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refresh and load-more both call this with the current page, so page 1 replaces the adapter
     * data and toggles the empty view, while later pages append. For example, ten items on page 1
     * move page to 2 and keep load-more open, and seven items on page 2 mark no more data while
     * page stays at 2.
     */
    private void getList() {
        MainHttpUtil.getNoticeType(page,"2",new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Both animations are closed before any check, so they stop even on a non-200 code
                // or a failed parse.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                L.loge("动态通知","动态通知:"+(info!=null&&info.length>0?info[0]:null));
                if(code==200&&info!=null&&info.length>0){
                        // A parse failure returns here; the load-more animation is already closed.
                        NoticeDynamicBean noticeListBean = JsonUtil.getJsonToBean(info[0],NoticeDynamicBean.class);
                        if(noticeListBean == null){
                            return;
                        }
                        // The unread count is taken from every page response, not only the first.
                        mUnreadCount = noticeListBean.getUnread_count();
                        setUnreadCount();
                            if(page==1){
                                refreshLayout.finishRefresh();
                                // This re-enables load-more after an earlier response had marked
                                // the end of the list.
                                refreshLayout.resetNoMoreData();
                                if(noticeListBean.getData()==null||noticeListBean.getData().isEmpty()){
                                    lin_empty.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }else {
                                    adapter.setNewData(noticeListBean.getData());
                                    lin_empty.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }else if(noticeListBean.getData()!=null){
                                adapter.addData(noticeListBean.getData());
                            }
                        // Ten items is the assumed page size. A shorter page, or none, marks no more data.
                        if (noticeListBean.getData()!=null&&noticeListBean.getData().size()>=10){
                            // The arguments are a 500 ms delay, success, and noMoreData false, so
                            // the user can keep loading.
                            refreshLayout.finishLoadMore(500,true,false);
                            page++;
                        }else{
                            refreshLayout.finishLoadMore(500,true,true);
                        }
                }else{
                    ToastUtil.show(msg);
                }
            }
        });

    }
    /**
     * INVISIBLE keeps the button's layout space, and any count of zero or below hides it.
     */
    private void setUnreadCount() {
        if (mUnreadCount > 0) {
            msg_clear_btn.setVisibility(View.VISIBLE);
        } else {
            msg_clear_btn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            finish();
        }else if(v.getId() == R.id.msg_clear_btn){
            // This marks every type "2" notice read on the server; local state changes only when
            // the code is 200.
            MainHttpUtil.resetreadbytype("2", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 200) {
                        EventBus.getDefault().post(new NoticeRedEvent(2));
                        mUnreadCount = 0;
                        setUnreadCount();
                        if (adapter != null) {
                            adapter.clearAllMsg();
                        }
                    }
                }
            });
        }
    }

    /**
     * The inner class binds one DataBean per row of item_dynamic_notice and can reach the
     * activity's members.
     */
    public class NoticeDynamicAdapter extends BaseQuickAdapter<NoticeDynamicBean.DataBean, BaseViewHolder> {
        public NoticeDynamicAdapter() {
            super(R.layout.item_dynamic_notice);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeDynamicBean.DataBean item) {
            RoundedImageView ivHead = helper.getView(R.id.iv_head);
            RoundedImageView ivAvatar = helper.getView(R.id.iv_avatar);
            TextView tvStatus = helper.getView(R.id.tv_status);
            TextView tvContent = helper.getView(R.id.tv_content);
            TextView tvName = helper.getView(R.id.tv_name);
            // When fromuser is missing, a fixed placeholder nickname and a solid colour avatar are
            // shown.
            if(item.getFromuser()!=null){
                tvName.setText(item.getFromuser().getNickname());
                Glide.with(mContext).load(item.getFromuser().getAvatar()).into(ivHead);
            }else {
                tvName.setText("用户昵称");
                ivHead.setImageResource(R.color.col_333_2);
            }
            if(item.getUsernews()!=null&&!TextUtils.isEmpty(item.getUsernews().getImages())){
                // Only the first comma-separated image is loaded, so "a.jpg,b.jpg" loads "a.jpg";
                // a string of only commas such as ",," splits to an empty array and gets the
                // placeholder colour.
                String[] split = item.getUsernews().getImages().split(",");
                if(split!=null&&split.length>0){
                    Glide.with(mContext).load(split[0]).into(ivAvatar);
                }else{
                    ivAvatar.setImageResource(R.color.col_333_2);
                }
            }else{
                ivAvatar.setImageResource(R.color.col_333_2);
            }
            if(item.getStatus() == 1){
                helper.getView(R.id.redview).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.redview).setVisibility(View.INVISIBLE);
            }
            helper.setText(R.id.tv_time, ImDateUtil.getTimeAgo(item.getCreatetime()));
                // Action types "1" and "2" show the comment text, while "3" and "4" hide it; any
                // other value leaves tvStatus and tvContent as the recycled view last had them.
                String statusCode =item.getAction_type();
                if (!StringUtil.isEmpty(statusCode)) {
                    switch (statusCode) {
                        case "1": {
                            tvContent.setVisibility(View.VISIBLE);
                            tvStatus.setText("评论我的动态");
                            tvContent.setText(item.getComment().getContent());
                            break;
                        }
                        case "2": {
                            tvStatus.setText("回复我的评论");
                            tvContent.setVisibility(View.VISIBLE);
                            tvContent.setText(item.getComment().getContent());
                            break;
                        }
                        case "3": {
                            tvContent.setVisibility(View.GONE);
                            tvStatus.setText("点赞了我");
                            break;
                        }
                        case "4": {
                            tvStatus.setText("收藏了我的动态");
                            tvContent.setVisibility(View.GONE);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
        }
        /**
         * Every loaded item is set to status 2 and all rows are redrawn; an empty list does
         * nothing.
         */
        public void clearAllMsg() {
            if (getData() != null && getData().size() > 0) {
                for (NoticeDynamicBean.DataBean notice : getData()) {
                    notice.setStatus(2);
                }
                notifyDataSetChanged();
            }
        }
        /**
         * Positions past the end of the data are ignored; R.id.redview is passed as the payload of
         * the single-row change notice.
         */
        public void clearMsg(int position) {
            if (getData() != null && getData().size() > position) {
                getData().get(position).setStatus(2);
                notifyItemChanged(position,R.id.redview);
            }
        }
    }
}
