/*
 * Translates operation results into numeric callback codes and codes into display text. Each
 * get…Code method maps a Result for one operation onto constants in the nested Code class. It
 * returns -1 for any Result that the operation does not handle, including null, since the
 * comparisons use ==. getContentByCode turns a code back into a short Chinese message, but only
 * for init, pay, login, logout, token-check and host codes; any other code yields an empty string.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.core;

import com.ixraro.mgp.sdk.mbi.channel.platform.core.result.Result;

/**
 * Platform Message Code
 */
public class PlatformMessage
{

    /**
     * Get Content By Code
     *
     * @param code Result Code
     * @return <code>String</code>
     */
    public static String getContentByCode(int code)
    {
        // The empty string stays for any code without a case, for example EXIT_SUCCESS 500 or
        // GOODS_SUCCESS 800, and for values outside Code altogether.
        String content = "";
        switch (code)
        {
            case Code.INIT_SUCCESS:
                content = "初始化成功";
                break;
            case Code.INIT_FAILED:
                content = "初始化失败";
                break;
            case Code.PAY_SUCCESS:
                content = "支付成功";
                break;
            case Code.PAY_FAILED:
                content = "支付失败";
                break;
            case Code.PAY_CANCEL:
                content = "取消支付";
                break;
            case Code.LOGIN_SUCCESS:
                content = "登录成功";
                break;
            case Code.LOGIN_FAILED:
                content = "登录失败";
                break;
            case Code.LOGIN_CANCEL:
                content = "取消登录";
                break;
            case Code.LOGOUT_SUCCESS:
                content = "登出成功";
                break;
            case Code.LOGOUT_CANCEL:
                content = "取消登出";
                break;
            case Code.LOGOUT_FAILED:
                content = "登出失败";
                break;
            case Code.VERIFY_TOKEN_SUCCESS:
                content = "TOKEN校验成功";
                break;
            case Code.VERIFY_TOKEN_FAILED:
                content = "TOKEN校验失败";
                break;
            case Code.HOST_SUCCESS:
                content = "网关获取成功";
                break;
            case Code.HOST_FAILED:
                content = "网关获取失败";
                break;
        }
        return content;
    }

    /**
     * Init accepts only SUCCESS or FAILED. CANCEL throws IllegalArgumentException instead of
     * producing a code, and null returns -1.
     */
    public static int getInitCode(Result result)
    {
        int how_code = -1;
        if (result == Result.SUCCESS)
        {
            how_code = Code.INIT_SUCCESS;
        }
        else if (result == Result.FAILED)
        {
            how_code = Code.INIT_FAILED;
        }
        else if (result == Result.CANCEL)
        {
            throw new IllegalArgumentException("init result is not support CANCEL");
        }
        return how_code;
    }

    /**
     * Login, logout and pay are the only operations here that map all three Result values.
     */
    public static int getLoginCode(Result result)
    {
        int how_code = -1;
        if (result == Result.SUCCESS)
        {
            how_code = Code.LOGIN_SUCCESS;
        }
        else if (result == Result.CANCEL)
        {
            how_code = Code.LOGIN_CANCEL;
        }
        else if (result == Result.FAILED)
        {
            how_code = Code.LOGIN_FAILED;
        }
        return how_code;
    }

    /**
     * Switching users has no cancel code, so CANCEL returns -1, the same as null.
     */
    public static int getSwitchUserCode(Result result)
    {
        int how_code = -1;
        if (result == Result.SUCCESS)
        {
            how_code = Code.SWITCH_USER_SUCCESS;
        }
        else if (result == Result.FAILED)
        {
            how_code = Code.SWITCH_USER_FAILED;
        }
        return how_code;
    }

    /**
     * Logout numbering differs from login and pay: cancel is 201 and failure is 202. So
     * getLogoutCode(Result.FAILED) returns 202, while getLoginCode(Result.FAILED) returns 301.
     */
    public static int getLogoutCode(Result result)
    {
        int how_code = -1;
        if (result == Result.SUCCESS)
        {
            how_code = Code.LOGOUT_SUCCESS;
        }
        else if (result == Result.CANCEL)
        {
            how_code = Code.LOGOUT_CANCEL;
        }
        else if (result == Result.FAILED)
        {
            how_code = Code.LOGOUT_FAILED;
        }
        return how_code;
    }

    /**
     * Exit maps only SUCCESS to 500 and CANCEL to 501. FAILED has no code and returns -1.
     */
    public static int getExitCode(Result result)
    {
        int how_code = -1;
        if (result == Result.SUCCESS)
        {
            how_code = Code.EXIT_SUCCESS;
        }
        else if (result == Result.CANCEL)
        {
            how_code = Code.EXIT_CANCEL;
        }
        return how_code;
    }

    public static int getPayCode(Result result)
    {
        int how_code = -1;
        if (result == Result.SUCCESS)
        {
            how_code = Code.PAY_SUCCESS;
        }
        else if (result == Result.CANCEL)
        {
            how_code = Code.PAY_CANCEL;
        }
        else if (result == Result.FAILED)
        {
            how_code = Code.PAY_FAILED;
        }
        return how_code;
    }

    /**
     * Only SUCCESS and FAILED are mapped, as in the goods, token and pay-history methods below;
     * CANCEL returns -1.
     */
    public static int getHostCode(Result result)
    {
        int how_code = -1;
        if (result == Result.SUCCESS)
        {
            how_code = Code.HOST_SUCCESS;
        }
        else if (result == Result.FAILED)
        {
            how_code = Code.HOST_FAILED;
        }
        return how_code;
    }

    public static int getGoodsDataCode(Result result)
    {
        int how_code = -1;
        if (result == Result.SUCCESS)
        {
            how_code = Code.GOODS_SUCCESS;
        }
        else if (result == Result.FAILED)
        {
            how_code = Code.GOODS_FAILED;
        }
        return how_code;
    }

    public static int getVerifyTokenCode(Result result)
    {
        int how_code = -1;
        if (result == Result.SUCCESS)
        {
            how_code = Code.VERIFY_TOKEN_SUCCESS;
        }
        else if (result == Result.FAILED)
        {
            how_code = Code.VERIFY_TOKEN_FAILED;
        }
        return how_code;
    }

    public static int getPayHistoryCode(Result result)
    {
        int how_code = -1;
        if (result == Result.SUCCESS)
        {
            how_code = Code.PAY_HISTORY_SUCCESS;
        }
        else if (result == Result.FAILED)
        {
            how_code = Code.PAY_HISTORY_FAILED;
        }
        return how_code;
    }

    /**
     * Codes are grouped by hundreds per operation: pay 1xx, logout 2xx, login 3xx, init 4xx, exit
     * 5xx, switch user 6xx, pay history 7xx, goods 8xx and token check 9xx, while host uses 1101
     * and 1102. All values are distinct, so each code identifies one outcome, and none equals the
     * -1 returned for unmapped results.
     */
    public static class Code
    {
        /**
         * In most groups success ends in 00, failure in 01 and cancel in 02. Logout swaps failure
         * and cancel, exit uses 01 for cancel, and host starts at 1101.
         */
        public static final int INIT_SUCCESS = 400;
        public static final int INIT_FAILED = 401;
        public static final int PAY_SUCCESS = 100;
        public static final int PAY_FAILED = 101;
        public static final int PAY_CANCEL = 102;
        public static final int LOGIN_SUCCESS = 300;
        public static final int LOGIN_FAILED = 301;
        public static final int LOGIN_CANCEL = 302;
        public static final int LOGOUT_SUCCESS = 200;
        public static final int LOGOUT_FAILED = 202;
        public static final int LOGOUT_CANCEL = 201;
        public static final int SWITCH_USER_SUCCESS = 600;
        public static final int SWITCH_USER_FAILED = 601;
        public static final int EXIT_SUCCESS = 500;
        public static final int EXIT_CANCEL = 501;
        public static final int HOST_SUCCESS = 1101;
        public static final int HOST_FAILED = 1102;
        public static final int GOODS_SUCCESS = 800;
        public static final int GOODS_FAILED = 801;
        public static final int VERIFY_TOKEN_SUCCESS = 900;
        public static final int VERIFY_TOKEN_FAILED = 901;
        public static final int PAY_HISTORY_SUCCESS = 700;
        public static final int PAY_HISTORY_FAILED = 701;
    }
}
