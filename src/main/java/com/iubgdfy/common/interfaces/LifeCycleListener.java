package com.iubgdfy.common.interfaces;

/**
 * Receives the lifecycle of the AbsActivity it is subscribed to.
 */
public interface LifeCycleListener {

    void onResume();

    void onPause();

    /**
     * AbsViewHolder answers onDestroy by calling release().
     */
    void onDestroy();
}
