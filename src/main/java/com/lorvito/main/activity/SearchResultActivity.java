/*
 * Shows the users matching a search text passed in the "content" extra, ten per page, and lets the
 * user search again from the same screen. main wires the views and listeners and fires the first
 * query. searchUsers is the one path to the server: it reads the shared content and page fields,
 * replaces the list on page 1 and appends on later pages. Pull-to-refresh stays disabled
 * throughout, and after each reply load-more stays on only when that page held exactly ten users,
 * so paging depends on that page size. Back, from the button or the system key, reopens
 * SearchActivity instead of returning to the previous screen.
 */
package com.lorvito.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.SearchHistoryBean;
import com.lorvito.main.bean.VideoUserBean;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.utlis.ACache;
import com.lorvito.main.utlis.StringUtils;

import java.util.List;

public class SearchResultActivity extends AbsActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private EditText et_search;
    private SearchResultAdapter adapter;
    private ACache aCache;
    private ViewGroup emty_layout;
    private TextView back;
    /**
     * One-based page number sent with each query; reset to 1 for every new search and raised only
     * by load-more.
     */
    private int page = 1;
    /**
     * Current search text; searchUsers reads it, so it must be set before each call.
     */
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void main() {
        L.e("搜索结果页面---->main");
        aCache = ACache.get(this);
        et_search = findViewById(R.id.et_search);
        emty_layout = findViewById(R.id.emty_layout);
        back = findViewById(R.id.back);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        // Both gestures start disabled; the first search result decides whether load-more is
        // turned on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        back.setOnClickListener(this);
        content = getIntent().getStringExtra("content");
        // Without a search text there is nothing to query, so the screen closes at once.
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }
        et_search.setText(content);
        // Places the cursor after the prefilled text so the user can keep typing.
        et_search.setSelection(content.length());
        adapter = new SearchResultAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(SearchResultActivity.this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Binding attaches the adapter to the list, so later setNewData and addData calls redraw
        // it.
        adapter.bindToRecyclerView(recyclerView);
        if (TextUtils.isEmpty(content)) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            emty_layout.setVisibility(View.VISIBLE);
            return;
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (adapter != null && adapter.getData().size() > 0) {
                    // Load-more runs only while every page so far was full. With page 2 and 20
                    // items it requests page 3. With 15 items the last page was short, so it shows
                    // a toast and ends the spinner after 1500 ms.
                    if (adapter.getData().size() == (page * 10)) {
                        page++;
                        searchUsers();
                    } else {
                        ToastUtil.show("没有更多数据了");
                        refreshLayout.finishLoadMore(1500);
                    }
                } else {
                    ToastUtil.show("没有更多数据了");
                    refreshLayout.finishLoadMore(1500);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over from the first page, which makes searchUsers replace the
                // list.
                page = 1;
                searchUsers();
            }
        });
        if (!content.equals("")) {
            refreshLayout.setEnableRefresh(false);
            // Load-more is enabled here, but searchUsers turns it off again unless the first page
            // has ten items.
            refreshLayout.setEnableLoadMore(true);
            emty_layout.setVisibility(View.GONE);
            page = 1;
            searchUsers();
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Logged-out users are sent to LoginActivity instead of the profile.
                if (!CommonAppConfig.getInstance().isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // The data holds the VideoUserBean items set by searchUsers; the item's id opens
                // that user's profile.
                VideoUserBean bean = (VideoUserBean) adapter.getData().get(position);
                PersonActivity.toShowPersonInfo(SearchResultActivity.this, bean.getId());
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reads the field through StringUtils; blank input only shows a toast and runs no
                // query.
                if (!TextUtils.isEmpty(StringUtils.doViewToString(et_search))) {
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the focused view.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    SearchHistoryBean bean = new SearchHistoryBean();
                    bean.setContent(StringUtils.doViewToString(et_search));
                    // The new term is stored in the shared history cache before searching, so
                    // SearchActivity can list it.
                    SearchActivity.addHistory(aCache, bean);
                    content = StringUtils.doViewToString(et_search);
                    // A new term restarts paging, so the reply replaces the current list.
                    page = 1;
                    searchUsers();

                } else {
                    ToastUtil.show("请输入搜索内容");
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens SearchActivity anew and closes this screen rather than just popping back.
        startActivity(SearchActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Queries users for content and page. Each reply first stops any refresh or load-more spinner
     * and disables both gestures. A code 200 reply then parses the "data" array inside info[0]
     * into VideoUserBean items. An empty first page shows the empty layout and clears the list;
     * otherwise page 1 replaces the list, later pages append, and load-more is re-enabled only
     * when exactly ten items came back. Any other reply shows the empty layout and the server
     * message.
     */
    private void searchUsers() {
        MainHttpUtil.searhUser(content, page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                }
                if (code == 200 && info != null && info.length > 0) {
                    L.e("搜索返回数据：" + info[0]);
                    JSONObject resultObj = JSON.parseObject(info[0]);
                    List<VideoUserBean> searchBeans = JSON.parseArray(resultObj.getString("data"), VideoUserBean.class);
                    if (page == 1 && (searchBeans == null || searchBeans.size() <= 0)) {
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                        emty_layout.setVisibility(View.VISIBLE);
                        adapter.setNewData(null);
                    } else {
                        emty_layout.setVisibility(View.GONE);
                        if (page == 1) {
                            adapter.setNewData(searchBeans);
                        } else {
                            adapter.addData(searchBeans);
                        }
                        refreshLayout.setEnableLoadMore(searchBeans != null && searchBeans.size() == 10);
                    }

                } else {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    emty_layout.setVisibility(View.VISIBLE);
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            startActivity(SearchActivity.class);
            finish();
        }
    }


    public class SearchResultAdapter extends BaseQuickAdapter<VideoUserBean, BaseViewHolder> {

        public SearchResultAdapter() {
            super(R.layout.item_search_user);
        }

        @Override
        protected void convert(BaseViewHolder holder, VideoUserBean bean) {
            // Glide loads the avatar URL into the head image for each bound row.
            Glide.with(mContext).load(bean.getAvatar()).into((ImageView) holder.getView(R.id.iv_head));
            holder.setText(R.id.name, bean.getNickname());
            holder.setText(R.id.city, bean.getArea());
            TextView status = holder.getView(R.id.status1);
            // A missing online status counts as offline; each state gets its own label and an
            // opaque ARGB text colour.
            if (bean.getOnline_status() != null && bean.getOnline_status().isOnline()) {
                status.setText("在线");
                status.setTextColor(0xfff44c63);
            } else {
                status.setText("离线");
                status.setTextColor(0xff67708f);
            }

        }
    }


}
