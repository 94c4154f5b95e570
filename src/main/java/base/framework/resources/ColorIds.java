/*
 * Re-exports two color ids under camel-case names for the snake-case color resources.
 */
package base.framework.resources;

import cn.zjsesc.mi.R;

public class ColorIds {
    public static final int videoBackground = R.color.video_background;
    public static final int defaultBackground = R.color.default_background;
}
