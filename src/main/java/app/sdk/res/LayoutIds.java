/*
 * Re-exports the agreement_text_dialog and agreement_web_dialog layout ids from the generated R
 * class.
 */
package app.sdk.res;

import cn.zjsesc.mi.R;

public class LayoutIds {
    public static final int agreement_text_dialog = R.layout.agreement_text_dialog;
    public static final int agreement_web_dialog = R.layout.agreement_web_dialog;
}
