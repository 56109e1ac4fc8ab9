/*
 * Renders the top-level comments of a post, and under each one a nested, non-scrolling list of its
 * replies drawn by the inner CommentAdapter. Tapping reply on either level opens
 * TrillCommentInputDialog, and the typed text is sent through MainHttpUtil.comment. On success,
 * the host activity's comment count goes up and the returned comment is appended to the nested
 * list on the spot, without reloading. It is parsed from info[0], and the logged-in user is
 * attached to it. Avatar and name taps pass the tapped user's id to OnUserClick.
 */
package com.lorvito.main.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.activity.DynamicDetailsActivity;
import com.lorvito.main.bean.DynamincCommentBean;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.view.TrillCommentInputDialog;
import com.lorvito.main.view.UserClickableSpan;
import com.pelbelia.im.utils.ImDateUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailsAdapter extends BaseQuickAdapter<DynamincCommentBean, BaseViewHolder> {

    /**
     * Optional; while it is null, avatar and name taps do nothing.
     */
    private OnUserClick onUserClick;
    /**
     * Host screen; increaseComment is called on it after every successful send from either level.
     */
    private DynamicDetailsActivity activity;

    public DynamicDetailsAdapter(int layoutResId,DynamicDetailsActivity activity) {
        super(layoutResId);
        this.activity=activity;
    }

    public void setOnUserClick(OnUserClick onUserClick) {
        this.onUserClick = onUserClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamincCommentBean item) {


        final RoundedImageView imageView = helper.getView(R.id.iv_head);
        Glide.with(mContext).load(item.getUser().getAvatar()).into(imageView);
        helper.setText(R.id.tv_name, item.getUser().getNickname());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, ImDateUtil.getTimeAgo(item.getCreatetime()));


        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Turning off vertical scrolling lets the outer list do all the scrolling while the nested
        // list lays out every reply.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A fresh nested adapter is built on each bind. The reply listener below captures it, so a
        // successful reply is added to this row's list only.
        final CommentAdapter commentAdapter = new CommentAdapter(R.layout.item_comment);
        commentAdapter.bindToRecyclerView(recyclerView);
        commentAdapter.setNewData(item.getComment());

        final TextView tv_reply = helper.getView(R.id.tv_reply);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the callback and the user are checked, because either may be null.
                if (onUserClick != null && item.getUser() != null) {
                    onUserClick.onClickUser(item.getUser().getId());
                }
            }
        });

        helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserClick != null && item.getUser() != null) {
                    onUserClick.onClickUser(item.getUser().getId());
                }
            }
        });

        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's send callback posts the text with this post's id and this comment's
                // id as the parent, with "" as the fifth argument.
                TrillCommentInputDialog dialog = new TrillCommentInputDialog(mContext, mContext.getString(R.string.enter_pinlunt), new TrillCommentInputDialog.OnSendCommentListener() {
                    @Override
                    public void sendComment(final String content) {
                        //动态发布评论
                        MainHttpUtil.comment(item.getUsernews_id(),content,"",item.getId(),"",new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // info[0] is read as the JSON of the comment just created.
                                L.e("评论数据："+info[0]);
                                // The activity's count is raised before the new comment is parsed
                                // and added to the list.
                                activity.increaseComment();

                                // If the response has no content, the text the user typed is used
                                // instead.
                                DynamincCommentBean newComment = JSON.parseObject(info[0], DynamincCommentBean.class);
                                //如果返回字段没有content，以最后填写为准
                                if (TextUtils.isEmpty(newComment.getContent())){
                                    newComment.setContent(content);
                                }
                                // The logged-in user is attached so the new entry shows a name and
                                // avatar without another request.
                                newComment.setUser(CommonAppConfig.getInstance().getUserBean());

                                // A non-empty list gets the comment appended. A null or empty one,
                                // such as a comment with no replies yet, is replaced by a new
                                // one-element list.
                                if (commentAdapter.getData() != null && commentAdapter.getData().size() > 0) {
                                    commentAdapter.addData(newComment);
                                }else {
                                    List<DynamincCommentBean> dataList = new ArrayList<>();
                                    dataList.add(newComment);
                                    commentAdapter.setNewData(dataList);
                                }
                            }
                        });
                    }
                });
                // The dialog is shown only when it has a window, and SOFT_INPUT_STATE_VISIBLE
                // opens the keyboard together with it; a null window means nothing is shown.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Implemented by the host to open a user's page from the user's id.
     */
    public interface OnUserClick {
        void onClickUser(String uid);
    }

    /**
     * Inner, not static, so it reads the outer onUserClick and activity fields; it draws one reply
     * row and can add its own replies to itself.
     */
    private class CommentAdapter extends BaseQuickAdapter<DynamincCommentBean, BaseViewHolder> {
        public CommentAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DynamincCommentBean item) {

            TextView tv_reply = helper.getView(R.id.tv_reply);

            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrillCommentInputDialog dialog = new TrillCommentInputDialog(mContext, mContext.getString(R.string.enter_pinlunt), new TrillCommentInputDialog.OnSendCommentListener() {
                        @Override
                        public void sendComment(final String content) {
                            //回复
                            L.w("发送:"+content);

                            // The parent id is this reply's own id, and the fifth argument is "1",
                            // unlike the "" sent from a top-level comment.
                            MainHttpUtil.comment(item.getUsernews_id(),
                                    content,
                                    "",
                                    item.getId(),
                                    "1",
                                    new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    L.e("评论数据："+info[0]);
                                    activity.increaseComment();

                                    DynamincCommentBean newComment = JSON.parseObject(info[0], DynamincCommentBean.class);
                                    //如果返回字段没有content，以最后填写为准
                                    if (TextUtils.isEmpty(newComment.getContent())){
                                        newComment.setContent(content);
                                    }
                                    newComment.setUser(CommonAppConfig.getInstance().getUserBean());

                                    // The new reply goes into this nested list, after the replies
                                    // already there.
                                    CommentAdapter.this.addData(newComment);
                                }
                            });
                        }
                    });
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        dialog.show();
                    }
                }
            });



            RoundedImageView imageView = helper.getView(R.id.iv_head);
            Glide.with(mContext)
                    .load(item.getUser().getAvatar())
                    .into(imageView);
            helper.setText(R.id.tv_content, item.getContent());
            helper.setText(R.id.tv_time, ImDateUtil.getTimeAgo(item.getCreatetime()));

            TextView tvName = helper.getView(R.id.tv_name);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUserClick != null && item.getUser() != null) {
                        onUserClick.onClickUser(item.getUser().getId());
                    }
                }
            });

            // A reply builds "sender, infix, receiver" as clickable spans, while a plain comment
            // shows only the sender's nickname as plain text. The sender span is linked to
            // user_id.
            int is_replay= item.getIs_replay();
            String user_id=item.getUser_id();
            String uname=item.getUser().getNickname();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            UserClickableSpan.setClickableSpan(mContext, spannableStringBuilder, uname, user_id);

            if (is_replay==1){//回复
                spannableStringBuilder.append(mContext.getString(R.string.replay_infix_comment));
                // The receiver span is added only when touser exists and has a nickname; otherwise
                // the line ends after the infix.
                if (item.getTouser()!=null&&!TextUtils.isEmpty(item.getTouser().getNickname())){
                    UserClickableSpan.setClickableSpan(mContext, spannableStringBuilder, item.getTouser().getNickname(), item.getTouser().getId());
                }
                tvName.setText(spannableStringBuilder);
            }else {//评论
                // With a null user or an empty nickname, the text is not set in this branch.
                if (item.getUser()!=null&&!TextUtils.isEmpty(item.getUser().getNickname()))
                tvName.setText(item.getUser().getNickname());
            }
        }
    }
}
