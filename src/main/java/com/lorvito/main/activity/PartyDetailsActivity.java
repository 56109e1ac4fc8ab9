/*
 * Shows one party's details and member list, loaded by the party id from the intent, and lets the
 * viewer either apply to join or, when type is "1", review applicants. main() binds the views and
 * the join button, then initRecycler() sets up the adapter and calls getList(). getList() fetches
 * the party, fills the header, replaces the member rows and sets the join button's label from
 * has_apply and current_status. Member row buttons call processing() with a status code, and a
 * successful approval reloads the whole screen through getList(). The fields partyDetailsBean and
 * has_apply are shared between the fetch callback and the join button, so the button acts on
 * whatever the last successful fetch stored.
 */
package com.lorvito.main.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.DateUtils;
import com.iubgdfy.common.utils.JsonUtil;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.PartyDetailsBean;
import com.lorvito.main.http.MainHttpUtil;

/**
 * 聚会详情
 */
public class PartyDetailsActivity extends AbsActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private RoundedImageView iv_head;
    private TextView tv_desc;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_time;
    private TextView tv_reward;
    private TextView tv_registered;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PartyUserAdapter adapter;
    /**
     * Container shown instead of tv_confirm when type is not "0"; getList() toggles the two before
     * each request.
     */
    private ViewGroup signup;
    private TextView tv_confirm;
    private String partyId = "";
    /**
     * Compared only with "0" and "1": getList() treats every value other than "0" as the publisher
     * view, while the adapter shows review controls only for "1".
     */
    private String type = "";
    /**
     * Last successfully parsed detail response; it stays null until the first fetch succeeds, and
     * the join click checks for that.
     */
    private PartyDetailsBean partyDetailsBean;
    /**
     * Holds the server's has_apply flag, where "0" means not yet applied. getList() sets it for
     * type "0", and a successful join switches it to "1" locally so a second tap sends nothing.
     */
    private String has_apply = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_details;
    }

    @Override
    protected void main() {
        // The extra "tag" is the party id; type is "1" when the current user published the party,
        // otherwise "0", as set by PartyListActivity.
        partyId = getIntent().getStringExtra("tag");
        type = getIntent().getStringExtra("type");
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        tv_name = findViewById(R.id.tv_name);
        iv_head = findViewById(R.id.iv_head);
        tv_address = findViewById(R.id.tv_address);
        tv_time = findViewById(R.id.tv_time);
        tv_reward = findViewById(R.id.tv_reward);
        tv_registered = findViewById(R.id.tv_registered);
        refreshLayout = findViewById(R.id.refresh_layout);
        signup = findViewById(R.id.signup);
        // Both pull gestures are off, so the listener set in initRecycler() never fires from the
        // user; reloads come only from direct getList() calls.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView = findViewById(R.id.recyclerView);
        tv_confirm = findViewById(R.id.tv_confirm);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must follow the findViewById calls above, because initRecycler() calls getList(), which
        // immediately touches signup and tv_confirm.
        initRecycler();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断状态，如果自己已报名，则不能点击
                UserBean self = CommonAppConfig.getInstance().getUserBean();
                // Stays empty when no user bean exists, so the comparison below cannot match and
                // the tap falls through to the join path.
                String selfId = "";
                if (self != null) {
                    selfId = self.getUser_id();
                }
                // The concatenation turns the party's user_id into a string whatever its declared
                // type; while no details are loaded, the check is skipped.
                if ((partyDetailsBean != null) && (selfId.equals("" + partyDetailsBean.getUser_id()))) {
                    ToastUtil.show("无法报名自己发布的聚会");
                } else {
                    L.w("has_apply:" + has_apply);
                    // Only a user who has not applied sends the request; any other state makes the
                    // tap do nothing. The label and flag change only on code 200, and the member
                    // list is not reloaded.
                    if (has_apply.equals("0")) {
                        MainHttpUtil.joinParty(partyId, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 200) {
                                    tv_confirm.setText("等待确认出席");
                                    has_apply = "1";
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Creates and binds the member adapter, wires the refresh listener, runs the first fetch and
     * routes row button taps to processing().
     */
    private void initRecycler() {
        adapter = new PartyUserAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList();
            }
        });
        getList();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps reach here only from the four review buttons, which convert() registers
                // only when type is "1". Each maps to a status code: tv_confirm to 1 (accept),
                // tv_refuse to 2 (refuse), tv_attended to 3, tv_notAttending to 4. These codes
                // match the labels getList() shows for current_status.
                PartyDetailsBean.PartyMemberBean item = (PartyDetailsBean.PartyMemberBean) (adapter.getData().get(position));
                if (item != null) {
                    if (view.getId() == R.id.tv_attended) {
                        processing(item.getId(), "3");
                    } else if (view.getId() == R.id.tv_notAttending) {
                        processing(item.getId(), "4");
                    } else if (view.getId() == R.id.tv_confirm) {
                        processing(item.getId(), "1");
                    } else if (view.getId() == R.id.tv_refuse) {
                        processing(item.getId(), "2");
                    }
                }
            }
        });


    }

    /**
     * Fetches the party and refreshes every part of the screen from it, and runs again after each
     * successful approval. The visibility set here before the request stays in place while the
     * request is pending or if it fails.
     */
    private void getList() {
        if (type.equals("0")) {
            signup.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.GONE);
            signup.setVisibility(View.VISIBLE);
        }

        L.w("tag:" + partyId);
        MainHttpUtil.partyDetail(partyId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Any reply other than code 200 with at least one info entry leaves the screen
                // unchanged, and no message is shown.
                if ((code == 200) && (info != null) && (info.length > 0)) {
                    L.w("聚会详情:" + info[0]);
                    // info[0] is parsed into a JSON object and re-serialised before it is mapped
                    // to the bean.
                    partyDetailsBean = JsonUtil.getJsonToBean(JSON.parseObject(info[0]).toString(), PartyDetailsBean.class);

                    L.w("聚会详情:" + ((partyDetailsBean.getParty_member() == null) || (partyDetailsBean.getParty_member().size() <= 0)));
                    // When there are no members at all, the join button is shown even for type
                    // "1", where it was hidden before the request; once members exist, it follows
                    // type again.
                    if ((partyDetailsBean.getParty_member() == null) || (partyDetailsBean.getParty_member().size() <= 0)) {//没有报名的，显示报名按钮
                        tv_confirm.setVisibility(View.VISIBLE);
                    } else {

                        if (type.equals("0")) {
                            tv_confirm.setVisibility(View.VISIBLE);
                        } else {
                            tv_confirm.setVisibility(View.GONE);
                        }
                    }
                    // Example: title "Hike" with 3 applied out of 10 places reads "Hike(3/10)".
                    tv_title.setText(partyDetailsBean.getTitle() + "(" + partyDetailsBean.getHasapply_count() + "/" + partyDetailsBean.getMember_count() + ")");
                    tv_reward.setText(partyDetailsBean.getReward());
                    // start_time is formatted on the client here, while the list screen shows the
                    // server's start_time_text.
                    tv_time.setText(DateUtils.format_yyyy_MM_dd_hh_mm(partyDetailsBean.getStart_time()));
                    tv_address.setText(partyDetailsBean.getAddr());
                    tv_desc.setText(partyDetailsBean.getContent());
                    if (partyDetailsBean.getUser() != null) {
                        tv_name.setText(partyDetailsBean.getUser().getNickname());
                        Glide.with(PartyDetailsActivity.this).load(partyDetailsBean.getUser().getAvatar()).into(iv_head);
                    }

                    // A null member list keeps the old rows, and an empty list clears them.
                    if (partyDetailsBean.getParty_member() != null) {
                        adapter.replaceData(partyDetailsBean.getParty_member());
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    // Label logic applies only to the applicant view. has_apply "0" shows "报名"
                    // (apply); otherwise current_status picks the label, e.g. "1" shows awaiting
                    // attendance, and an unknown value falls back to "报名".
                    if (type.equals("0")) {
                        has_apply = partyDetailsBean.getHas_apply();
                        if (has_apply.equals("0")) {
                            tv_confirm.setText("报名");
                        } else {
                            switch (partyDetailsBean.getCurrent_status()) {
                                case "0":
                                    tv_confirm.setText("申请中");
                                    break;
                                case "1":
                                    tv_confirm.setText("待出席");
                                    break;
                                case "2":
                                    tv_confirm.setText("已拒绝");
                                    break;
                                case "3":
                                    tv_confirm.setText("已出席");
                                    break;
                                case "4":
                                    tv_confirm.setText("未出席");
                                    break;
                                default:
                                    tv_confirm.setText("报名");
                                    break;
                            }

                        }

                    }
                }
            }
        });
    }

    //处理申请
    private void processing(int id, String status) {
        // Posts the status code for the member entry's id. Only a code 200 reply triggers
        // getList(), so after a failed approval the row keeps its buttons.
        L.e("处理申请：status:" + status + ";id=" + id);
        MainHttpUtil.approval("" + id, status, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200) {
                    getList();
                }
            }
        });
    }

    /**
     * 列表适配器
     */
    public class PartyUserAdapter extends BaseQuickAdapter<PartyDetailsBean.PartyMemberBean, BaseViewHolder> {

        /**
         * Rows use item_party_user; convert() decides for each member which controls appear.
         */
        public PartyUserAdapter() {
            super(R.layout.item_party_user);
        }


        @Override
        protected void convert(BaseViewHolder holder, PartyDetailsBean.PartyMemberBean item) {
            RoundedImageView iv_head = holder.getView(R.id.iv_head);
            TextView tv_status = holder.getView(R.id.tv_status);
            TextView tv_attended = holder.getView(R.id.tv_attended);
            TextView tv_confirm = holder.getView(R.id.tv_confirm);
            TextView tv_refuse = holder.getView(R.id.tv_refuse);
            TextView tv_notAttending = holder.getView(R.id.tv_notAttending);
            LinearLayout examine = holder.getView(R.id.examine);
            LinearLayout confirm = holder.getView(R.id.confirm);

            Glide.with(PartyDetailsActivity.this).load(item.getUser().getAvatar()).into(iv_head);
            holder.setText(R.id.tv_name, item.getUser().getNickname());
            // Only the publisher view changes row controls and registers taps; for any other type
            // the layout's default visibility stays and the buttons do nothing.
            if (type.equals("1")) {
                // Status 0 shows the examine group, 1 shows the confirm group, and 2, 3 and 4 show
                // a coloured text label. The default branch renders exactly like status 4.
                switch (item.getCurrent_status()) {
                    case "0":
                        examine.setVisibility(View.VISIBLE);
                        tv_status.setVisibility(View.GONE);
                        confirm.setVisibility(View.GONE);
                        break;
                    case "1":
                        examine.setVisibility(View.GONE);
                        tv_status.setVisibility(View.GONE);
                        confirm.setVisibility(View.VISIBLE);
                        break;
                    case "2": {
                        examine.setVisibility(View.GONE);
                        confirm.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("已拒绝");
                        tv_status.setTextColor(getResources().getColor(R.color.color_F64C65));
                    }
                    break;
                    case "3": {
                        examine.setVisibility(View.GONE);
                        confirm.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("已出席");
                        tv_status.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
                    case "4": {
                        examine.setVisibility(View.GONE);
                        confirm.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("未出席");
                        tv_status.setTextColor(getResources().getColor(R.color.color_F64C65));
                    }
                    break;
                    default: {
                        examine.setVisibility(View.GONE);
                        confirm.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("未出席");
                        tv_status.setTextColor(getResources().getColor(R.color.color_F64C65));
                        break;
                    }

                }


                // These are registered on every publisher row whatever its status; a GONE view
                // receives no taps, so only the visible buttons can reach processing().
                holder.addOnClickListener(R.id.tv_attended);
                holder.addOnClickListener(R.id.tv_notAttending);
                holder.addOnClickListener(R.id.tv_confirm);
                holder.addOnClickListener(R.id.tv_refuse);
            }

        }
    }
}
