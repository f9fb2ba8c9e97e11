/*
 * Two reward results, each holding a fixed text code in its public code field.
 */
package jp.syvoto.legion.constants;

public enum ResultCode {
    
    REWARD_DUPLICATE_CODE("DUPLICATE_CODE"),
    REWARD_INVALID_CODE("INVALID_CODE");
    
    public final String code;
    
    ResultCode(String code) {
        this.code = code;
    }
    
}
