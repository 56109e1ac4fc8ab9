/*
 * Shows the author overlay for a single video: avatar, nickname, relative time, task name and
 * description, plus a close button. init finds the views and registers this class as the click
 * listener for close and avatar. loadRoomData fills the views from a VideoSingleBean and keeps the
 * author id in uid. Closing finishes the host, so the context must be a VideoSingleActivity.
 */
package com.lorvito.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iubgdfy.common.views.AbsViewHolder;
import com.lorvito.main.R;
import com.lorvito.main.bean.VideoSingleBean;
import com.lorvito.main.video.activity.VideoSingleActivity;
import com.pelbelia.im.utils.ImDateUtil;

public class VideoSingleViewHolder extends AbsViewHolder implements View.OnClickListener {
    private View mBtnClose;

    private ImageView mHeadView;
    private TextView mName;
    private TextView mTaskName;
    private TextView mVideoDesc;
    private TextView mTime;

    /**
     * Set from the author's id each time loadRoomData gets a bean with a user.
     */
    private String uid; //主播uid

    public VideoSingleViewHolder(Context context, ViewGroup parentView, ViewGroup videoParentView) {
        super(context, parentView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_video_room;
    }

    @Override
    public void init() {

        mBtnClose = findViewById(R.id.iv_right_return);

        mHeadView = findViewById(R.id.iv_head);
        mName = findViewById(R.id.tv_name);
        mTime = findViewById(R.id.tv_time);

        mTaskName = findViewById(R.id.task_name);
        mVideoDesc = findViewById(R.id.title);

        // Both clicks go to onClick, which tells them apart by view id.
        mBtnClose.setOnClickListener(this);
        mHeadView.setOnClickListener(this);

    }

    public void loadRoomData(VideoSingleBean data) {
        // A null bean or a bean with no user leaves every view unchanged, including time, task
        // name and description.
        if (data != null) {
            if(data.getUser()!=null){
                uid = data.getUser().getId();

                // An empty avatar string is passed to Glide when the user has none.
                String avatar = "";
                if (!TextUtils.isEmpty(data.getUser().getAvatar())) {
                    avatar = data.getUser().getAvatar();
                }
                Glide.with(mContext)
                        .load(avatar)
                        .into(mHeadView);
                mName.setText(data.getUser().getNickname());


                // getTimeAgo turns the bean's time into a relative label.
                mTime.setText(ImDateUtil.getTimeAgo(data.getTime()));
                // Task name and description are only switched to visible when they have text;
                // nothing here hides them again.
                if(!TextUtils.isEmpty(data.getTaskName())){
                    mTaskName.setVisibility(View.VISIBLE);
                    mTaskName.setText("任务名称："+data.getTaskName());
                }
                if(!TextUtils.isEmpty(data.getVideoDesc())){
                    mVideoDesc.setVisibility(View.VISIBLE);
                    mVideoDesc.setText(data.getVideoDesc());
                }

            }


        }
    }
    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.iv_head){

        }else if(v.getId() == R.id.iv_right_return){
            ((VideoSingleActivity)mContext).finish();
        }


    }

}
