/*
 * Re-exports two color ids as upper-case constants; VIDEO_BACKGROUND is the same resource as
 * base.framework's videoBackground.
 */
package b.common.res;

import cn.zjsesc.mi.R;

public class ColorIds {
    public static final int THEME_COLOR = R.color.theme;
    public static final int VIDEO_BACKGROUND = R.color.video_background;
}
