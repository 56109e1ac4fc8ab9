/*
 * Shows one user's profile page, using the uid passed in the launching intent and whether it
 * matches the logged-in uid. main() reads that uid, binds the views, wires the scroll and refresh
 * behaviour, then asks the server for the profile; initUserTitle fills the header when the JSON
 * arrives. The shared fields mOffset and mScrollY combine the refresh pull and the page scroll to
 * move the banner, fade the toolbar and show a floating copy of the tab strip. Three tab fragments
 * sit in a ViewPager that is bound to two MagicIndicator strips. EventBus events reload the
 * profile or update the follow state between registration in main() and unregistration in
 * onDestroy().
 */
package com.lorvito.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.event.FollowEvent;
import com.iubgdfy.common.http.CommonHttpUtil;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.interfaces.CommonCallback;
import com.iubgdfy.common.utils.DialogUitl;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.RouteUtil;
import com.iubgdfy.common.utils.StatusBarUtil;
import com.iubgdfy.common.utils.StringUtil;
import com.iubgdfy.common.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lorvito.main.R;
import com.lorvito.main.adapter.ComFragmentAdapter;
import com.lorvito.main.bean.VideoUserBean;
import com.lorvito.main.event.UserInfoEvent;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.person.fragment.PersonPhotoFragment;
import com.lorvito.main.person.fragment.PersonVideoFragment;
import com.lorvito.main.person.fragment.PseronDynamiFragment;
import com.lorvito.main.person.fragment.base.LazyFragment;
import com.lorvito.main.utlis.BirthdayToAgeUtil;
import com.lorvito.main.utlis.ScreenUtil;
import com.lorvito.main.view.ColorFlipPagerTitleView;
import com.lorvito.main.view.JudgeNestedScrollView;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.im.http.ImHttpUtil;
import com.pelbelia.im.utils.ImConfigManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.iubgdfy.common.indicator.MagicIndicator;
import com.iubgdfy.common.indicator.ViewPagerHelper;
import com.iubgdfy.common.indicator.buildins.UIUtil;
import com.iubgdfy.common.indicator.buildins.commonnavigator.CommonNavigator;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.iubgdfy.common.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/main/PersonActivity")
public class PersonActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Starts this screen for the given uid under the extra key "toUid", which is the key main()
     * reads, so the two must change together; main() calls equals on the value, so toUid must be
     * non-null.
     */
    public static void toShowPersonInfo(Context context, String toUid) {
        Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra("toUid",toUid);
        context.startActivity(intent);
    }

    SmartRefreshLayout refreshLayout;
    MagicIndicator magicIndicator;
    MagicIndicator magicIndicatorTitle;
    Toolbar toolbar;
    private ImageView ivHeader;
    ViewPager viewPager;
    private ImageView iv_head;
    private ImageView member;
    private TagFlowLayout lately;
    private TextView tv_job;
    private RoundTextView btn_follow;
    private TextView name2;
    private TextView info;
    /**
     * Stays null until the profile request succeeds, and the paths that can run before that test
     * it for null before use.
     */
    private VideoUserBean mUserBean;
    private TextView desc;
    private ImageView btn_back;
    private TextView title;
    private ImageView mBtnMsg;
    private ImageView iv_report;
    /**
     * Toolbar height in pixels, written by dealWithViewPager after layout; while it is still 0 the
     * sticky check in the scroll listener (yPosition < 0) cannot pass.
     */
    int toolBarPositionY = 0;
    JudgeNestedScrollView scrollView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_homepage2;
    }

    /**
     * The order matters: userId and isSelf must be set before initView, which branches on isSelf.
     * initListener builds the fragments list that onFollowEvent indexes, so registering with
     * EventBus last means that list exists before any event is handled.
     */
    @Override
    protected void main() {
        userId = getIntent().getStringExtra("toUid");
        // A profile counts as the viewer's own only when the intent uid equals the logged-in uid
        // exactly.
        isSelf = userId.equals(CommonAppConfig.getInstance().getUid());
        initView();
        initListener();
        getUserInfo();
        EventBus.getDefault().register(this);

    }
    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicatorTitle = findViewById(R.id.magic_indicator_title);
        toolbar = findViewById(R.id.toolbar);
        ivHeader = findViewById(R.id.banner);
        viewPager = findViewById(R.id.view_pager);
        iv_head = findViewById(R.id.iv_head);
        member = findViewById( R.id.member);
        tv_job = findViewById(R.id.tv_job);
        btn_follow = findViewById(R.id.btn_follow);
        //私信
        findViewById(R.id.tv_msg).setOnClickListener(this);
        findViewById(R.id.iv_wall1).setOnClickListener(this);
        //关注
        btn_follow.setOnClickListener(this);
        name2 = findViewById(R.id.name2);
        info = findViewById(R.id.info);
        lately = findViewById(R.id.lately);
        desc = findViewById(R.id.desc);

        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.name);
        mBtnMsg=findViewById(R.id.btn_msg);
        iv_report = findViewById(R.id.iv_report);
        scrollView= findViewById(R.id.scrollView);



        // On the viewer's own profile the message button becomes an edit button, and the third
        // group, the toolbar message icon and report are hidden. The toolbar message icon and
        // report get click listeners only on other users' profiles.
        if (isSelf) {
            ((TextView) findViewById(R.id.tv_msg)).setText("编辑");
            findViewById(R.id.view_group3).setVisibility(View.GONE);
            mBtnMsg.setVisibility(View.GONE);
            mBtnMsg.setClickable(false);
            iv_report.setVisibility(View.GONE);
        } else {
            findViewById(R.id.view_group3).setVisibility(View.VISIBLE);
            mBtnMsg.setClickable(true);
            mBtnMsg.setOnClickListener(this);
            iv_report.setOnClickListener(this);
        }
        btn_back.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * mOffset is half the refresh header's pull offset and mScrollY is the page scroll clamped to
     * solidHeight; every banner translation uses mOffset - mScrollY so both gestures combine, e.g.
     * a 200 px pull (offset 100) with 50 px of scroll gives a translation of 50.
     */
    private int mOffset = 0;
    private int mScrollY = 0;
    private void initListener() {
        //沉浸式状态栏
        StatusBarUtil.immersive(this);
        //填充状态栏
        StatusBarUtil.setPaddingSmart(this,toolbar);

        //滑动刷新  使用MultiPurposeListener来设定NestedScrollView的联动
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Halving makes the banner follow the pull at half speed, so a 300 px drag moves
                // it 150 px before the scroll position is subtracted.
                mOffset = offset / 2;
                ivHeader.setTranslationY(mOffset - mScrollY);
                // The toolbar fades out as the header is dragged: percent 0.4 gives alpha 0.6, and
                // any percent of 1 or more gives alpha 0.
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
                super.onHeaderReleased(header, headerHeight, extendHeight);
                // After release the header settles at headerHeight, so the banner offset is reset
                // to half of that height.
                mOffset = headerHeight / 2;
                ivHeader.setTranslationY(mOffset - mScrollY);
                toolbar.setAlpha(1 - Math.min(extendHeight, 1));
            }
        });
        // Posted so that it runs after layout; before then getHeight() on the toolbar and the
        // indicator returns 0 and the pager height would be wrong.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                dealWithViewPager();
            }
        });
        int solidHeight = DensityUtil.dp2px(170);//滚动距离大于该值标题栏颜色为实心
        // Masking off the top byte keeps only the RGB of colorBg, so the scroll listener can OR in
        // its own alpha byte without mixing in the resource's alpha.
        int color = ContextCompat.getColor(getApplicationContext(), R.color.colorBg) & 0x00ffffff;//设置渐变的top栏
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Scroll position from the previous event. The fade block runs only while that value
            // is below solidHeight, so the first event past the threshold still sets full opacity
            // from the clamped value, and later events leave the toolbar alone until the page
            // returns below it.
            int lastScrollY = 0;



            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The sticky check compares the indicator's on-screen y with the toolbar height:
                // once the indicator has moved above that line, the floating copy is shown and the
                // outer scroll is stopped, and below it the copy is hidden and scrolling is
                // allowed again.
                int[] toolBarPositon = new int[2];//用来存放magicIndicator在当前窗口的位置（X轴，Y轴）
                magicIndicator.getLocationOnScreen(toolBarPositon);//获取magicIndicator在当前窗口内的绝对坐标
                int yPosition = toolBarPositon[1];//获取magicIndicator在当前窗口的y轴坐标
                L.e("yPosition："+yPosition+";toolBarPositionY:"+toolBarPositionY);
                if (yPosition<toolBarPositionY){
                    //出现悬浮导航栏
                    magicIndicatorTitle.setVisibility(View.VISIBLE);
                    //阻止外部滑动
                    PersonActivity.this.scrollView.setNeedScroll(false);

                }else {
                    //不挨着就消失导航栏
                    magicIndicatorTitle.setVisibility(View.GONE);
                    PersonActivity.this.scrollView.setNeedScroll(true);
                }

                //还是按照步骤来，将Y轴滚动的距离转化为透明度 0-255
                if (lastScrollY < solidHeight) {
                    // Clamping to solidHeight keeps scale at or below 1 and the alpha at or below 255, so
                    // the shift into the top byte cannot overflow into a wrong colour.
                    scrollY = Math.min(solidHeight, scrollY);
                    mScrollY = scrollY > solidHeight ? solidHeight : scrollY;
                    // Worked numbers: at a density of 3, solidHeight is 510 px; a scroll of 255
                    // gives scale 0.5, title alpha 0.5 and an alpha byte of 255*255/510 = 127, so
                    // the toolbar colour becomes 0x7F000000 | color.
                    float scale = (float) mScrollY / solidHeight;
                    title.setAlpha(scale);
                    if (!isSelf){
                        // The toolbar message icon appears only once scale is above 0.8, which at
                        // the density above means a scroll past 408 px.
                        mBtnMsg.setVisibility(scale>0.8f? View.VISIBLE: View.INVISIBLE);
                    }
                    //将0-255得值转化为透明度 int值，再与背景颜色“或”运算，得到标题栏颜色值
                    toolbar.setBackgroundColor((255 * mScrollY / solidHeight) << 24 | color);
                    ivHeader.setTranslationY(mOffset - mScrollY);
                }
                lastScrollY = scrollY;
            }
        });

        //设置透明
        title.setAlpha(0);
        // These initial values match a scroll position of 0, so the toolbar looks the same before
        // the first scroll event as it does after scrolling back to the top.
        if (!isSelf){
            mBtnMsg.setVisibility(View.INVISIBLE);
        }
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        //设置ViewPager
        viewPager.setAdapter(new ComFragmentAdapter(getSupportFragmentManager(), getFragments()));
        // With only three pages, a limit of 10 keeps every page attached, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(10);//设置预加载
        //设置MagicIndicator
        initMagicIndicator();
        initMagicIndicatorTitle();
        //刷新设置
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only pages after the first are reloaded here, and a page at index 1 or later
                // must be a LazyFragment or the cast throws; the video page at index 0 is not
                // reloaded by a pull.
                if (viewPager != null && viewPager.getCurrentItem()>0) {
                    if (fragments !=null && fragments.size()>viewPager.getCurrentItem()){
                        ((LazyFragment) fragments.get(viewPager.getCurrentItem())).loadData();
                    }
                }
                // The refresh animation is ended after a 2000 ms delay, whether or not the page's
                // loadData has finished.
                refreshLayout.finishRefresh(2000);
            }
        });
    }
    //MagicIndicatror
    private void initMagicIndicator() {
        // Adjust mode spreads the titles evenly across the strip's width; the pivot controls where
        // the selected title is scrolled to when the strip scrolls.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The titles come from mDataList, whose order has to match the fragment order in
                // getFragments so that each tab opens the right page.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(mDataList.get(index));
                colorFlipPagerTitleView.setNormalColor(ContextCompat.getColor(PersonActivity.this, R.color.gray1));
                colorFlipPagerTitleView.setSelectedColor(ContextCompat.getColor(PersonActivity.this, R.color.white));
                colorFlipPagerTitleView.setTextSize(16f);
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title jumps straight to the page without the smooth scroll
                        // animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20 dp width set below rather than the
                // width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(PersonActivity.this, R.color.red1));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the strip follow the pager's page changes and scroll offsets.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    //MagicIndicatror
    private void initMagicIndicatorTitle() {
        // Builds the floating copy of the tab strip, which is the same as initMagicIndicator apart
        // from the gray3 unselected colour. Both strips are bound to the same ViewPager so they
        // stay on the same tab, and a change to one usually needs the same change here.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(mDataList.get(index));
                colorFlipPagerTitleView.setNormalColor(ContextCompat.getColor(PersonActivity.this, R.color.gray3));
                colorFlipPagerTitleView.setSelectedColor(ContextCompat.getColor(PersonActivity.this, R.color.white));
                colorFlipPagerTitleView.setTextSize(16f);
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors( ContextCompat.getColor(PersonActivity.this, R.color.red1));
                return indicator;
            }
        });
        magicIndicatorTitle.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicatorTitle, viewPager);
    }

    /**
     * 设置ViewPager
     */
    private void dealWithViewPager() {
        // The toolbar height becomes the sticky threshold. The pager is sized to the screen height
        // minus the toolbar and indicator plus 1 px, so it fills the space under the pinned
        // indicator; e.g. a 1920 px screen with a 200 px toolbar and a 130 px indicator gives 1591
        // px.
        toolBarPositionY = toolbar.getHeight();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = ScreenUtil.getScreenHeightPx(getApplicationContext())-
                toolBarPositionY - magicIndicator.getHeight()+1;
        viewPager.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // The toolbar message icon and the message button do the same thing: on the viewer's own
        // profile they open profile editing, and on other profiles they go through the chat
        // permission check.
        if (v.getId()==R.id.btn_msg || (v.getId()==R.id.tv_msg)){
            if (isSelf){
                //跳转到个人资料
                startActivity(new Intent(this,PersonalInfoActivity.class));
            }else {
                //去进行聊天
                onJoinChatRoom();
            }
        }else if (v.getId()==R.id.iv_report){
            // userId comes with the intent, so a tap before the profile has loaded still reports
            // that user.
            ReportActivity.onReport(this, userId, userId, "1");
        }else if (v.getId()==R.id.btn_follow){
            // The server call toggles the follow state, and the callback gets the new state, where
            // a value above 0 means followed. It updates the loaded bean, restyles the button and
            // passes the state to the video page, which has to stay at index 0 as a
            // PersonVideoFragment.
            CommonHttpUtil.setAttention(userId, new CommonCallback<Integer>() {
                @Override
                public void callback(Integer hasFavorite) {
                    if (mUserBean != null) mUserBean.setHas_favorite(hasFavorite);
                    if (hasFavorite>0){
                        // The same two follow styles appear in initUserTitle and onFollowEvent, so
                        // a style change has to be made in all three places.
                        btn_follow.getDelegate().setStrokeColor(0xFF4A5066);
                        btn_follow.setTextColor(0xBBFEFEFF);
                        btn_follow.setText("已关注");
                    }else {
                        btn_follow.getDelegate().setStrokeColor(0xFFF87F61);
                        btn_follow.setTextColor(0xFFF87F61);
                        btn_follow.setText("+  关注");
                    }
                    if (fragments != null && fragments.size() > 0) {
                        ((PersonVideoFragment) fragments.get(0)).setHas_favorite(hasFavorite);
                    }
                }

            });
        }else if (v.getId()==R.id.btn_back){
            finish();
        } else if(v.getId()==R.id.iv_wall1){
            // Opens the gift wall for the uid from the intent, which works before the profile has
            // loaded.
            GiftWallActivity.showGiftWall(this,userId);

        }

    }
    /**
     * Without a loaded profile this shows a toast and closes the screen. Otherwise it switches on
     * the permission code that ImConfigManager derives from the target's gender and id; codes not
     * listed below do nothing.
     */
    private void onJoinChatRoom() {
        if (mUserBean == null) {
            ToastUtil.show("获取用户数据失败");
            finish();
            return;
        }
        //根据权限判断是是否能进行聊天条件判断
        switch (ImConfigManager.getInstance().getChatPermission(mUserBean.getGender(), mUserBean.getId())) {
            case 0://直接登录
                RouteUtil.forwardLogin();
                finish();
                break;
            case 1://直接进入房间
                // The chat room gets a new UserBean that carries only the id, avatar and nickname
                // copied from the profile.
                UserBean mToUserBean = new UserBean();
                mToUserBean.setId(mUserBean.getId());
                mToUserBean.setAvatar(mUserBean.getAvatar());
                mToUserBean.setNickname(mUserBean.getNickname());
                ChatRoomActivity.forward(mContext, mToUserBean, true, false);
                break;
            case 2: //是否消耗 换截卡

                // Code 2 asks the viewer to confirm spending from the remaining count shown in the
                // dialog before chatting.
                showChatPayDialog(ImConfigManager.getInstance().getRemainTalkNum(), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        //消耗截卡开始聊天
                        ImHttpUtil.chatPayCard(mUserBean.getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                L.e("聊天 跟某个用户聊天 接口返回" + info[0]);
                                if (code == 200) {
                                    try {
                                        // A 200 response carries JSON in info[0]. Its "remain"
                                        // value becomes the stored count, and the target uid is
                                        // recorded before onJoinChatRoom runs again, so the switch
                                        // is checked again with the updated state.
                                        JSONObject object = new JSONObject(info[0]);
                                        ImConfigManager.getInstance().addTalkName(mUserBean.getId());
                                        ImConfigManager.getInstance().setmCantalkCount(object.getInt("remain"));
                                        onJoinChatRoom();
                                    } catch (Exception e) {

                                    }
                                } else {
                                    // Any code other than 200 shows the server's message, and the
                                    // chat is not opened.
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                    }
                });
                break;
            case 3: //开通最高级vip
                showOpenMenberDialog("您的会员权益已达上限", "需要升级VIP特权解锁", "升级VIP特权解锁");
                break;
            case 4: //开通会员 或者最高级
                showOpenMenberDialog("为保护女生不被骚扰", "需要开通VIP特权解锁", "开通VIP特权解锁");
                break;
            case 5: //显示末实名或者末过审核
                ToastUtil.show("身份审核成功后才能聊天哟！");
                break;
            default:
                break;
        }

    }

    /*
     * 标签列表适配器
     */
    public class PseronTabAdapter extends TagAdapter<String> {
        public PseronTabAdapter(List<String> datas) {
            super(datas);
        }
        @Override
        public View getView(FlowLayout parent, int position, String object) {
            // Inflating with lately as the parent and attachToRoot false gives the view its layout
            // params without adding it; the TagFlowLayout adds it itself.
            RoundTextView lately_item = (RoundTextView) LayoutInflater.from(PersonActivity.this).inflate(R.layout.person_tag,
                    lately,false);
            lately_item.setTextColor(0x70FFFFFF);
            lately_item.getDelegate().setStrokeColor(0xff222222);
            lately_item.getDelegate().setBackgroundColor(0xff222222);
            lately_item.setText(object);
            return lately_item;
        }
    }

    private PseronTabAdapter mPersonAdapter;
    private String userId; private boolean isSelf;
    /*
    **获取用户信息
    */

    private void getUserInfo(){
        // Requests the profile for userId. Only a 200 response with a non-null info array replaces
        // mUserBean (parsed from info[0] by Gson) and rebinds the views; any other response leaves
        // the current bean and views as they were. It runs again on UserInfoEvent for the viewer's
        // own profile.
        MainHttpUtil.getHomeUserInfo(userId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code==200 && info!=null){
                    L.e("用户信息:"+info[0]);
                    mUserBean = new Gson().fromJson(info[0],VideoUserBean.class);
                    L.e("设置用户信息"+mUserBean.getNickname());
                    initUserTitle();
                }
            }
        });
    }
    /*
    **设置用户信息
     */

    private void initUserTitle(){
        if (mUserBean!=null){
            /*昵称*/
            title.setText(mUserBean.getNickname());
            name2.setText(mUserBean.getNickname());
            // An empty job, background or avatar leaves the existing view content as it is, so
            // fields are only ever overwritten by non-empty values.
            if (!TextUtils.isEmpty(mUserBean.getProfessional())) {
                tv_job.setText(mUserBean.getProfessional());
            }
            if (!TextUtils.isEmpty(mUserBean.getBackground())){
                //设置个人背景资料
                Glide.with(mContext).load(mUserBean.getBackground()).into(ivHeader);
            }
            if (mUserBean.getHas_favorite()>0){
                btn_follow.getDelegate().setStrokeColor(0xFF4A5066);
                btn_follow.setTextColor(0xBBFEFEFF);
                btn_follow.setText("已关注");
            }else {
                btn_follow.getDelegate().setStrokeColor(0xFFF87F61);
                btn_follow.setTextColor(0xFFF87F61);
                btn_follow.setText("+  关注");
            }
            // VIP levels 1, 2 and 3 map to ic_menber2, ic_menber3 and ic_menber1 in that order; 0
            // and any other value hide the badge with INVISIBLE, which keeps its space in the
            // layout.
            switch (mUserBean.getViplevel()){
                case 1:
                    member.setVisibility(View.VISIBLE);
                    member.setImageResource(R.mipmap.ic_menber2);
                    break;
                case 2:
                    member.setVisibility(View.VISIBLE);
                    member.setImageResource(R.mipmap.ic_menber3);
                    break;
                case 3:
                    member.setVisibility(View.VISIBLE);
                    member.setImageResource(R.mipmap.ic_menber1);
                    break;
                case 0:
                default:
                    member.setVisibility(View.INVISIBLE);
                    break;
            }
            // The info line always starts with the fan count and a separator, followed by any
            // height, weight, age and area that are present; e.g. height "170", empty weight,
            // birthday 0 and area "A" give "粉丝：N  |  170cm   A", where N is the fan count.
            String infoText = "";
            infoText =infoText+"粉丝："+ StringUtil.toWan(mUserBean.getFans_count())+"  |  ";
            if (!TextUtils.isEmpty(mUserBean.getHeight())){
                infoText =infoText+mUserBean.getHeight()+"cm   ";

            }
            if (!TextUtils.isEmpty(mUserBean.getWeight())){
                infoText =infoText+mUserBean.getWeight()+"kg  ";
            }
            // A birthday of 0 or less counts as unset; any positive value is turned into an age by
            // BirthdayToAgeUtil.
            if (mUserBean.getBirthday()>0){
                //生日处理年龄
                infoText =infoText+BirthdayToAgeUtil.BirthdayToAge(mUserBean.getBirthday())+"  ";
            }
            if (!TextUtils.isEmpty(mUserBean.getArea())){
                infoText =infoText+mUserBean.getArea();
            }
            info.setText(infoText);
            if (!TextUtils.isEmpty(mUserBean.getAvatar())){
                Glide.with(mContext).load(mUserBean.getAvatar()).into(iv_head);
            }
            // Tags are stored as one comma-separated string, and a new adapter is set each time.
            // An empty tag string leaves the tags from an earlier load on screen.
            if (!TextUtils.isEmpty(mUserBean.getTags())){
                List<String> mVals = Arrays.asList(mUserBean.getTags().split(","));
                mPersonAdapter = new PseronTabAdapter(mVals);
                lately.setAdapter(mPersonAdapter);
            }
            // An empty bio shows a fixed placeholder instead of leaving the previous text.
            if (TextUtils.isEmpty(mUserBean.getBio())){
                desc.setText("该用户暂未填写个人描述...");
            }else {
                desc.setText(mUserBean.getBio());
            }
        }

    }
    /**
     * Returns the uid from the launching intent, not the id of the loaded profile.
     */
    public String getToUid() {
        return userId;
    }
    /**
     * The three tab titles, which have to stay in the same order as the fragments added in
     * getFragments.
     */
    private String mTitles[] = new String[]{"视频", "相册", "动态"};
    private List<String> mDataList = Arrays.asList(mTitles);
    List<Fragment> fragments;
    /**
     * Reuses one list object, clears it and fills it again with new getInstance() results in tab
     * order. Index 0 has to be a PersonVideoFragment because both follow handlers cast it, and the
     * refresh handler casts entries from index 1 onwards to LazyFragment.
     */
    private List<Fragment> getFragments() {
        if (fragments == null) {

            fragments = new ArrayList<>();
        }
        fragments.clear();//清空，使每次都是刷新状态
        fragments.add(PersonVideoFragment.getInstance());
        fragments.add(PersonPhotoFragment.getInstance());
        fragments.add(PseronDynamiFragment.getInstance());
        return fragments;

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in main(), so the activity stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * This handler uses EventBus's default posting thread mode, so it runs on the thread that
     * posted the event. Only the viewer's own profile is reloaded.
     */
    @Subscribe
    public void onUserInfoEvent(UserInfoEvent event){
        //收到消息通知刷新用户信息
        if (isSelf){
            getUserInfo();
        }
    }
    //关注状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Runs on the main thread because it restyles views. The video page at index 0 receives
        // the new follow state along with the button.
        if (!isSelf) {
            // Only follow changes for the uid shown here are applied; mUserBean takes them once
            // the profile has loaded.
            if (!TextUtils.isEmpty(userId) && e.getToUid().equals(userId)) {
                if (mUserBean != null) mUserBean.setHas_favorite(e.getIsAttention());
                ((PersonVideoFragment)fragments.get(0)).setHas_favorite(e.getIsAttention());
                if (e.getIsAttention()>0){
                    btn_follow.getDelegate().setStrokeColor(0xFF4A5066);
                    btn_follow.setTextColor(0xBBFEFEFF);
                    btn_follow.setText("已关注");
                }else {
                    btn_follow.getDelegate().setStrokeColor(0xFFF87F61);
                    btn_follow.setTextColor(0xFFF87F61);
                    btn_follow.setText("+  关注");
                }
            }
        }
    }
}
