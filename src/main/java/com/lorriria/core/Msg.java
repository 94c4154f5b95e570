/*
 * Error value identified by a module name and a code, with an optional argument.
 */
package com.lorriria.core;

import app.agreement.JsonUtil;

public class Msg {
    public String moduleName;
    public String code;
    public Object arg;

    public Msg(String moduleName, String code, Object arg) {
        this.moduleName = moduleName;
        this.code = code;
        this.arg = arg;
    }

    @Override
    public String toString() {
        // Yields e.g. "Msg: [m: base, c: x]arg: {...}"; a failure to serialize arg is printed and
        // the text ends at the bracket.
        String result = "Msg: [m: " + moduleName + ", c: " + code + "]";
        try {
            if (arg != null)
                result += "arg: " + JsonUtil.toJson(arg);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
