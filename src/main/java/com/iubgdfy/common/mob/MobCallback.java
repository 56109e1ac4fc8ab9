/*
 * Outcome of a sign-in; MobLoginUtil calls onFinish after each of the other three.
 */
package com.iubgdfy.common.mob;

public interface MobCallback {
    void onSuccess(Object data);

    void onError();

    void onCancel();

    void onFinish();
}
