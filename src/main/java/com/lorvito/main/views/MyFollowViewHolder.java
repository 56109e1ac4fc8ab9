/*
 * Shows the current user's followed users as a paged list with pull-to-refresh and load-more,
 * fetched from MainHttpUtil.getMyAttention at 10 rows per page. The field page holds the next page
 * to request: refresh, the first load and follow events reset it to 1, and a success that reports
 * more pages advances it. Tapping the cancel-follow control asks for confirmation and then sends
 * setAttention for that user, but that call does not touch the list. Rows change when a
 * FollowEvent arrives through EventBus, which the holder registers for in init and unregisters
 * from in onDestroy.
 */
package com.lorvito.main.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iubgdfy.common.event.FollowEvent;
import com.iubgdfy.common.http.CommonHttpUtil;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.WordUtil;
import com.iubgdfy.common.views.AbsCommonViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.activity.PersonActivity;
import com.lorvito.main.adapter.FollowAdapter;
import com.lorvito.main.bean.FollowBean;
import com.lorvito.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注
 */
public class MyFollowViewHolder extends AbsCommonViewHolder {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private FollowAdapter adapter;
    private LinearLayout lin_empty;
    /**
     * Next page to request, starting at 1; it is advanced only after a success whose current_page
     * is below last_page.
     */
    private  int page=1;
    /**
     * Page size sent with every request.
     */
    private int pageSize=10;

    public MyFollowViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.views_follow;

    }

    @Override
    public void init() {
        // Paired with the unregister in onDestroy, so onFollowEvent receives events from init
        // until the holder is destroyed.
        EventBus.getDefault().register(this);
        refreshLayout=findViewById(R.id.refresh_layout);
        recyclerView=findViewById(R.id.recyclerView);
        lin_empty=findViewById(R.id.lin_empty);
        adapter=new FollowAdapter();
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // One listener serves two child views of a row, told apart by view id; the row's bean is
        // read from the adapter by position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FollowBean.Data model = (FollowBean.Data) adapter.getData().get(position);
                if (view.getId() == R.id.tv_cancel_follow) {
                    // Falls back to an empty nickname when the user or the nickname is missing, so
                    // the formatted prompt can still be built.
                    String nickname = "";
                    if (model.getUser() != null && !TextUtils.isEmpty(model.getUser().getNickname())) {
                        nickname = model.getUser().getNickname();
                    }
                    String message = WordUtil.getString(R.string.format_tip_cancel_follow, nickname);
                    new AlertDialog.Builder(mContext)
                            .setTitle(WordUtil.getString(R.string.dialog_tip))
                            .setMessage(message)
                            .setNegativeButton(WordUtil.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(WordUtil.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    // -1 marks a row without a user; confirming such a row only
                                    // closes the dialog and sends no request.
                                    int toUid =-1;
                                    if(model.getUser()!=null){
                                        toUid=model.getUser().getId();
                                    }
                                    if (toUid != -1) {
                                        cancelFollowUser(toUid);
                                    }
                                }
                            }).create().show();
                }else if(view.getId()==R.id.iv_avatar_item_follow){
                    Intent intent = new Intent(mContext, PersonActivity.class);
                    // The user id is passed to PersonActivity as a String extra under the key
                    // toUid.
                    intent.putExtra("toUid", String.valueOf(model.getUser().getId()));
                    mContext.startActivity(intent);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more requests the current value of page, which the previous successful
                // response already advanced.
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the next success replace the adapter data instead of
                // appending to it.
                page=1;
                getList();
            }
        });
    }

    @Override
    public void loadData() {
        // Only the first call fetches; later calls keep the list already loaded.
        if(isFirstLoadData()){
            page=1;
            getList();
        }
    }


    /**
     * Requests the page held in page, then replaces the rows for page 1 or appends them otherwise,
     * and compares current_page with last_page to decide whether more remain. Example:
     * current_page 2 with last_page 3 moves page to 3 and allows another load; current_page 3 with
     * last_page 3 ends loading with no more data.
     */
    private void getList() {

        MainHttpUtil.getMyAttention(page, pageSize, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                refreshLayout.finishRefresh();
                if (code == 200) {
                    if (info != null && info.length > 0) {
                        FollowBean bean = JSON.parseObject(info[0], FollowBean.class);
                        if (bean != null && bean.getData() != null) {
                            // An empty first page shows the empty view, turns load more off and
                            // returns before the adapter is touched; an empty later page falls
                            // through and appends nothing.
                            if (page==1&&bean.getData().size() <= 0) {
                                refreshLayout.setEnableLoadMore(false);
                                lin_empty.setVisibility(View.VISIBLE);
                                return;
                            }
                            lin_empty.setVisibility(View.INVISIBLE);
                            if (page == 1) adapter.setNewData(bean.getData()); else adapter.addData(bean.getData());
                            if(bean.getCurrent_page()<bean.getLast_page()){
                                page++;
                                refreshLayout.finishLoadMore();
                            }else {
                                // Finishes after 200 ms as a success with no more data, so the
                                // footer stops offering load more.
                                refreshLayout.finishLoadMore(200, true, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                // On failure both indicators are stopped and page is left as it was, so the next
                // pull asks for the same page again.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void cancelFollowUser(int toUid) {
        // Sends the unfollow request with no callback; the row is removed only through
        // onFollowEvent.
        CommonHttpUtil.setAttention(toUid + "", null);

    }


    /**
     * Delivered on the main thread, where the adapter is changed. isAttention 1 reloads the whole
     * list from page 1; any other value removes the row for the user in getToUid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if(e.getIsAttention()==1){
            page=1;
            getList();
        }else {
            if (adapter != null && adapter.getData().size() > 0) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    // The numeric id is turned into a string, e.g. 42 into "42", and compared with
                    // the event's toUid; the loop stops at the first match.
                    if (("" + adapter.getData().get(i).getUser().getId()).equals(e.getToUid())) {
                        adapter.remove(i);
                        break;
                    }
                }
                // When the removal leaves the list empty, getList fetches again with the current
                // page value, which is not reset here; an adapter that was already empty skips all
                // of this.
                if (adapter.getData() != null && adapter.getData().size() > 0) {

                } else {
                    getList();
                }
            }
        }


    }
}
