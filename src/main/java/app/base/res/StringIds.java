/*
 * Re-exports two string resource ids from the generated R class under their resource names.
 */
package app.base.res;

import cn.zjsesc.mi.R;

public class StringIds {
    public static final int xiaomi_app_id = R.string.xiaomi_app_id;
    public static final int xiaomi_app_key = R.string.xiaomi_app_key;
}
