/*
 * Holds the style id agreement_dialog, exposed as dialogTheme.
 */
package lib.common.res;

import cn.zjsesc.mi.R;

public class ThemeIds {
    public static final int dialogTheme = R.style.agreement_dialog;
}
