/*
 * Re-exports two view ids from the generated R class under their resource names.
 */
package app.common.res;

import cn.zjsesc.mi.R;

public class WebviewIds {
    public static final int iv_close = R.id.iv_close;
    public static final int btn_score = R.id.btn_score;
}
