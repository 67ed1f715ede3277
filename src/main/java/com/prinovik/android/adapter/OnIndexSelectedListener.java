/*
 * Callback that receives a chosen index as a nullable Integer.
 */
package com.prinovik.android.adapter;

public interface OnIndexSelectedListener {

    void onSelected(Integer index);

}
