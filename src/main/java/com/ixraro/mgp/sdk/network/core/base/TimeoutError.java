package com.ixraro.mgp.sdk.network.core.base;

/**
 * 网络链接超时
 */
public class TimeoutError extends VolleyError {}
