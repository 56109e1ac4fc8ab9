/*
 * Shows the server's label groups as a list that does not scroll, with each group's child labels
 * drawn as tags in a flow layout that the user can toggle. Children whose titles match the stored
 * user's comma-separated tags start out selected. Selection lives only in the shared LabelBean
 * objects: each LabelTagAdapter flips flags on them, and getAllSelectLable later walks the same
 * beans. The next button sends the selected titles to the server, posts two events, and then
 * either opens the authentication screen or closes.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ClickUtil;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.bean.LabelBean;
import com.lorvito.main.event.UserInfoEvent;
import com.lorvito.main.event.UserInfoLableEvent;
import com.lorvito.main.http.MainHttpUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/LabelActivity")
public class LabelActivity extends AbsActivity {
    private RecyclerView recyclerView;
    private LabelAdapter adapter;
    private TextView mBtnNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_select;
    }

    @Override
    protected void main() {
        recyclerView = findViewById(R.id.recyclerView);
        // The layout manager reports that it cannot scroll vertically, so the list never scrolls
        // by touch itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new LabelAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // Labels are parsed only when info is non-empty and code is 200; any other response leaves
        // the list empty.
        MainHttpUtil.getAllLabel(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    L.e("标签页数据：" + info[0]);
                    if (code == 200) {
                        if (info != null && info.length > 0) {
                            // Arrays.toString joins the info strings as "[a, b]", so when each
                            // element is a JSON object string, fastjson reads them as one array;
                            // two object strings give a list of two LabelBean groups.
                            List<LabelBean> labelbeans = JSON.parseArray(Arrays.toString(info), LabelBean.class);
                            // With no user or no stored tags, the labels are shown with whatever
                            // selection flags they were parsed with.
                            if (CommonAppConfig.getInstance().getUserBean()==null||TextUtils.isEmpty(CommonAppConfig.getInstance().getUserBean().getTags())) {
                                adapter.setNewData(labelbeans);
                            }else{
                                // Splitting "music,travel" gives two tags. Matching below is exact
                                // String.equals, so "music, travel" would not match the second
                                // title because of the leading space.
                                String[] tags = CommonAppConfig.getInstance().getUserBean().getTags().split(",");
                                //设置选中的标签为选中状态
                                if (tags != null && tags.length > 0) {
                                    // Only children are compared with the tags. Group titles are
                                    // never marked, and groups with a null child list are skipped.
                                    for (LabelBean labelbean : labelbeans) {
                                        if (labelbean.getList() != null) {
                                            for (LabelBean child : labelbean.getList()) {
                                                for (String tag : tags) {
                                                    if (child.getTitle().equals(tag)) {
                                                        child.setSelect(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    adapter.setNewData(labelbeans);
                                } else {
                                    adapter.setNewData(labelbeans);
                                }
                            }
                        }
                    }
                }
            }
        });

        mBtnNext = findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is a comma-joined string of the selected child titles, or empty when none
                // are selected.
                String selectedTags = getAllSelectLable();
                if (TextUtils.isEmpty(selectedTags)) {
                    ToastUtil.show("请至少选择一个标签");
                } else {
                    MainHttpUtil.updateUserInfo(selectedTags, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // On success, both events are posted before navigation.
                            // UserInfoLableEvent carries the same string that was sent to the
                            // server.
                            if (code == 200 && info.length > 0) {
                                L.d("个人信息完善 接口返回" + info[0]);
                                EventBus.getDefault().post(new UserInfoEvent());
                                EventBus.getDefault().post(new UserInfoLableEvent(selectedTags));
                                //完善信息成功后，未认证的女生跳转到认证页面
                                if (CommonAppConfig.getInstance().getUserBean() != null
                                        && CommonAppConfig.getInstance().getUserBean().getGender() == 2 && CommonAppConfig.getInstance().getUserBean().getChk_status() <= 0) {
                                    Intent intent = new Intent(mContext, AuthenticationActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                // On failure the server message is shown and the screen stays
                                // open, keeping the current selection for another try.
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Walks the groups and children in adapter order, appending each selected title plus a comma;
     * selecting A and C gives "A,C". Every group in the adapter must have a non-null child list,
     * since it is iterated directly.
     */
    public String getAllSelectLable() {
        String allStr = "";
        if (adapter != null) {
            for (LabelBean labelBean : adapter.getData()) {
                for (LabelBean item : labelBean.getList()) {
                    if (item.isSelect()) {
                        allStr += item.getTitle() + ",";
                    }
                }
            }
        }
        // The guard matters because substring(0, -1) on an empty string would throw. With no
        // selection, the result stays empty.
        if (!TextUtils.isEmpty(allStr)) {
            allStr = allStr.substring(0, allStr.length() - 1);
        }
        return allStr;
    }

    /**
     * Adapts one group's children to a TagFlowLayout. The layout is kept only as the inflation
     * parent for each tag view.
     */
    public class LabelTagAdapter extends TagAdapter<LabelBean> {
        private TagFlowLayout lately;

        public LabelTagAdapter(List<LabelBean> mVals, TagFlowLayout lately) {
            super(mVals);
            this.lately = lately;
        }

        @Override
        public View getView(FlowLayout parent, int position, LabelBean t) {
            // Inflating against the layout with attachToRoot false applies its layout params
            // without adding the view; the flow layout adds the returned view itself.
            RoundTextView tv = (RoundTextView) LayoutInflater.from(LabelActivity.this).inflate(R.layout.label, lately, false);
            tv.setText(t.getTitle());
            // A selected tag gets a fill and stroke of the same opaque colour. An unselected tag
            // keeps that RGB at zero alpha, so its background is transparent, with white text and
            // a grey stroke.
            if (t.isSelect()) {
                tv.setTextColor(Integer.MAX_VALUE);
                tv.getDelegate().setBackgroundColor(0xFFF65164);
                tv.getDelegate().setStrokeColor(0xFFF65164);
            } else {
                tv.setTextColor(Color.WHITE);
                tv.getDelegate().setBackgroundColor(0x00F65164);
                tv.getDelegate().setStrokeColor(0xFF9A9B9D);
            }
            return tv;
        }

        /**
         * Flips the bean's flag and calls notifyDataChanged so every tag view is rebuilt through
         * getView with the new colours. When ClickUtil.canClick returns false, the tap is ignored
         * and the flag is unchanged.
         */
        public void onItemOnClick(int position, boolean currentSelectState) {
            if (ClickUtil.canClick()) {
                LabelBean labelBean = this.getItem(position);
                labelBean.setSelect(!currentSelectState);
                notifyDataChanged();
            }
        }
    }

    /**
     * Binds one row per label group. Each row holds the group title and its own flow layout of
     * child tags.
     */
    public class LabelAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {
        public LabelAdapter() {
            super(R.layout.item_label1);
        }

        @Override
        protected void convert(BaseViewHolder helper, LabelBean bean) {
            helper.setText(R.id.name, bean.getTitle());
            TagFlowLayout lately = helper.getView(R.id.lately);
            // A new tag adapter is built on every bind over the group's own child list. Toggles
            // therefore write to the beans that getAllSelectLable reads, and they survive row
            // recycling.
            LabelTagAdapter tagAdapter = new LabelTagAdapter(bean.getList(), lately);
            lately.setAdapter(tagAdapter);
            lately.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The current flag is passed in so onItemOnClick stores its inverse. Returning
                    // true marks the tap as handled.
                    tagAdapter.onItemOnClick(position, tagAdapter.getItem(position).isSelect());
                    return true;
                }
            });
        }
    }


}
