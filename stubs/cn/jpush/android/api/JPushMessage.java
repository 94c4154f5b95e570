// Stand-in for the JPush SDK (not served).
package cn.jpush.android.api;

public class JPushMessage {
}
