/*
 * Re-exports two style ids under camel-case names for the snake-case style resources.
 */
package app.resources;

import cn.zjsesc.mi.R;

public class StyleIds {
    public static final int contentDialogStyle = R.style.content_dialog;
    public static final int alertDialogStyle = R.style.alert_dialog;
}
