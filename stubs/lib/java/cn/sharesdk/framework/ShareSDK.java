/* Stand-in for ShareSDK's sign-in service (not served here): only what the app calls. */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        // The name is ignored here; ShareSDK returns the named platform.
        return new Platform();
    }
}
