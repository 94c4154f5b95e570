/*
 * Re-exports the RoundRadiusButton styleable: attrs is the attribute array passed to
 * obtainStyledAttributes, and every other field is an index into the TypedArray it returns.
 */
package sdk.common.res;

import cn.zjsesc.mi.R;

public class Styleable {
    public static final int[] attrs = R.styleable.RoundRadiusButton;
    /**
     * Each index is the position of an rrb_ attribute in attrs, e.g. radius reads rrb_radius.
     */
    public static final int radius = R.styleable.RoundRadiusButton_rrb_radius;
    public static final int bgColor = R.styleable.RoundRadiusButton_rrb_bgColor;
    public static final int icon = R.styleable.RoundRadiusButton_rrb_icon;
    public static final int iconWidth = R.styleable.RoundRadiusButton_rrb_iconWidth;
    public static final int iconHeight = R.styleable.RoundRadiusButton_rrb_iconHeight;
    public static final int iconPadding = R.styleable.RoundRadiusButton_rrb_iconPadding;
    public static final int text = R.styleable.RoundRadiusButton_rrb_text;
    public static final int textSize = R.styleable.RoundRadiusButton_rrb_textSize;
    public static final int textColor = R.styleable.RoundRadiusButton_rrb_textColor;
}
