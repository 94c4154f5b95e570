/*
 * Re-exports four string resource ids from the generated R class as int constants, each field
 * named exactly as its resource.
 */
package base.framework.res;

import cn.zjsesc.mi.R;

public class StringIds {
    public static final int toutiaoAppId = R.string.toutiaoAppId;
    public static final int toutiaoChannel = R.string.toutiaoChannel;
    public static final int reyunAppKey = R.string.reyunAppKey;
    public static final int reyunChannelId = R.string.reyunChannelId;
}
