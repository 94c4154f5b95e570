/*
 * Re-exports the primary and secondary color ids from the generated R class.
 */
package app.res;

import cn.zjsesc.mi.R;

public class ColorIds {
    public static final int primary = R.color.primary;
    public static final int secondary = R.color.secondary;
}
