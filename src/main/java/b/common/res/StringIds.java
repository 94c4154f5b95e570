/*
 * Re-exports the floating_toast string id under the constant name FLOATING_TOAST.
 */
package b.common.res;

import cn.zjsesc.mi.R;

public class StringIds {
    public static final int FLOATING_TOAST = R.string.floating_toast;
}
