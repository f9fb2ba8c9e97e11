/*
 * VolleyError for unparsable server data; the second constructor passes the parse cause on.
 */
package com.ixraro.mgp.sdk.network.core.base;

/**
 * 服务器返回的数据无法解析
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {
    public ParseError() {
        super();
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
