// Stand-in for the Aliyun player SDK (not served): the class whose presence enables the player adapter.
package com.aliyun.player;

public class AliPlayerFactory {
    private AliPlayerFactory() {
    }
}
