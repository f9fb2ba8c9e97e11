/*
 * Builds full gateway URLs by joining a host, the fixed "/gateway" prefix and one of the endpoint
 * path constants. The host comes from the gateway_host channel parameter when set, otherwise from
 * the configured debug mode. It is looked up on every call, so a config change applies to the next
 * request.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.network;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;

public class UrlParser {
    private static UrlParser urlParser = new UrlParser();
    public static UrlParser getInstance() {
        return urlParser;
    }

    private UrlParser(){}

    //商品列表
    public static final String PRODUCT_LIST = "/cyou/goods/goodslist.json";
    //服务器订单生成
    public static final String CREATE_ORDER_FROM_SERVER = "/cyou/order/serverCreate.json";
    //订单验证
    public static final String VERIFY_ORDER = "/cyou/order/verify.json";
    //订单查询
    public static final String ORDER_LIST  = "/cyou/order/query.json";
    //获取服务器列表
    public static final String GEI_HOST = "/cyou/serverlist/query.json";

    public static final String UPDATE = "/cyou/version/getNewVersion.json";


    //服务器地址：common.properties 的 gateway_host，未设置时按 debug mode 选择
    private String getHost() {
        String gatewayHost = InstanceCore.getConfig().getChannelParam("gateway_host");
        if (!TextUtils.isEmpty(gatewayHost)) {
            return gatewayHost;
        }
        // Unknown mode values fall to default and get the same host as MODE_ON_LINE.
        int mode = InstanceCore.getConfig().getDebugMode();
        String host = "";
        switch (mode) {
            case PlatformConfig.MODE_ON_LINE:
                host = "https://gateway.example";
                break;
            case PlatformConfig.MODE_DEBUG:
                host = "https://tgateway.example";
                break;
            case PlatformConfig.MODE_ANTENATAL:
                host = "https://ygateway.example";
                break;
            default:
                host = "https://gateway.example";
                break;
        }
       return host;
    }

    /**
     * getGatewayURL(PRODUCT_LIST) gives the host plus "/gateway/cyou/goods/goodslist.json"; each
     * path constant begins with a slash, so no separator is added.
     */
    public String getGatewayURL(String path) {
        return getHost() + "/gateway" + path;
    }


}
