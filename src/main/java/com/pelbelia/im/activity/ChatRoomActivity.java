package com.pelbelia.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iubgdfy.common.bean.UserBean;

/**
 * The chat with one user. Only its entry is here so far: the chat screen itself comes with the
 * chat part of the app.
 */
public class ChatRoomActivity extends Activity {

    public static void forward(Context context, UserBean toUser, boolean isFollow, boolean fromNotice) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("toUid", toUser.getId());
        intent.putExtra("toNickName", toUser.getNickname());
        intent.putExtra("toAvatar", toUser.getAvatar());
        intent.putExtra("isFollow", isFollow);
        intent.putExtra("fromNotice", fromNotice);
        context.startActivity(intent);
    }
}
