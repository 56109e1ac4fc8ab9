/*
 * Runs a one-to-one chat screen. main() reads the peer from the intent extras, builds the message
 * list, wires the buttons, and gets or creates the single conversation for the peer's IM id. All
 * display goes through showMessages(), which reloads every message from the conversation and
 * scrolls to the newest; it runs on start, on each message event, right after a send and again
 * when the send completes. Red packets and invitations come back from other screens through
 * onActivityResult, while a gift is paid for by a server request first. Each is then sent as a
 * text message tagged with a type and an id, which onMessageClick reads back.
 */
package com.pelbelia.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.activity.InvitationDetailsActivity;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.GiftBean;
import com.pelbelia.im.bean.RedBean;
import com.pelbelia.im.http.ImHttpUtil;
import com.pelbelia.im.interfaces.ChatRoomActionListener;
import com.pelbelia.im.utils.ImConfigManager;
import com.pelbelia.im.utils.JimMessageUtil;
import com.pelbelia.im.views.AbsLiveGiftViewHolder;
import com.pelbelia.im.views.LiveGiftGiftViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.jpush.im.api.BasicCallback;

/**
 * The chat with one user (extras toUid, toNickName, toAvatar): text, red packets, date invitations
 * and gifts go as messages through the chat SDK; calls open JMRTCActivity.
 */
public class ChatRoomActivity extends AbsActivity implements ChatRoomActionListener, View.OnClickListener,
        AbsLiveGiftViewHolder.ActionListener {

    /**
     * Request codes that onActivityResult matches to decide which kind of message to send.
     */
    private static final int REQUEST_RED = 1;
    private static final int REQUEST_INVITATION = 2;
    /**
     * Extra key for a special message's kind: "red", "invitation" or "gift". Plain texts carry
     * none, and the adapter prefixes only red packets.
     */
    private static final String TYPE = "type";

    private String mToUid;
    private String mToName;
    private String mToAvatar;
    private InternalConversation mConversation;
    /**
     * Snapshot the adapter reads; showMessages replaces its whole content.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private EditText mEdit;
    private FrameLayout mGiftContainer;
    /**
     * Created on the first gift tap and null until then.
     */
    private LiveGiftGiftViewHolder mGiftViewHolder;
    /**
     * The gift picked in the panel; it is cleared after a successful gift send.
     */
    private GiftBean mGift;

    /**
     * Puts the peer's id, nickname and avatar in the intent as extras, which main() reads back.
     */
    public static void forward(Context context, UserBean toUser, boolean isFollow, boolean fromNotice) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("toUid", toUser.getId());
        intent.putExtra("toNickName", toUser.getNickname());
        intent.putExtra("toAvatar", toUser.getAvatar());
        intent.putExtra("isFollow", isFollow);
        intent.putExtra("fromNotice", fromNotice);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void main() {
        mToUid = getIntent().getStringExtra("toUid");
        mToName = getIntent().getStringExtra("toNickName");
        mToAvatar = getIntent().getStringExtra("toAvatar");
        ((TextView) findViewById(R.id.title)).setText(mToName);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new MessageAdapter());
        mEdit = findViewById(R.id.edit);
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendText();
                    return true;
                }
                return false;
            }
        });
        mGiftContainer = findViewById(R.id.gift_container);
        for (int id : new int[]{R.id.btn_back, R.id.btn_set, R.id.btn_send_msg, R.id.btn_red, R.id.btn_invitation, R.id.btn_gift, R.id.btn_rtc}) {
            findViewById(id).setOnClickListener(this);
        }
        // Converts the app user id into the chat service id. The conversation can be null when the
        // user is not signed in, and showMessages and send both check for that.
        mConversation = ConversationManager.getInstance().getOrCreateSingleConversation(JimMessageUtil.getImUid(mToUid), ClientInfo.getAppKey());
        // Registers for the message events that onEvent handles; onDestroy unregisters.
        JMessageClient.registerEventReceiver(this);
        showMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGiftViewHolder != null) {
            // Refreshes the balance on return, for example after the recharge screen that the gift
            // panel opens.
            mGiftViewHolder.setCoinText(CommonAppConfig.getInstance().getDiamondmeal());
        }
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Any message event reloads the whole list on the main thread.
        showMessages();
    }

    private void showMessages() {
        if (mConversation == null) { // not signed in to the chat service: there is no conversation to show
            return;
        }
        // Resets the unread count, because every message is now on screen.
        mConversation.resetUnreadCount();
        mMessages.clear();
        mMessages.addAll(mConversation.getAllMessage());
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // max keeps the target at 0 for an empty list; with 5 messages it scrolls to 4.
        mRecyclerView.scrollToPosition(Math.max(0, mMessages.size() - 1));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onCloseClick();
        } else if (id == R.id.btn_set) {
            ARouter.getInstance().build("/main/ChatSetActivity").withString("toUid", mToUid).navigation();
        } else if (id == R.id.btn_send_msg) {
            sendText();
        } else if (id == R.id.btn_red) {
            onRedClick();
        } else if (id == R.id.btn_invitation) {
            onInvitationClick();
        } else if (id == R.id.btn_gift) {
            onGiftClick();
        } else if (id == R.id.btn_rtc) {
            onRtcClick();
        }
    }

    private void sendText() {
        String text = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Cleared before sending, so the box is empty even if the send fails.
        mEdit.setText("");
        send(new TextContent(text));
    }

    /** A red packet, invitation or gift goes as text with its kind and id in the extras. */
    private void send(String type, String id, String text) {
        TextContent content = new TextContent(text);
        // The kind and the id travel in extras, so the adapter and onMessageClick can tell special
        // messages from plain text.
        content.setStringExtra(TYPE, type);
        content.setStringExtra("id", id);
        send(content);
    }

    private void send(MessageContent content) {
        if (mConversation == null) {
            ToastUtil.show("消息发送失败");
            return;
        }
        Message message = mConversation.createSendMessage(content);
        ((ChatMessage) message).setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                // A failure shows the SDK's message; either way the list reloads to show the final
                // send state.
                if (code != 0) {
                    ToastUtil.show(msg);
                }
                showMessages();
            }
        });
        JMessageClient.sendMessage(message);
        // Reloads at once, so the outgoing message appears before the send completes.
        showMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a missing result sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_RED) {
            // The red packet id arrives as an int extra, 0 if missing, and is sent as a string;
            // the packet's description becomes the message text.
            send("red", String.valueOf(data.getIntExtra("red_id", 0)), data.getStringExtra("desc"));
        } else if (requestCode == REQUEST_INVITATION) {
            // An invitation is sent with a fixed label as its text and the returned invitation id
            // as its id.
            send("invitation", data.getStringExtra("invititaionid"), "[约会邀请]");
        }
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onPopupWindowChanged(int y) {
    }

    @Override
    public void onVoiceInputClick() {
    }

    @Override
    public void onVoiceClick() {
    }

    @Override
    public void onInvitationClick() {
        startActivityForResult(new Intent(mContext, ChatInvitationActivity.class).putExtra("toUid", mToUid), REQUEST_INVITATION);
    }

    @Override
    public void onRedClick() {
        startActivityForResult(new Intent(mContext, ChatRedSendActivity.class).putExtra("toUid", mToUid), REQUEST_RED);
    }

    @Override
    public void onRtcClick() {
        new AlertDialog.Builder(mContext).setItems(new String[]{"语音通话", "视频通话"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 1 is video and needs the membership permission checked here; item 0, voice,
                // has no check.
                if (which == 1 && !ImConfigManager.getInstance().isChatVideoPermission(2)) {
                    showOpenMenberDialog("视频通话为会员特权", "需要升级VIP特权解锁", "升级VIP特权解锁");
                    return;
                }
                // Index 0 maps to the audio media type and 1 to video, and that type's code is
                // passed to the call screen.
                JMRTCActivity.forward(mContext, (which == 0 ? JMSignalingMessage.MediaType.AUDIO : JMSignalingMessage.MediaType.VIDEO).getCode(),
                        JimMessageUtil.getImUid(mToUid), mToName, mToAvatar);
            }
        }).show();
    }

    @Override
    public void onGiftClick() {
        // The first tap builds the panel, adds it to the container and loads the gifts; later taps
        // toggle the container's visibility.
        if (mGiftViewHolder == null) {
            mGiftViewHolder = new LiveGiftGiftViewHolder(mContext, mGiftContainer);
            mGiftViewHolder.setActionListener(this);
            mGiftViewHolder.addToParent();
            mGiftViewHolder.loadData();
        } else {
            mGiftContainer.setVisibility(mGiftContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onGiftChanged(GiftBean bean) {
        mGift = bean;
    }

    @Override
    public void onSendClick() {
        // Captured, so the callback sends the gift picked at the time of the tap even if the
        // selection changes meanwhile.
        final GiftBean gift = mGift;
        if (gift == null) {
            return;
        }
        ImHttpUtil.sentGift(mToUid, gift.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed request or an empty info shows the server message, and no gift message
                // is sent.
                if (code != 200 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                try {
                    // The reply carries the new balance; if it can't be parsed, the method returns
                    // before the panel updates or the message is sent.
                    CommonAppConfig.getInstance().setDiamondmeal(new JSONObject(info[0]).getInt("diamondmeal"));
                } catch (Exception e) {
                    return;
                }
                mGiftViewHolder.setCoinText(CommonAppConfig.getInstance().getDiamondmeal());
                mGiftViewHolder.onResetSelect();
                mGift = null;
                // The gift message is sent only after the server has confirmed the purchase and
                // the balance is updated.
                send("gift", gift.getId(), "[礼物] " + gift.getTitle());
            }
        });
    }

    @Override
    public void forwardMyCoin() {
        ARouter.getInstance().build("/main/RechargeActivity").navigation();
    }

    @Override
    public void onCameraClick() {
    }

    @Override
    public void onChooseImageClick() {
    }

    @Override
    public ViewGroup getImageParentView() {
        return findViewById(R.id.root);
    }

    /** A red packet received is claimed, then its details show; one sent shows its details. */
    @Override
    public void onReciveRedPacket(final RedBean redBean) {
        // Claims the packet on the server first; the details open only when the claim returns 200.
        ImHttpUtil.getRedRecive(redBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200) {
                    showRedDetails(redBean.getId());
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void showRedDetails(String redId) {
        startActivity(new Intent(mContext, ChatRedDetailsActivity.class).putExtra("redId", redId));
    }

    @Override
    public void onLocationClick() {
    }

    private void onMessageClick(Message message) {
        MessageContent content = message.getContent();
        String type = content.getStringExtra(TYPE);
        String id = content.getStringExtra("id");
        // Direction decides the action. Your own red packet shows its details, and the peer's is
        // claimed. Your own invitation opens its details, and the peer's opens the party
        // invitation screen with the peer's name and avatar.
        boolean mine = message.getDirect() == MessageDirect.send;
        if ("red".equals(type)) {
            if (mine) {
                showRedDetails(id);
            } else {
                // Only the id is set, because onReciveRedPacket and the details screen read
                // nothing else.
                RedBean bean = new RedBean();
                bean.setId(id);
                onReciveRedPacket(bean);
            }
        } else if ("invitation".equals(type)) {
            if (mine) {
                startActivity(new Intent(mContext, InvitationDetailsActivity.class).putExtra("invitation_id", id));
            } else {
                startActivity(new Intent(mContext, PartyInvitationActivity.class).putExtra("invitationId", id)
                        .putExtra("mToNickName", mToName).putExtra("mToUserAvatar", mToAvatar));
            }
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_msg, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Message message = mMessages.get(position);
            TextView text = holder.itemView.findViewById(R.id.content);
            MessageContent content = message.getContent();
            String type = content.getStringExtra(TYPE);
            // Non-text content shows as an empty bubble.
            String body = content instanceof TextContent ? ((TextContent) content).getText() : "";
            // Red packets get a prefix; invitations and gifts show their stored text as it is.
            text.setText("red".equals(type) ? "[红包] " + body : body);
            // Your own messages align right on a coloured bubble with white text; the peer's align
            // left on white.
            boolean mine = message.getDirect() == MessageDirect.send;
            ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity = mine ? Gravity.RIGHT : Gravity.LEFT;
            text.setBackgroundColor(mine ? 0xFFF65164 : 0xFFFFFFFF);
            text.setTextColor(mine ? 0xFFFFFFFF : 0xFF333333);
            // A new listener on each bind captures this row's message, so a recycled row acts on
            // the message it now shows.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMessageClick(message);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }
}
