/*
 * Lists task templates fetched from the server and returns the one the user taps to the calling
 * screen. The caller passes the current template id under "indext", and the adapter compares it
 * with each row's id to pick the checked or unchecked icon. A tap returns "select" (the id) and
 * "title" with RESULT_OK after a 200 ms delay, then closes the screen.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.lorvito.main.R;
import com.lorvito.main.bean.TaskTemplateBean;
import com.lorvito.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择任务
 */

public class SelectTaskActivity extends AbsActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SelectAdapter mAdapter;
    /**
     * Id of the checked template; 0 when the caller sends none. The adapter reads it for every
     * row.
     */
    private int selectedId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_task;
    }

    @Override
    protected void main() {
        findViewById(R.id.back).setOnClickListener(this);
        selectedId = getIntent().getIntExtra("indext", 0);
        recyclerView = findViewById(R.id.recyclerView);
        // This layout manager reports that it cannot scroll vertically, so the list itself never
        // scrolls.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new SelectAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The result is sent 200 ms after the tap on the current thread's looper. The
                // position is final so the delayed runnable can read the tapped row.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    public void run() {
                        selectedId = mAdapter.getData().get(position).getId();
                        Intent intent = new Intent();
                        intent.putExtra("select", selectedId);
                        // A null or empty title is sent as an empty string, so the caller always
                        // gets a non-null extra.
                        intent.putExtra("title", TextUtils.isEmpty(mAdapter.getData().get(position).getTitle()) ? "" : mAdapter.getData().get(position).getTitle());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, 200);


            }
        });
        getTaskTemplateList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * 获取任务列表
     */
    private void getTaskTemplateList() {
        // On code 200 each element of info is parsed as one TaskTemplateBean and the list is
        // replaced; any other reply leaves the list as it was.
        MainHttpUtil.getTaskTemplateList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200 && info != null && info.length > 0) {
                    List<TaskTemplateBean> beanList = new ArrayList<>();
                    for (String s : info) {
                        beanList.add(JSON.parseObject(s, TaskTemplateBean.class));
                    }
                    mAdapter.setNewData(beanList);
                }
            }
        });
    }

    public class SelectAdapter extends BaseQuickAdapter<TaskTemplateBean, BaseViewHolder> {

        public SelectAdapter() {
            super(R.layout.item_select_task);
        }

        @Override
        protected void convert(BaseViewHolder holder, TaskTemplateBean bean) {
            holder.setText(R.id.name, TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
            ImageView select = holder.getView(R.id.select);
            // The row whose id equals selectedId gets the selected icon; all others get the
            // unselected one.
            select.setImageResource(bean.getId() == selectedId ? R.mipmap.ic_task_select1 : R.mipmap.ic_task_select0);

        }
    }
}
