/* Stand-in for the AppUpdate library (com.vector.update_app, not served here): the app reads the
   server's answer here and is told whether there is a new version. */
package com.vector.update_app;

public class UpdateCallback {

    /** The server's answer as an update, or null when there is none. */
    protected UpdateAppBean parseJson(String json) {
        // Always null here, so no update is ever found unless the app overrides this; the
        // library's default parses its standard update JSON.
        return null;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }
}
