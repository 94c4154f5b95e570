/*
 * Holds the layout id of the plugin_webview layout from R.
 */
package lib.common.res;

import cn.zjsesc.mi.R;

public class LayoutIds {
    public static final int webview = R.layout.plugin_webview;
}
