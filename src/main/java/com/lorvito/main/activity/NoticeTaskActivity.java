/*
 * Shows a paged list of notices fetched with type "3", under the title "任务通知", using
 * pull-to-refresh and load-more. The refresh listener resets the shared page counter to 1 and
 * calls getList. getList replaces the adapter data on page 1, appends on later pages, and advances
 * the page only after ten or more items arrive. Each row shows a title, content and relative time
 * from NoticeUserBean. Item taps do nothing, and the back view finishes the activity.
 */
package com.lorvito.main.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.JsonUtil;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.NoticeUserBean;
import com.lorvito.main.http.MainHttpUtil;
import com.pelbelia.im.utils.ImDateUtil;

public class NoticeTaskActivity extends AbsActivity implements View.OnClickListener {
    private NoticeTaskAdapter adapter;
    private ImageView back;
    private LinearLayout lin_empty;
    RecyclerView recyclerView;      //列表
    SmartRefreshLayout refreshLayout;
    /**
     * Next page to request: it is reset to 1 on refresh and incremented only after a response of
     * ten or more items.
     */
    private int page = 1;
    private TextView tv_title;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_notice;
    }

    @Override
    protected void main() {
        back = findViewById(R.id.back);//返回键
        tv_title = findViewById(R.id.tv_title);//标题
        // The title text is set in code rather than taken from the activity_user_notice layout.
        tv_title.setText("任务通知");
        refreshLayout = findViewById(R.id.refresh_layout);//刷新动画
        recyclerView = findViewById(R.id.recyclerView);//列表
        lin_empty = findViewById(R.id.lin_empty);//空布局
        back.setOnClickListener(this);
        adapter = new NoticeTaskAdapter();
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
        // autoRefresh triggers onRefresh, so the first page loads through the normal refresh path.
        refreshLayout.autoRefresh();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The response is parsed into NoticeUserBean; for example, a first page of four items fills
     * the list and marks no more data.
     */
    private void getList() {
             MainHttpUtil.getNoticeType(page,"3",new HttpCallback() {
             @Override
           public void onSuccess(int code, String msg, String[] info) {
                refreshLayout.finishRefresh();
                L.w("用户","用户通知:"+(info!=null&&info.length>0?info[0]:null));
             if(code==200&&info!=null&&info.length>0){
                       NoticeUserBean noticeListBean = JsonUtil.getJsonToBean(info[0],NoticeUserBean.class);
                            if(page==1){
                                refreshLayout.finishRefresh();
                                // This reopens load-more in case an earlier response had marked
                                // the list as complete.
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
                        // The same 10-item page size decides whether more data may exist; a null
                        // data list means none.
                        if (noticeListBean.getData()!=null&&noticeListBean.getData().size()>=10){
                            // A 500 ms delayed, successful finish that leaves more data available,
                            // so page is advanced for the next load-more.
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


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            finish();
        }
    }

    public class NoticeTaskAdapter extends BaseQuickAdapter<NoticeUserBean.DataBean, BaseViewHolder> {
        public NoticeTaskAdapter() {
            super(R.layout.item_user_notice);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeUserBean.DataBean item) {
            // setText returns the holder, so the three fields are chained, and the time is shown
            // as a relative "ago" string.
            helper   .setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_content, item.getContent())
                    .setText(R.id.tv_time, ImDateUtil.getTimeAgo(item.getCreatetime()));
        }
    }
}
