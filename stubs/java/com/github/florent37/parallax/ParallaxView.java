// Stand-in for com.github.florent37.parallax.ParallaxView: a plain container, without the parallax scrolling.
package com.github.florent37.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ParallaxView extends FrameLayout {

    public ParallaxView(Context context) {
        super(context);
    }

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
