/*
 * Holds one error reply: the request it belongs to, an integer error code, a system-side message
 * and a client-facing message. The static toJson parses a JSON object string into an instance, and
 * the no-argument constructor leaves every string empty and the code at 0.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error Result Bean
 */
public class ErrorResult
{
    private String request = "";
    private int error_code = 0;
    private String sys_message = "";
    private String client_message = "";

    public ErrorResult()
    {
    }

    public ErrorResult(String request, int error_code, String sys_message, String client_message)
    {
        this.request = request;
        this.error_code = error_code;
        this.sys_message = sys_message;
        this.client_message = client_message;
    }


    public String getRequest()
    {
        return request;
    }

    public int getError_code()
    {
        return error_code;
    }

    public String getSys_message()
    {
        return sys_message;
    }

    public String getClient_message()
    {
        return client_message;
    }

    @Override
    public String toString()
    {
        return "ErrorResult{" +
                "request='" + request + '\'' +
                ", error_code='" + error_code + '\'' +
                ", sys_message='" + sys_message + '\'' +
                ", client_message='" + client_message + '\'' +
                '}';
    }

    /**
     * Parses the text as a JSON object and reads all four keys. A missing key, or an error_code
     * that cannot be read as an int, makes org.json throw JSONException, which reaches the caller
     * unchanged.
     */
    public static ErrorResult toJson(String errorJsonResult) throws JSONException
    {
        JSONObject jsonObject = new JSONObject(errorJsonResult);
        return new ErrorResult(jsonObject.getString("request"),
                jsonObject.getInt("error_code"),
                jsonObject.getString("sys_message"),
                jsonObject.getString("client_message"));
    }
}
