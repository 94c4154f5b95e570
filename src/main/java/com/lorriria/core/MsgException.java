package com.lorriria.core;

/**
 * Unchecked carrier of a Msg, so a failure can leave any call and still reach a Callback as its Msg.
 */
public class MsgException extends RuntimeException {
    public Msg msg;

    public MsgException(Msg msg) {
        super(String.valueOf(msg));
        this.msg = msg;
    }
}
