/*
 * Lists the visited user's photos in a three-column grid, fetched page by page from the server.
 * lazyInitView builds the grid and requests page 1. The load-more footer asks for the next page
 * only when the adapter holds exactly page*15 items, meaning every earlier page came back full.
 * Each response's "data" array is parsed from the first info string and appended, and an empty
 * first page shows the empty-state view instead. loadData clears the adapter and restarts at page
 * 1.
 */
package com.lorvito.main.person.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lorvito.main.person.adapter.PersonPhotoAdapter;
import com.lorvito.main.person.fragment.base.LazyFragment;
import com.lorvito.main.video.bean.UserPhotoBean;

import java.util.List;

public class PersonPhotoFragment extends LazyFragment {


    RecyclerView recyclerView;
    private PersonPhotoAdapter adapter;
    private ViewGroup noneGroup;
    /**
     * 1-based number of the last requested page; incremented before each load-more request and
     * reset to 1 by loadData.
     */
    int page = 1;

    public static PersonPhotoFragment getInstance() {
        return new PersonPhotoFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_photo;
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
        adapter = new PersonPhotoAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                L.d(TAG, "----onMoreShow");
                if (adapter.getAllData() != null) {
                    // Example: page 1 returns 15 photos, 15 == 1*15, so page becomes 2 and is
                    // requested. While that request is in flight, 15 != 30, so showing the footer
                    // again sends nothing. If page 2 returns 9, 24 != 30 and paging stops.
                    if (adapter.getAllData().size() == page * 15) {
                        page++;
                        getPhotoList();
                    }
                }
            }

            @Override
            public void onMoreClick() {

            }
        });
        getPhotoList();
    }


    private void getPhotoList() {
        // The host activity must be a PersonActivity; its getToUid selects whose photos are
        // fetched.
        MainHttpUtil.getUserPhotoList(((PersonActivity) getContext()).getToUid(), page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                L.e("获取用户图片--》" + code);

                // Only code 200 with at least one info string is handled; any other result leaves
                // the list and the empty-state view unchanged.
                if (code == 200) {
                    if (info.length > 0) {
                        JSONObject jsonObject = JSON.parseObject(info[0]);
                        L.e("用户图片--》" + jsonObject.toJSONString());
                        List<UserPhotoBean> list = JSON.parseArray(jsonObject.getString("data"), UserPhotoBean.class);
                        // The empty view appears only for page 1; an empty later page takes the
                        // else branch, hides the view and appends nothing.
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


    @Override
    public void loadData() {
        // adapter is created in lazyInitView, so it can still be null here.
        if (adapter != null) {
            adapter.clear();
        }
        page = 1;
        getPhotoList();
    }
}
