package com.ixraro.mgp.sdk.mbi.channel.platform.bean;

/**
 * Token Verify Result: the status of the answer's data object, and that object's text
 */
public class TokenResult
{
    private final int status;
    private final String data;

    public TokenResult(int status, String data)
    {
        this.status = status;
        this.data = data;
    }

    public int getStatus()
    {
        return status;
    }

    public String getData()
    {
        return data;
    }
}
