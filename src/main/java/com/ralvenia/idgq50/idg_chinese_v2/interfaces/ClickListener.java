/*
 * Callback contract for a tap or a long press on a view, with its position.
 */
package com.ralvenia.idgq50.idg_chinese_v2.interfaces;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
