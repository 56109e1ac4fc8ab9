package cn.jpush.im.android.api.callback;

/** The result of creating a group: its id. */
public abstract class CreateGroupCallback extends RequestCallback<Long> {
}
