// Stand-in for Tencent YSDK (not served).
package com.tencent.ysdk.framework.common;

public enum ePlatform { None, QQ, WX }
