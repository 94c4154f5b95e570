/*
 * Holds the string ids of the asr app id, secret id and secret key.
 */
package res.asr.config;

import cn.zjsesc.mi.R;

public class StringIds {
    public static final int asr_app_id = R.string.asr_app_id;
    public static final int asr_secret_id = R.string.asr_secret_id;
    public static final int asr_secret_key = R.string.asr_secret_key;
}
