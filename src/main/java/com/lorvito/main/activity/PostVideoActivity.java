/*
 * Takes a video address, a cover address and a description and publishes them through
 * MainHttpUtil.publishVideo, with a loading dialog up while the request runs. On code 200 it posts
 * a PostVideoBean on EventBus and closes; otherwise the server's message is shown and the form
 * stays open.
 */
package com.lorvito.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.event.PostVideoBean;
import com.lorvito.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布视频: the video's and its cover's addresses and a description.
 */
public class PostVideoActivity extends AbsActivity {

    private EditText mVideo;
    private EditText mCover;
    private EditText mDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_video;
    }

    @Override
    protected void main() {
        mVideo = findViewById(R.id.et_video);
        mCover = findViewById(R.id.et_cover);
        mDesc = findViewById(R.id.et_desc);
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void publish() {
        String video = mVideo.getText().toString().trim();
        String cover = mCover.getText().toString().trim();
        // Both addresses are required; the description may be empty.
        if (TextUtils.isEmpty(video) || TextUtils.isEmpty(cover)) {
            ToastUtil.show("请填写视频和封面地址");
            return;
        }
        showLoadingDialog("发布中...");
        MainHttpUtil.publishVideo(video, mDesc.getText().toString().trim(), cover, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                closeLoadingDialog();
                // The server's message is shown for every reply, success or not.
                ToastUtil.show(msg);
                if (code == 200) {
                    EventBus.getDefault().post(new PostVideoBean());
                    finish();
                }
            }

            // A failed request only closes the dialog; the form keeps its input for another try.
            @Override
            public void onError() {
                closeLoadingDialog();
            }
        });
    }
}
