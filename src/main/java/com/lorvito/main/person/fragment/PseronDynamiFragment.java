/*
 * Lists the visited user's posts in a vertical list, fetched page by page. The load-more footer
 * requests the next page only when the adapter holds exactly page*15 items, and an empty first
 * page shows the empty-state view. lazyInitView registers the fragment on the default EventBus and
 * onDestroy unregisters it. Between the two, comment-count and like events posted elsewhere find
 * the loaded post with the same id, patch its fields and refresh that row. loadData clears the
 * list and restarts at page 1.
 */
package com.lorvito.main.person.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lorvito.main.bean.PersonDynamiBean;
import com.lorvito.main.event.NewsComment;
import com.lorvito.main.event.NewsLikeNum;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.person.adapter.PseronDynamiAdapter;
import com.lorvito.main.person.fragment.base.LazyFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PseronDynamiFragment extends LazyFragment {

    RecyclerView recyclerView;

    private PseronDynamiAdapter adapter;
    private ViewGroup noneGroup;

    public static PseronDynamiFragment getInstance() {
        return new PseronDynamiFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_dynami;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void lazyInitView(View view, Bundle savedInstanceState) {
        // The @Subscribe handlers below receive events only after this call and until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        noneGroup = view.findViewById(R.id.vire_nome);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PseronDynamiAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                Log.d(TAG, "----onMoreShow");
                if (adapter.getAllData() != null) {
                    // Example: page 1 returns 15 posts, so 15 == 1*15 and page 2 is requested.
                    // While it is pending, 15 != 30 blocks a duplicate request, and a page 2 of 4
                    // posts (19 != 30) ends paging.
                    if (adapter.getAllData().size() == page * 15) {
                        page++;
                        getDynamiList();
                    }
                }
            }

            @Override
            public void onMoreClick() {

            }
        });
        getDynamiList();
    }


    /**
     * 1-based number of the last requested page; load-more increments it and loadData resets it to
     * 1.
     */
    int page = 1;

    private void getDynamiList() {
        // The host must be a PersonActivity; its getToUid selects whose posts are fetched.
        MainHttpUtil.getUserNewsList(((PersonActivity) getContext()).getToUid(), page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                L.e("获取用户动态--》" + code);

                // Only code 200 with at least one info string is handled; any other result leaves
                // the list as it is.
                if (code == 200) {
                    if (info.length > 0) {
                        JSONObject jsonObject = JSON.parseObject(info[0]);
                        L.e("用户动态--》" + jsonObject.toJSONString());
                        List<PersonDynamiBean> list = JSON.parseArray(jsonObject.getString("data"), PersonDynamiBean.class);
                        // Only an empty first page shows the empty view; an empty later page hides
                        // it and adds nothing.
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
        // adapter is null until lazyInitView runs, hence the check before clearing.
        if (adapter != null) {
            adapter.clear();
        }
        page = 1;
        getDynamiList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in lazyInitView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onNewsComment(NewsComment event) {
        if (adapter != null && adapter.getAllData() != null) {
            // Linear scan for the first loaded post whose id equals the event's id; if none
            // matches, post stays -1 and the event is ignored.
            int post = -1;
            for (int i = 0; i <adapter.getAllData().size() ; i++) {
                if (adapter.getAllData().get(i).getId().equals(event.getId()))
                {
                    post = i;
                    break;
                }
            }
            if (post >= 0)
            {
                adapter.getAllData().get(post).setCount_comment(event.getNum());
                // Only this row is notified, with a payload object; setCount_comment has already
                // changed the bean, so the rebound row shows the new count.
                adapter.notifyItemChanged(post, R.id.comment_count);
            }

        }
    }
    @Subscribe
    public void onNewsLikeNum(NewsLikeNum event) {
        if (adapter != null && adapter.getAllData() != null) {
            int post = -1;
            for (int i = 0; i <adapter.getAllData().size() ; i++) {
                if (adapter.getAllData().get(i).getId().equals(event.getId()))
                {
                    post = i;
                    break;
                }
            }
            if (post >= 0)
            {
                adapter.getAllData().get(post).setCount_hearts(event.getNum());
                // isZan true stores 1, which setData shows as the liked icon; false stores 0, the
                // unliked icon.
                adapter.getAllData().get(post).setHas_hearts(event.isZan()?1:0);
                // Notified without a payload, so the whole row rebinds and refreshes both the
                // heart count and the icon.
                adapter.notifyItemChanged(post);
            }

        }
    }
}
