/* Stand-in for the AppUpdate library (com.vector.update_app, not served here): told when the user puts the update off. */
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
