package b.common.res;

import cn.zjsesc.mi.R;

public class ColorIds {
    public static final int THEME_COLOR = R.color.a2_theme;
    public static final int VIDEO_BACKGROUND = R.color.a2_video_background;
}
