/*
 * Base for asynchronous result handlers: every success and fail overload funnels into onHandler as
 * an (error, data) pair, where a null error means success.
 */
package com.lorriria.core;

public abstract class Callback<T> {
    public void call(Msg err, T data) {
        onHandler(err, data);
    }

    public void fail(Msg err) {
        call(err, null);
    }

    public void fail(Msg err, T data) {
        call(err, data);
    }

    public void fail(MsgException exception) {
        call(exception, null);
    }
    public void fail(MsgException exception, T data) {
        call(exception, data);
    }

    public void success() {
        onHandler(null, null);
    }

    public void success(T data) {
        onHandler(null, data);
    }

    protected abstract void onHandler(Msg err, T data);

    /**
     * Unwraps the exception's Msg; when it carries none, a base/msgExceptionButNotMsg Msg is sent
     * instead so onHandler still sees a failure.
     */
    public void call(MsgException exception, T data) {
        Msg err = exception.msg;
        if (err == null) {
            err = new Msg("base", "msgExceptionButNotMsg", null);
        }
        onHandler(err, data);
    }
}
