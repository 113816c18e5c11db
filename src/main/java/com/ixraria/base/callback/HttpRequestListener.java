/*
 * Receives a post's outcome: the response text on success, or a failure.
 */
package com.ixraria.base.callback;

/**
 * 网络请求回调，两个方法都在主线程调用。url 为调用 post 时传入的原字符串。
 */
public interface HttpRequestListener {

	void httpRequestDidFinish(HttpRequest request, String url, String response);

	void httpRequestDidFail(HttpRequest request, String url);
}
