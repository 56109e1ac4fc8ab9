/*
 * Called with the tapped item and its position in the list.
 */
package com.iubgdfy.common.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
