/*
 * Re-exports the progress drawable id under the constant name PROGRESS_DRAWABLE.
 */
package b.common.res;

import cn.zjsesc.mi.R;

public class DrawableIds {
    public static final int PROGRESS_DRAWABLE = R.drawable.progress;
}
