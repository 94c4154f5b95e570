/*
 * Re-exports the placeholder drawable id from the generated R class.
 */
package app.resources;

import cn.zjsesc.mi.R;

public class DrawableIds {
    public static final int placeholder = R.drawable.placeholder;
}
