/*
 * Re-exports three color resource ids from the generated R class, each under its resource's own
 * name.
 */
package app.sdk.res;

import cn.zjsesc.mi.R;

public class ColorIds {
    public static final int primary_color = R.color.primary_color;
    public static final int secondary_color = R.color.secondary_color;
    public static final int button_text_color = R.color.button_text_color;
}
