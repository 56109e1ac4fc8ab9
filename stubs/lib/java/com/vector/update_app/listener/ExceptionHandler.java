/* Stand-in for the AppUpdate library (com.vector.update_app, not served here): told of a failed check or download. */
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
