/*
 * Re-exports the agreement_dialog style id from the generated R class.
 */
package app.sdk.res;

import cn.zjsesc.mi.R;

public class StyleIds {
    public static final int agreement_dialog = R.style.agreement_dialog;
}
