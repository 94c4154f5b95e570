// Stand-in for the DCloud uni-app SDK (not served): a page's callback handed to a native method.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
