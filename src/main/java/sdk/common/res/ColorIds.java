/*
 * Holds the color resource id named pressed from R.
 */
package sdk.common.res;

import cn.zjsesc.mi.R;

public class ColorIds {
    public static final int pressed = R.color.pressed;
}
