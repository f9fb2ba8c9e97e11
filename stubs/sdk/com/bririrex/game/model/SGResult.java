// Stand-in for the SG aggregation core (third-party, not in this tree): the result every SG callback
// carries. Code 1000 is success (SGResult.succ); every other code, SGResult.unknown included, is not.
package com.bririrex.game.model;

public class SGResult {
    private static final int CODE_OK = 1000;

    public static final SGResult succ = new SGResult(CODE_OK, "success", "success");
    public static final SGResult unknown = new SGResult(-1, "unknown", "unknown");

    private final int code;
    private final String msg;
    private final String msgLocal;

    private SGResult(int code, String msg, String msgLocal) {
        this.code = code;
        this.msg = msg;
        this.msgLocal = msgLocal;
    }

    public static SGResult withCodeMsg(int code, String msg) {
        return withCodeMsg(code, msg, msg);
    }

    public static SGResult withCodeMsg(int code, String msg, String msgLocal) {
        return new SGResult(code, msg, msgLocal);
    }

    public boolean isOK() {
        return code == CODE_OK;
    }

    public String getMsg() {
        return msg;
    }

    /** Never null: callers log it as it is. */
    public String getMsgLocal() {
        return msgLocal == null ? "" : msgLocal;
    }
}
