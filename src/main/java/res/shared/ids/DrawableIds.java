/*
 * Holds the drawable id named icon from the app's R class.
 */
package res.shared.ids;

import cn.zjsesc.mi.R;

public class DrawableIds {
    public static final int icon = R.drawable.icon;
}
