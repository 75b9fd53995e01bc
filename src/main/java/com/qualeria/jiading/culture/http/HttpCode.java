/*
 * Constants for request methods and outcomes: a request state of 1 marks success and 0 marks
 * failure, while a server data code of 0 means success.
 */
package com.qualeria.jiading.culture.http;

public class HttpCode {

    public static  final int HTTP_RequestType_Post =2;
    public static  final int HTTP_RequestType_Get =3;

    public static  final int HTTP_Request_Failure_CODE =0; //请求失败 code
    public static  final int HTTP_Request_Success_CODE =1;  //请求成功
    public static class serverCode {
        public static final int DATA_Success_CODE =0; //server success
    }


}
