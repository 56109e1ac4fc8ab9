/*
 * One form serves two kinds of upload, chosen by the type extra; on submit it sends the content
 * and the image-address text through MainHttpUtil. Type 2 retitles the screen, calls releaseAlbum
 * and posts a ReleaseAlbumEvent on success, while any other type calls releasePhoto. Both close
 * the screen on code 200 and show the server's message otherwise.
 */
package com.lorvito.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.event.ReleaseAlbumEvent;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.utlis.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes a post (type 1: text and pictures) or photos to the user's album (type 2). Pictures
 * are given as addresses, several separated by commas.
 */
public class ReleaseNewsActivity extends AbsActivity {
    private int mType;
    private EditText et_content;
    private EditText et_images;

    /**
     * Entry point for callers; the type is the only extra passed.
     */
    public static void onRelease(Context context, int type) {
        Intent intent = new Intent(context, ReleaseNewsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_news;
    }

    @Override
    protected void main() {
        // A missing extra means 1, and any value other than 2 behaves like 1.
        mType = getIntent().getIntExtra("type", 1);
        et_content = findViewById(R.id.et_content);
        et_images = findViewById(R.id.et_images);
        if (mType == 2) {
            ((TextView) findViewById(R.id.tv_title)).setText("上传照片");
            et_content.setHint("照片描述（选填）");
        }
        findViewById(R.id.btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
    }

    private void release() {
        String content = StringUtils.doViewToString(et_content);
        // The image text goes to the server as typed, commas included; neither field is checked
        // here for being filled.
        String images = StringUtils.doViewToString(et_images);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 200) {
                    ToastUtil.show(msg);
                    return;
                }
                ToastUtil.show("发布成功");
                if (mType == 2) {
                    // Only album uploads are announced; a post finishes without an event.
                    EventBus.getDefault().post(new ReleaseAlbumEvent());
                }
                finish();
            }
        };
        if (mType == 2) {
            MainHttpUtil.releaseAlbum(images, content, callback);
        } else {
            MainHttpUtil.releasePhoto(images, content, callback);
        }
    }
}
