package com.ixraro.mgp.sdk.security.header.interfaces;

import java.util.Map;

public interface HeaderProvider {
	/**
	 * 创建http请求的header
	 * 
	 * @param path 需要签名的path
	 * @return 健值对
	 */
	Map buildHeaders(String path);
}
