// Stand-in for the x7sy SDK (not served). The code implements it with no methods.
package com.smwl.smsdk.abstrat;

public interface SMLoginOutListener {
}
