/*
 * Exposes the content_dialog style, also exposed as app.resources.StyleIds.contentDialogStyle.
 */
package app.common.res;

import cn.zjsesc.mi.R;

public class StyleIds {
    public static final int dialog_style = R.style.content_dialog;
}
