/*
 * Re-exports two layout ids, giving camel-case field names to the root_view_flag_18 resources.
 */
package app.layout;

import cn.zjsesc.mi.R;

public class LayoutIds {
    public static final int rootView_flag_18 = R.layout.root_view_flag_18;
    public static final int rootView_flag_18Notice = R.layout.root_view_flag_18_notice;
}
