/*
 * Renders a post's top-level comments with nested reply lists, over DynamicDetailsBean's
 * CommentsBeanX and CommentsBean types. After any successful reply, from either level, it calls
 * activity.getData() to reload the whole thread instead of adding the new comment on the spot.
 * Top-level times use getTimestampString and nested ones use getTimeAgo. No user-click callback is
 * offered; only the reply dialogs respond to taps.
 */
package com.lorvito.main.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.activity.DynamicDetailsActivity;
import com.lorvito.main.bean.DynamicDetailsBean;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.view.TrillCommentInputDialog;
import com.lorvito.main.view.UserClickableSpan;
import com.pelbelia.im.utils.ImDateUtil;

public class DynamicDetailsAdapter2 extends BaseQuickAdapter<DynamicDetailsBean.CommentsBeanX, BaseViewHolder> {


    /**
     * Used only to reload the thread after a reply is sent.
     */
    private DynamicDetailsActivity activity;

    public DynamicDetailsAdapter2(int layoutResId, DynamicDetailsActivity activity) {
        super(layoutResId);
        this.activity=activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, final DynamicDetailsBean.CommentsBeanX item) {


        final RoundedImageView imageView = helper.getView(R.id.iv_head);
        Glide.with(mContext).load(item.getUser().getAvatar()).into(imageView);
        helper.setText(R.id.tv_name, item.getUser().getNickname());
        helper.setText(R.id.tv_content, item.getContent());
        // Top-level rows show a timestamp string, whereas nested replies below show a relative
        // time.
        helper.setText(R.id.tv_time, ImDateUtil.getTimestampString(item.getCreatetime()));


        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // The nested layout manager keeps its default scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new nested adapter is built on each bind and filled from this comment's own replies.
        CommentAdapter commentAdapter = new CommentAdapter(R.layout.item_comment);
        commentAdapter.bindToRecyclerView(recyclerView);
        commentAdapter.setNewData(item.getComments());


        helper.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrillCommentInputDialog dialog = new TrillCommentInputDialog(mContext, mContext.getString(R.string.enter_pinlunt), new TrillCommentInputDialog.OnSendCommentListener() {
                    @Override
                    public void sendComment(final String content) {
                        // The parent is this top-level comment's id, and "1" is passed as the
                        // fifth argument, the same value the nested replies send.
                        MainHttpUtil.comment(item.getUsernews_id(),content,"",item.getId(),"1",new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // The response body is not read; the activity fetches the data
                                // again, and that refreshed data redraws the list.
                                activity.getData();
                            }
                        });
                    }
                });
                // The dialog is shown only when it has a window, with the keyboard opened; a null
                // window shows nothing.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Inner, not static, so its reply callbacks can reach the outer activity to reload.
     */
    private class CommentAdapter extends BaseQuickAdapter<DynamicDetailsBean.CommentsBeanX.CommentsBean, BaseViewHolder> {
        public CommentAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DynamicDetailsBean.CommentsBeanX.CommentsBean item) {

            helper.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrillCommentInputDialog dialog = new TrillCommentInputDialog(mContext, mContext.getString(R.string.enter_pinlunt), new TrillCommentInputDialog.OnSendCommentListener() {
                        @Override
                        public void sendComment(final String content) {
                            //回复
                            L.w("发送:"+content);

                            // This reply's own id becomes the parent of the new comment.
                            MainHttpUtil.comment(item.getUsernews_id(),
                                    content,
                                    "",
                                    item.getId(),
                                    "1",
                                    new HttpCallback() {
                                        @Override
                                        public void onSuccess(int code, String msg, String[] info) {
                                            // Same reload as at the top level, so the new reply
                                            // appears only once the fetch finishes.
                                            activity.getData();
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

            int is_replay= item.getIs_replay();
            String user_id=item.getUser_id();
            String uname=item.getUser().getNickname();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The sender's span always comes first and is linked to user_id, not to
            // getUser().getId().
            UserClickableSpan.setClickableSpan(mContext, spannableStringBuilder, uname, user_id);

            // A reply shows "sender infix receiver"; a plain comment shows the sender alone.
            if (is_replay==1){//回复
                spannableStringBuilder.append(mContext.getString(R.string.replay_infix_comment));
                UserClickableSpan.setClickableSpan(mContext, spannableStringBuilder, item.getTouser().getNickname(), item.getTouser().getId());
            }
            // Set on both paths, so a plain comment shows just the sender span.
            tvName.setText(spannableStringBuilder);

        }
    }

}
