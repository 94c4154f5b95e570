/*
 * Holds the layout id of activity_webview as activityWebview.
 */
package res.shared.ids;

import cn.zjsesc.mi.R;

public class LayoutIds {
    public static final int activityWebview = R.layout.activity_webview;
}
