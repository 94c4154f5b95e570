/*
 * Re-exports the floating layout id under the constant name FLOATING_LAYOUT.
 */
package b.common.res;

import cn.zjsesc.mi.R;

public class LayoutIds {
    public static final int FLOATING_LAYOUT = R.layout.floating;
}
