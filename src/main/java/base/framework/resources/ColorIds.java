package base.framework.resources;

import cn.zjsesc.mi.R;

public class ColorIds {
    public static final int videoBackground = R.color.a2_video_background;
    public static final int defaultBackground = R.color.a2_default_background;
}
