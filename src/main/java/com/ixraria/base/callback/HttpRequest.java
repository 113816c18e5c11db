package com.ixraria.base.callback;

import java.util.Map;

/**
 * 网络请求
 */
public interface HttpRequest {

	/**
	 * 以表单方式 POST 参数，结果交给 listener
	 */
	void post(HttpRequestListener listener, String url, Map<String, Object> params);
}
