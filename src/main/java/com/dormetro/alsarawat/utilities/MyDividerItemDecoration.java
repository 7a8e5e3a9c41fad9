/*
 * Subclass of the library's divider decoration that passes context and orientation through
 * unchanged.
 */
package com.dormetro.alsarawat.utilities;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
