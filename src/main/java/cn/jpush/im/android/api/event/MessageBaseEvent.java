/*
 * Holds the response code and description every message event shares. Subclasses add what arrived
 * and pass both values up through the protected constructor.
 */
package cn.jpush.im.android.api.event;

/** What the SDK tells the app's receivers about messages. */
public abstract class MessageBaseEvent {

    protected final int responseCode;
    protected final String responseDesc;

    protected MessageBaseEvent(int responseCode, String responseDesc) {
        this.responseCode = responseCode;
        this.responseDesc = responseDesc;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }
}
