/*
 * Shared helpers for tests against the ChatService stub. await polls a condition while running the
 * main looper, and Result turns a chat callback into a code to wait on. openSession resets the
 * client identity, registers the user on ChatService and sends a LoginRequest with the MD5 of the
 * password being tried; signInChat launches the app first. createGroup and md5 serve the group and
 * login steps.
 */
package com.lorvito.im;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.lorvito.AppTestBase;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.request.RequestSender;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.request.impl.LoginRequest;
import stub.chat.ChatService;

/**
 * The app started; a user signs in to the chat service. Sign-in through the app stops at hidden strings,
 * so a session begins behind them: the login packet the dispatcher would send.
 */
public abstract class ChatTestBase extends AppTestBase {

    /** Waits, running the main thread, until the condition holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, roughly five seconds; a timeout does not fail here, because
        // the caller's next assertion does.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs tasks posted during the final round, even when the condition held
        // from the start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A callback's result code, once it came. */
    protected static final class Result extends BasicCallback {
        /**
         * Callbacks may arrive on another thread, so the code is held atomically; it stays null
         * until either gotResult overload runs.
         */
        final AtomicReference<Integer> code = new AtomicReference<>();
        Object value;

        @Override
        public void gotResult(int c, String msg) {
            code.set(c);
        }

        @Override
        public void gotResult(int c, String msg, Object... extras) {
            // Keeps only the first extra, such as the InternalUserInfo that requestUserInfo
            // returns, and sets it before the code so a waiter that sees the code also sees the
            // value.
            value = extras != null && extras.length > 0 ? extras[0] : null;
            code.set(c);
        }

        int await() throws InterruptedException {
            ChatTestBase.await(() -> code.get() != null);
            return code.get();
        }
    }

    protected int signInChat(String name, String password, String sent) throws Exception {
        launch();
        return openSession(name, password, sent);
    }

    protected int openSession(String name, String password, String sent) throws Exception {
        // Clearing uid and username means a previous session cannot pass for this one, and a
        // refused login leaves uid 0 for the test to check.
        ClientInfo.setUid(0);
        ClientInfo.setUsername("");
        // The user is registered with password, while sent is what is hashed and sent; passing a
        // different sent string tests a wrong password.
        ChatService.addUser(name, password);
        Result r = new Result();
        LoginRequest login = new LoginRequest(name, md5(sent), "test", 1);
        login.setCallback(r);
        RequestSender.send(login, null);
        return r.await();
    }

    protected static long createGroup() throws Exception {
        AtomicReference<Long> group = new AtomicReference<>();
        // Waits on a CreateGroupCallback instead of Result because the group id arrives as a Long
        // argument, not as an extra.
        RequestDispatcher.requestCreateGroup("g", "", 10, 0, 0, "", ApiHelper.nextRequestId(), new CreateGroupCallback() {
            @Override
            public void gotResult(int code, String msg, Long id) {
                group.set(id);
            }
        });
        await(() -> group.get() != null);
        return group.get();
    }

    protected static String md5(String s) throws Exception {
        // BigInteger drops leading zeros, so %032x pads the digest back to the full 32 lowercase
        // hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
