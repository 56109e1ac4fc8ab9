/*
 * Lists notification categories with one row per category: icon, name, unread badge and latest
 * message. The list is fetched in one request with load-more turned off. Tapping a row opens that
 * category's detail screen: id "2" goes to NoticeDynamicActivity, and ids "1", "3", "4" and "5" go
 * to NoticeUserActivity with the id as type. For id "1" the tap also marks that type read on the
 * server and posts NoticeRedEvent(1). The clear button marks everything read on the server, then
 * zeroes the counts locally. A NoticeRedEvent received while the screen is open reloads the list.
 * onDestroy posts a NOTICE_NUM BaseEvent before unregistering from EventBus.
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

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.NoticeBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.event.BaseEvent;
import com.lorvito.main.event.BaseEventCode;
import com.lorvito.main.event.NoticeRedEvent;
import com.lorvito.main.http.MainHttpUtil;
import com.pelbelia.im.utils.ImDateUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知列表（消息）
 */
public class NoticeActivity extends AbsActivity implements View.OnClickListener{

    private ImageView back;
    private NoticeAdapter adapter;
    /**
     * Reset and advanced by the refresh listener, but getNoticeList takes no page argument, so
     * every load returns the same full list.
     */
    private int page = 1;
    private LinearLayout lin_empty;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void main() {
        EventBus.getDefault().register(this);
        back=findViewById(R.id.back);
        refreshLayout=findViewById(R.id.refresh_layout);
        recyclerView=findViewById(R.id.recyclerView);
        lin_empty=findViewById(R.id.lin_empty);
        findViewById(R.id.msg_clear_btn).setOnClickListener(this);
        // With load-more off, a pull up does not trigger onLoadMore; only refreshes reload the
        // list.
        refreshLayout.setEnableLoadMore(false);
        back.setOnClickListener(this);
        adapter=new NoticeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getList();
            }
        });
        // Fires onRefresh, which sets page to 1 and calls getList for the first load.
        refreshLayout.autoRefresh();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoticeBean bean = NoticeActivity.this.adapter.getData().get(position);
                // Ids are compared as strings; an id outside "1" to "5" opens nothing.
                switch (bean.getId()){
                    case "1":
                        startActivity(new Intent(NoticeActivity.this,NoticeUserActivity.class).putExtra("type","1"));
                        // The detail screen is started before this call returns; NoticeRedEvent is
                        // posted only on a 200, and this activity's own subscriber then reloads
                        // the list.
                        MainHttpUtil.resetreadbytype("1", new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] data) {
                                if (code == 200) {
                                    //发送通知
                                    EventBus.getDefault().post(new NoticeRedEvent(1));
                                }
                            }


                        });
                        break;
                    case "2":
                        startActivity(new Intent(NoticeActivity.this,NoticeDynamicActivity.class));
                        break;

                    case "3":
                        startActivity(new Intent(NoticeActivity.this,NoticeUserActivity.class).putExtra("type","3"));
                        break;

                    case "4":
                        startActivity(new Intent(NoticeActivity.this,NoticeUserActivity.class).putExtra("type","4"));
                        break;

                    case "5":
                        startActivity(new Intent(NoticeActivity.this,NoticeUserActivity.class).putExtra("type","5"));
                        break;



                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregistering, for other subscribers that track the notice count; this
        // class does not subscribe to BaseEvent.
        EventBus.getDefault().post(new BaseEvent(BaseEventCode.NOTICE_NUM));
        EventBus.getDefault().unregister(this);

    }

    private void getList(){
        MainHttpUtil.getNoticeList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Ends the refresh spinner on any response, even a failed one.
                refreshLayout.finishRefresh();
                if (code ==200 && info!=null && info.length>0){
                    // Arrays.toString joins the elements into one array string; for example
                    // {"{a}", "{b}"} becomes "[{a}, {b}]", which fastjson parses into two
                    // NoticeBean objects.
                    List<NoticeBean> list= JSON.parseArray(Arrays.toString(info),NoticeBean.class);
                    L.e("noticeBean--》" + list.size());
                    // An empty result hides the list and shows lin_empty, but leaves the adapter's
                    // previous data in place.
                    if (!list.isEmpty()){
                        adapter.setNewData(list);
                        lin_empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }else {
                        lin_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.back){
            finish();
        }else if (view.getId()==R.id.msg_clear_btn){
            //全部已读
            MainHttpUtil.resetreadall(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] data) {
                    if (code == 200 && adapter != null) {
                        // Counts are cleared locally only after the server confirms with 200.
                        adapter.clearAllMsg();
                    }
                }
            });
        }
    }

    public class NoticeAdapter extends BaseQuickAdapter<NoticeBean,BaseViewHolder> {

        public NoticeAdapter() {
            super(R.layout.item_notice);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, NoticeBean bean) {
            ImageView imageView=baseViewHolder.getView(R.id.iv_head);
            TextView numberView=baseViewHolder.getView(R.id.tv_number);
            // Ids outside "1" to "5" set neither an icon nor a name.
            switch (bean.getId()){
                case "1":
                    imageView.setBackgroundResource(R.mipmap.notice_one);
                    baseViewHolder.setText(R.id.name,"用户通知");
                    break;
                case "2":
                    imageView.setBackgroundResource(R.mipmap.notice_two);
                    baseViewHolder.setText(R.id.name,"动态通知");
                    break;

                case "3":
                    imageView.setBackgroundResource(R.mipmap.notice_thtee);
                    baseViewHolder.setText(R.id.name,"任务通知");
                    break;

                case "4":
                    imageView.setBackgroundResource(R.mipmap.notice_four);
                    baseViewHolder.setText(R.id.name,"聚会通知");
                    break;

                case "5":
                    imageView.setBackgroundResource(R.mipmap.notice_five);
                    baseViewHolder.setText(R.id.name,"邀约通知");
                    break;
            }

            // The badge shows the exact unread count when it is above zero and is hidden at zero.
            if (bean.getUnread_count()>0){
                numberView.setVisibility(View.VISIBLE);
                numberView.setText(String.valueOf(bean.getUnread_count()));
            }else {
                numberView.setVisibility(View.GONE);
            }

            // With no latest message the placeholder text is shown and the time field is not set.
            if (bean.getLastMes() != null) {
                if (!TextUtils.isEmpty(bean.getLastMes().getContent())){
                    baseViewHolder.setText(R.id.content, bean.getLastMes().getContent());
                }else {
                    baseViewHolder.setText(R.id.content,"暂无最新通知");
                }
                baseViewHolder.setText(R.id.time, ImDateUtil.getTimeAgo(bean.getLastMes().getCreatetime()));
            }else {
                baseViewHolder.setText(R.id.content,"暂无最新通知");
            }

        }

        /**
         * The status of each lastMes is set to "0" and unread_count to 0, which hides the badges.
         */
        private void clearAllMsg() {
            // Does nothing on empty data, so no redraw is triggered.
            if (getData() != null && getData().size() > 0) {
                for (NoticeBean bean : getData()) {
                    bean.setUnread_count(0);
                    if (bean.getLastMes() != null) {
                        bean.getLastMes().setStatus("0");
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUnReadCountEvent(NoticeRedEvent e) {
        page = 1;
        getList();
    }


}
