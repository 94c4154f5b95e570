/*
 * Re-exports the dialog_score layout id from the generated R class.
 */
package app.common.res;

import cn.zjsesc.mi.R;

public class LayoutIds {
    public static final int dialog_score = R.layout.dialog_score;
}
