/*
 * Holds the view id conversationWeb under the same field name.
 */
package res.shared.ids;

import cn.zjsesc.mi.R;

public class WebviewIds {
    public static final int conversationWeb = R.id.conversationWeb;
}
