/*
 * Lists the visited user's videos as a three-column grid of covers, fetched page by page. The
 * load-more footer requests the next page only when the adapter holds exactly page*15 items.
 * Responses are appended, and an empty first page shows the empty-state view. Tapping a cover
 * hands the loaded list to VideoPlayListActivity through VideoStorge. setHas_favorite lets the
 * host push one favorite state onto the user of every loaded video, and loadData restarts from
 * page 1.
 */
package com.lorvito.main.person.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lorvito.main.R;
import com.lorvito.main.activity.PersonActivity;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.person.adapter.PseronVideoAdapter;
import com.lorvito.main.person.fragment.base.LazyFragment;
import com.lorvito.main.video.activity.VideoPlayListActivity;
import com.lorvito.main.video.bean.VideoBean;
import com.lorvito.main.video.utils.VideoStorge;

import java.util.List;

public class PersonVideoFragment extends LazyFragment {

    RecyclerView recyclerView;

    private PseronVideoAdapter adapter;
    private ViewGroup noneGroup;

    public static PersonVideoFragment getInstance() {
        return new PersonVideoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_video;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void lazyInitView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        noneGroup = view.findViewById(R.id.vire_nome);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PseronVideoAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        // getContext() must be a PersonActivity for the cast in this click handler; its getToUid
        // names the user whose videos play.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The full loaded list is stored under "videoList" so the player can page through
                // it from the tapped position; the same key and the last loaded page are passed to the player.
                VideoStorge.getInstance().put("videoList", adapter.getAllData());
                VideoPlayListActivity.forward(getContext(), ((PersonActivity) getContext()).getToUid(), position, "videoList", page);
            }
        });
        getVideoList();

        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                Log.d(TAG, "----onMoreShow");
                if (adapter.getAllData() != null) {
                    // Example: after page 1 returns 15 videos, 15 == 1*15, so page becomes 2. A
                    // footer shown again before the response arrives sees 15 != 30 and sends no
                    // duplicate request. A short page, for example 15 + 7 = 22, stops paging.
                    if (adapter.getAllData().size() == page * 15) {
                        page++;
                        getVideoList();
                    }
                }
            }

            @Override
            public void onMoreClick() {

            }
        });
    }


    /**
     * Instance field shared by load-more, the click handoff and loadData; starts at 1 and only
     * grows until loadData resets it.
     */
    private int page = 1;

    private void getVideoList() {
        // Each call requests the current value of page for the user from PersonActivity.getToUid.
        MainHttpUtil.getUserVideoList(((PersonActivity) getContext()).getToUid(), page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                L.e("获取用户视频--》" + code);

                // Only code 200 with at least one info string is handled; other results change
                // nothing on screen.
                if (code == 200) {
                    if (info.length > 0) {
                        JSONObject jsonObject = JSON.parseObject(info[0]);
                        L.e("返回数据--》" + jsonObject.toJSONString());
                        List<VideoBean> list = JSON.parseArray(jsonObject.getString("data"), VideoBean.class);
                        // The empty view appears only when page 1 is empty; an empty later page
                        // just hides it and appends nothing.
                        if (page == 1 && (list == null || list.size() <= 0)) {
                            noneGroup.setVisibility(View.VISIBLE);
                        } else {
                            noneGroup.setVisibility(View.INVISIBLE);
                            adapter.addAll(list);
                        }
                    }
                }
            }
        });

    }


    /**
     * Sets the same favorite value on the user of every loaded video, skipping videos with a null
     * user. No notify call follows; the cells here display only the cover image.
     */
    public void setHas_favorite(int value) {
        if (adapter != null && adapter.getAllData() != null) {
            for (VideoBean bean : adapter.getAllData()) {
                if (bean.getUser() != null) {
                    bean.getUser().setHas_favorite(value);
                }
            }
        }
    }

    @Override
    public void loadData() {
        // adapter exists only after lazyInitView, so it may still be null here; page is reset
        // either way.
        if (adapter != null) {
            adapter.clear();
        }
        page = 1;
        getVideoList();
    }
}
