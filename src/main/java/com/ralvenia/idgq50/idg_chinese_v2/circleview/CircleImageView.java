package com.ralvenia.idgq50.idg_chinese_v2.circleview;

import android.content.Context;
import android.widget.ImageView;

/**
 * An icon of the CircleLayout ring that keeps the file name it was loaded from.
 */
public class CircleImageView extends ImageView {

    private String name;

    public CircleImageView(Context context) {
        super(context);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
