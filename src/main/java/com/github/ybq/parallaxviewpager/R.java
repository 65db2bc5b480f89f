package com.github.ybq.parallaxviewpager;

public final class R
{
    public static final class attr
    {
        public static final int interpolator = 2130903242;
        public static final int left_shadow = 2130903312;
        public static final int mode = 2130903332;
        public static final int outset = 2130903338;
        public static final int right_shadow = 2130903369;
        public static final int shadow_width = 2130903380;
    }
    
    public static final class id
    {
        public static final int left_overlay = 2131231027;
        public static final int none = 2131231115;
        public static final int right_overlay = 2131231166;
    }
    
    public static final class styleable
    {
        public static final int[] ParallaxViewPager = {
            2130903242, 2130903312, 2130903332, 2130903338, 2130903369, 2130903380
        };
        public static final int ParallaxViewPager_interpolator = 0;
        public static final int ParallaxViewPager_left_shadow = 1;
        public static final int ParallaxViewPager_mode = 2;
        public static final int ParallaxViewPager_outset = 3;
        public static final int ParallaxViewPager_right_shadow = 4;
        public static final int ParallaxViewPager_shadow_width = 5;
    }
}
