/*
 * Shows one post in a one-row list built by FindDynamicActivity.newAdapter(), with its comments in
 * a second list below. getData() fetches both through two separate requests. A failed post request
 * closes the screen. Taps on the post row go to the shared FindDynamicActivity.onRowClick, whose
 * after-delete runnable here finishes the activity. Sending a comment posts it, raises the shown
 * count with increaseComment(), then reloads both lists.
 */
package com.lorvito.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.adapter.DynamicDetailsAdapter;
import com.lorvito.main.adapter.FindDynamicAdapter;
import com.lorvito.main.bean.DynamicBean;
import com.lorvito.main.bean.DynamincCommentBean;
import com.lorvito.main.event.NewsComment;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.view.TrillCommentInputDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One post (extra "id") with its comment thread: like it, comment, reply to a comment or a reply,
 * delete it when it is one's own.
 */
public class DynamicDetailsActivity extends AbsActivity {
    private String mId;
    private FindDynamicAdapter mPostAdapter;
    private DynamicDetailsAdapter mCommentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    protected void main() {
        mId = getIntent().getStringExtra("id");
        RecyclerView post = findViewById(R.id.post);
        post.setLayoutManager(new LinearLayoutManager(this));
        // This is the feed's adapter, so the row shows delete for one's own post and a heart that
        // can be tapped.
        mPostAdapter = FindDynamicActivity.newAdapter();
        mPostAdapter.bindToRecyclerView(post);
        mPostAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Once the only post shown is deleted there is nothing left to see, so the
                // runnable closes the screen.
                FindDynamicActivity.onRowClick(mContext, mPostAdapter, view, position, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
        RecyclerView comments = findViewById(R.id.recyclerView);
        comments.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new DynamicDetailsAdapter(R.layout.item_dynamic_comment, this);
        mCommentAdapter.bindToRecyclerView(comments);
        mCommentAdapter.setOnUserClick(new DynamicDetailsAdapter.OnUserClick() {
            @Override
            public void onClickUser(String uid) {
                PersonActivity.toShowPersonInfo(mContext, uid);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TrillCommentInputDialog(mContext, getString(R.string.enter_pinlunt), new TrillCommentInputDialog.OnSendCommentListener() {
                    @Override
                    public void sendComment(String content) {
                        MainHttpUtil.comment(mId, content, "", "", "", new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code != 200) {
                                    ToastUtil.show(msg);
                                    return;
                                }
                                // The count is raised on the row at once. getData() then refetches
                                // both lists, and the refetched post replaces the locally bumped
                                // row.
                                increaseComment();
                                getData();
                            }
                        });
                    }
                }).show();
            }
        });
        getData();
    }

    /** Loads the post and its comments again. */
    public void getData() {
        // The two requests are independent and may finish in either order. Each one updates only
        // its own adapter.
        MainHttpUtil.getDynamicDetails(mId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 200) {
                    ToastUtil.show(msg);
                    // A failed load leaves no post to show, so the screen closes.
                    finish();
                    return;
                }
                // The one-item list is copied into an ArrayList because singletonList cannot
                // shrink, and the adapter's remove after a delete needs a list that can.
                mPostAdapter.setNewData(new ArrayList<>(Collections.singletonList(JSON.parseObject(info[0], DynamicBean.DataBean.class))));
            }
        });
        // Only comment page 1 is requested. info[0] is a paged object whose data field holds the
        // comment array.
        MainHttpUtil.getDynamicCommentList(mId, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200) {
                    mCommentAdapter.setNewData(JSON.parseArray(JSON.parseObject(info[0]).getString("data"), DynamincCommentBean.class));
                }
            }
        });
    }

    /** One comment more on this post, here and on the screens that show it. */
    public void increaseComment() {
        // Guards against a comment sent before the post has loaded, when there is no row 0 to
        // update.
        if (mPostAdapter.getData().isEmpty()) {
            return;
        }
        DynamicBean.DataBean post = mPostAdapter.getData().get(0);
        // count_comment is kept as a string: "4" is parsed, becomes 5, and is stored back as "5".
        // A non-numeric value throws NumberFormatException.
        int count = Integer.parseInt(post.getCount_comment()) + 1;
        post.setCount_comment(String.valueOf(count));
        mPostAdapter.notifyItemChanged(0);
        // The event carries the post id and the new total, not an increment.
        EventBus.getDefault().post(new NewsComment(mId, count));
    }
}
