// Stand-in for the DCloud uni-app SDK (not served): base of a native module whose @UniJSMethod methods a page calls.
package io.dcloud.feature.uniapp.common;

public class UniModule {
}
