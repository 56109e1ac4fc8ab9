/*
 * Lists offline parties page by page and opens a party's details from a row's button. main() wires
 * the list and starts an automatic first refresh. Pull-to-refresh resets page to 1 and load-more
 * reuses the current page; both call getList(), which replaces or appends rows and advances page
 * only after a full page. Tapping a row's see button requires the logged-in user's chk_status to
 * be 2. It then passes the party id and a type flag ("1" when the publisher is the logged-in user)
 * to PartyDetailsActivity. Two other buttons open the user's own parties and the publish screen.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.OfflinePartBean;
import com.lorvito.main.http.MainHttpUtil;

import java.util.List;

//聚会列表
public class PartyListActivity extends AbsActivity implements View.OnClickListener{

    private ImageView back;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private PartyListAdapter adapter;
    private LinearLayout lin_empty;
    /**
     * Next page to request. It starts at 1, is reset by refresh, and goes up only after a full
     * page arrives.
     */
    private int page = 1;
    /**
     * Threshold for a full page; it is compared with the result size but not sent with the
     * request.
     */
    private int pageSize = 15;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_list;
    }

    @Override
    protected void main() {
        back = findViewById(R.id.back);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        lin_empty = findViewById(R.id.lin_empty);
        back.setOnClickListener(this);
        adapter = new PartyListAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }
        });
        // Triggers onRefresh, so the first load runs with page 1 through the same path as a pull.
        refreshLayout.autoRefresh();
        findViewById(R.id.party_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyPartyActivity.class);
            }
        });
        findViewById(R.id.release_party).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ReleasePartyActivity.class);
            }
        });

        //报名
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a chk_status of 2 may open a party; any other value stops with a toast.
                if (CommonAppConfig.getInstance().getUserBean().getChk_status() != 2) {
                    ToastUtil.show("身份审核成功才可以参与聚会");
                    return;
                }
                String id = PartyListActivity.this.adapter.getData().get(position).getId();
                UserBean user = PartyListActivity.this.adapter.getData().get(position).getUser();
                String user_id = user == null ? null : user.getUser_id();
                String loginId = CommonAppConfig.getInstance().getUserBean().getUser_id();

                String type = "0";
                // A party without a publisher leaves user_id null, so equals throws and the catch
                // keeps type "0". Example: publisher id "42" with login id "42" gives "1", which
                // makes the details screen show the review controls.
                try {
                    if (user_id.equals(loginId)) {
                        type = "1";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    type = "0";
                }
                Intent intent = new Intent(PartyListActivity.this, PartyDetailsActivity.class);
                intent.putExtra("tag", id);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Logs long text in pieces to stay under logcat's per-entry size limit. Each pass logs the
     * first 3072 characters and strips that text from msg until 3072 or fewer remain, and those
     * are logged last. A 7000-character message with no repeated piece gives 3072, 3072 and 856. A
     * null or empty tag or message logs nothing.
     */
    public void loge(String TAG, String msg) { //信息太长,分段打印
        if (TAG == null || TAG.length() == 0 || msg == null || msg.length() == 0) {
            return;
        }
        if (msg.length() <= 3072) {
            Log.e(TAG, msg);
        } else {
            while (msg.length() > 3072) {
                String chunk = msg.substring(0, 3072);
                msg = msg.replace(chunk, "");
                Log.e(TAG, "-------------------" + chunk);
            }
            Log.e(TAG, "-------------------" + msg);
        }
    }
    private void getList() {
        MainHttpUtil.getOfflinePartList(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                loge(mTag, "获取数据:" + (info.length > 0 ? info[0] : ""));

                // The spinners stop before the result is checked, so a failed page still ends the
                // animation.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
                if ((code == 200) && (info.length > 0)) {
                    // The party array sits under the "data" key of the object in info[0].
                    List<OfflinePartBean> offlinePartDetailsBeanList = JSON.parseArray(JSON.parseObject(info[0]).getString("data"), OfflinePartBean.class);
                    // The empty placeholder is decided only on page 1; an empty later page just
                    // adds nothing.
                    if (page == 1) {
                        if ((offlinePartDetailsBeanList == null) || (offlinePartDetailsBeanList.isEmpty())) {
                            lin_empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            adapter.setNewData(offlinePartDetailsBeanList);
                            lin_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else if (offlinePartDetailsBeanList != null) {
                        adapter.addData(offlinePartDetailsBeanList);
                    }
                    // Example: with 15 rows back, load-more stays open and page moves to 2; with 7
                    // rows, the third argument marks no more data and page stays. Both calls
                    // finish after a 300 ms delay.
                    if (offlinePartDetailsBeanList != null && offlinePartDetailsBeanList.size() >= pageSize) {
                        refreshLayout.finishLoadMore(300, true, false);
                        page++;
                    } else {
                        refreshLayout.finishLoadMore(300, true, true);
                    }
                } else {
                    // A non-200 code or empty info shows the server message and keeps the current
                    // rows.
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    public class PartyListAdapter extends BaseQuickAdapter<OfflinePartBean, BaseViewHolder> {

        public PartyListAdapter() {
            super(R.layout.item_party_list2);
        }

        @Override
        protected void convert(BaseViewHolder holder, OfflinePartBean item) {
            // btn_see is the only child registered, so it is the one view that reaches the
            // child-click listener in main().
            holder.addOnClickListener(R.id.btn_see);
            // Title reads title(hasapply_count/member_count), e.g. "Hike(3/10)".
            holder.setText(R.id.tv_title, item.getTitle() + "(" + item.getHasapply_count() + "/" + item.getMember_count() + ")");
            holder.setText(R.id.tv_amount, item.getReward());
            holder.setText(R.id.tv_time, item.getStart_time_text());
            holder.setText(R.id.tv_address, item.getAddr());
            UserBean user = item.getUser();
            // The nickname is set whatever the avatar; a missing avatar or user puts back the
            // layout's blank head and name, so a recycled row shows no earlier publisher.
            if (user != null) {
                holder.setText(R.id.tv_nickName, user.getNickname());
            } else {
                holder.setText(R.id.tv_nickName, "");
            }
            if ((user != null) && !TextUtils.isEmpty(user.getAvatar())) {
                RoundedImageView iv_head = holder.itemView.findViewById(R.id.iv_head);
                Glide.with(PartyListActivity.this).load(user.getAvatar()).into(iv_head);
            } else {
                RoundedImageView iv_head = holder.getView(R.id.iv_head);
                Glide.with(PartyListActivity.this).clear(iv_head);
            }


        }
    }
}
