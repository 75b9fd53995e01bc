/*
 * A one-method callback through which a finished request reports its state code and response text.
 */
package com.qualeria.jiading.culture.http;

public interface HttpRequestCallback {

    //处理返回信息，处理需要刷新UI操作
     void onPostExecute(int requestState , String result );

}
