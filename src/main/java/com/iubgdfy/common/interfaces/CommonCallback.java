package com.iubgdfy.common.interfaces;

/**
 * Hands a result back to the caller.
 */
public abstract class CommonCallback<T> {
    /**
     * Called with the result; T is that result's type.
     */
    public abstract void callback(T bean);
}
