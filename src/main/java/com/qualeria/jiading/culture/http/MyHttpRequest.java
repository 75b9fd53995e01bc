/*
 * Builds a GET URL from a base URL and a parameter map and sends it through the request client
 * from ApiHttpClient. It reports the outcome to a single HttpRequestCallback as either a success
 * code with the body or a failure code with the error message.
 */
package com.qualeria.jiading.culture.http;

import com.lidroid.xutils.HttpUtils;
import com.qualeria.jiading.culture.utils.ApiHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET requests through the client ApiHttpClient builds; the callback runs on the main thread.
 */
public class MyHttpRequest {

    public static void onStartHttpGET(String url, Map<String, String> params,
                                      final HttpRequestCallback callback) {
        StringBuilder query = new StringBuilder(url);
        // The query starts with '?' unless the URL already contains one. For example, "list?a=1"
        // plus token t gives "list?a=1&token=t".
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null value becomes an empty one, giving "token=". Keys and values are
                    // URL-encoded, so a space becomes '+'.
                    String value = e.getValue() == null ? "" : e.getValue();
                    query.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(value, "UTF-8"));
                    sep = '&';
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exception is not expected to be
            // thrown.
            throw new IllegalStateException(e);
        }
        ApiHttpClient.RequestData().send(query.toString(), new HttpUtils.RequestCallBack() {
            @Override
            public void onSuccess(String body) {
                callback.onPostExecute(HttpCode.HTTP_Request_Success_CODE, body);
            }

            @Override
            public void onFailure(String message) {
                callback.onPostExecute(HttpCode.HTTP_Request_Failure_CODE, message);
            }
        });
    }
}
