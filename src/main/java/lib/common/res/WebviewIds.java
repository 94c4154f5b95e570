/*
 * Holds the view ids btnClose and webView under the same names.
 */
package lib.common.res;

import cn.zjsesc.mi.R;

public class WebviewIds {
    public static final int btnClose = R.id.btnClose;
    public static final int webView = R.id.webView;
}
