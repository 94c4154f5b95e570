/*
 * Holds the string id alipayScheme under the same field name.
 */
package res.shared.ids;

import cn.zjsesc.mi.R;

public class StringIds {
    public static final int alipayScheme = R.string.alipayScheme;
}
