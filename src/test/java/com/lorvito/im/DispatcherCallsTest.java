/*
 * Calls RequestDispatcher, ApiHelper and StringUtils directly for operations no screen reaches,
 * and checks each through the result code its callback delivers. One test covers user info and
 * friends, one groups and uploads, and one the argument checks and string helpers. Each failure
 * case expects one specific non-zero code.
 */
package com.lorvito.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.StringUtils;
import stub.chat.ChatService;

/** The dispatcher's calls that no screen reaches, a group each. */
public class DispatcherCallsTest extends ChatTestBase {

    @Test
    public void usersAndFriends() throws Exception {
        // With uid 0 the client counts as signed out, so even a user lookup is refused with 871300
        // before any session exists.
        Result signedOut = new Result();
        ClientInfo.setUid(0);
        RequestDispatcher.requestUserInfo(1, 1, signedOut);
        assertEquals(871300, signedOut.await());

        // d2 is added first so that a second user exists; the friend calls below address it as me
        // - 1.
        ChatService.addUser("d2", "p");
        assertEquals(0, signInChat("d1", "p", "p"));
        long me = ClientInfo.getUid();
        Result info = new Result();
        RequestDispatcher.requestUserInfo(1, me, info);
        assertEquals(0, info.await());
        assertEquals("d1", ((InternalUserInfo) info.value).getUserName());
        Result self = new Result();
        // Setting a friend note on oneself is refused with 871317.
        RequestDispatcher.requestFriendNote(me, 1, "me", ApiHelper.nextRequestId(), self);
        assertEquals(871317, self.await());
        Result add = new Result(), delete = new Result(), again = new Result();
        RequestDispatcher.requestAddFriend(me - 1, 0, ApiHelper.nextRequestId(), add);
        assertEquals(0, add.await());
        RequestDispatcher.requestFriendDelete(Collections.singletonList(me - 1), ApiHelper.nextRequestId(), delete);
        assertEquals(0, delete.await());
        // Deleting the same friend a second time fails with 805002, so a delete is not idempotent.
        RequestDispatcher.requestFriendDelete(Collections.singletonList(me - 1), ApiHelper.nextRequestId(), again);
        assertEquals(805002, again.await());
    }

    @Test
    public void groupsAndUploads() throws Exception {
        assertEquals(0, signInChat("d3", "p", "p"));
        long gid = createGroup();
        Result unknown = new Result(), exit = new Result(), notMember = new Result();
        // Adding a member id that matches no user gives 898002.
        RequestDispatcher.requestGroupAddMembers(gid, List.of(-5L), ApiHelper.nextRequestId(), unknown);
        assertEquals(898002, unknown.await());
        RequestDispatcher.requestGroupExit(gid, ApiHelper.nextRequestId(), exit);
        assertEquals(0, exit.await());
        // After a successful exit the user is no longer a member, so a second exit gives 898003.
        RequestDispatcher.requestGroupExit(gid, ApiHelper.nextRequestId(), notMember);
        assertEquals(898003, notMember.await());

        AtomicReference<ByteString> media = new AtomicReference<>();
        // The returned ByteString, read as UTF-8, is the key under which ChatService.media must
        // hold exactly the uploaded bytes.
        RequestDispatcher.requestUpload(ByteString.copyFromUtf8("voice"), true, new RequestCallback<ByteString>() {
            @Override
            public void gotResult(int code, String msg, ByteString id) {
                media.set(id);
            }
        });
        await(() -> media.get() != null);
        assertArrayEquals("voice".getBytes(), ChatService.media(media.get().toStringUtf8()));
        Result none = new Result();
        // A null file is refused with 871320 through the callback.
        RequestDispatcher.requestFileUpload(null, none, 1);
        assertEquals(871320, none.await());
    }

    @Test
    public void checksAndKeys() throws Exception {
        launch();
        ClientInfo.setUid(0);
        Result r = new Result();
        // checkInitAndUid both returns false and reports 871300 to the callback when the uid is 0.
        assertFalse(ApiHelper.checkInitAndUid("x", r));
        assertEquals(871300, r.await());
        // " " counts as empty, so blank arguments fail the check just as empty ones would.
        assertFalse(ApiHelper.checkNonEmptyArgs("x", "a", " "));
        assertTrue(ApiHelper.checkNonEmptyArgs("x", "a", "b"));
        assertTrue(StringUtils.isBlank(" "));
        assertEquals("c", StringUtils.lastSegment("a/b/c"));
        assertEquals("b", StringUtils.secondSegment("a/b/c"));
        ChatMessage m = new ChatMessage(7, ConversationType.group, "42", "", new TextContent("t"));
        // The key joins the target id "42", the conversation type name "group" and the 7 given
        // first to the constructor.
        assertEquals("42group7", StringUtils.targetKey(m));
        assertEquals("YWI=", StringUtils.hashPair("a", "b"));
    }
}
