/*
 * Re-exports the unsupportedFormat string id from the generated R class.
 */
package app.resources;

import cn.zjsesc.mi.R;

public class StringIds {
    public static final int unsupportedFormat = R.string.unsupportedFormat;
}
