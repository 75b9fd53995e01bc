/*
 * Holds the server endpoints and the request parameter names. Each endpoint URL joins one host,
 * read from the culture.server system property, with a path. The nested classes group these paths
 * by area: activities, venues, users and versions. AllParameter names the form fields sent with
 * them. The host is not a compile-time constant, so it is read when HttpUrlList is first
 * initialized, which happens on the first use of any endpoint constant. The property must
 * therefore be set before then, and any later change is ignored.
 */
package com.qualeria.jiading.culture.http;

public class HttpUrlList {

    /**
     * Every endpoint below is built from this host, read once from the system property
     * culture.server.
     */
    private static final String IP =System.getProperty("culture.server", "http://www.culture-portal.example");  // 服务器的IP地址
    /**
     * The location and paging constants hold parameter names, but HTTP_NUM holds a value: the page
     * size as text.
     */
    public static final String HTTP_LON = "Lon";  //当前位置的经度
    public static final String HTTP_LAT = "Lat";  //当前位置纬度
    public static final String HTTP_NUM = "10";  //显示条数

    /**
     * These are the same strings as AllParameter.VENUE_PAGE_INDEX and VENUE_PAGE_NUM, so either
     * pair yields the same request fields.
     */
    public static final String HTTP_PAGE_INDEX="pageIndex"; //当前页数
    public static final String HTTP_PAGE_NUM="pageNum"; //当前页

    public static final String HTTP_USER_ID="userId"; //用户ID

    // 版本更新
    public static class Version{

        /**
         * Not the path of UserUrl.APP_UPDATE (/login here, /appLogin there); the app calls APP_UPDATE.
         */
        public final static String APP_VESIONUPDATER_URL =IP +"/login/appAndroidVersion.do";

    }

    // 生成Mobile code

    public static  class MobileCode{
        public final static String URL =IP+"/appActivity/activityCode.do";

    }

    //推荐活动二
    public static class ActivityTagByTypeUrl{
        public final static String LIST_URL =IP+"/appActivity/appActivityTagByType.do";

    }

    //推荐活动
    public static class RecommendedUrl
    {

        public final static String LIST_URL =IP+"/recommended/appRecommendedActivity.do";

        /**
         * This uses the /activity path, while CultureUrl.DETAIL_URL uses /appActivity, so the two
         * detail endpoints are different URLs.
         */
        public final static String DETAIL_URL=IP+"/activity/activityAppDetail.do";

    }


    //文化活动
    public static class CultureUrl
    {
        //文化活动 首页列表 活动
        public final static String LIST_URL =IP+"/appActivity/appActivityListIndex.do";

        //活动详情
        public final static String DETAIL_URL=IP+"/appActivity/activityAppDetail.do";

        //活动预约
        public final static String ACTIVITYORDER_URL=IP+"/appActivity/appActivityOrder.do";

        //文化活动 首页   活动 列表 获取 标签
        public final static String LIST_TAG =IP+"/appActivity/appActivityIndex.do";

        //座位选择
        public final static String CULTURE_SEAT_SELE =IP+"/appActivity/appActivityBook.do";

        //活动订票记录
        public final static String ACTIVITY_RECORD_ORDER =IP+"/appUserActivity/appUserOrder.do";

        //场馆预约记录
        public final static String VENUE_RECORD_ORDER =IP+"/appUserVenue/userAppVenue.do";

    }


    //场馆
    public static class VenueUrl {
        //场馆 列表
        public final static String VENUE_LIST = IP + "/appVenue/appVenueIndex.do";
        //场馆 详情
        public final static String VENUE_DETAIL = IP + "/appVenue/venueAppDetail.do";
        //场馆室预约
        public final static String VENUE_ROOM_BOOK = IP + "/appRoom/roomBook.do";
        //场馆室详情
        public final static String VENUE_ROOM_DETAILS = IP + "/appRoom/roomAppDetail.do";
        //团队列表
        public final static String VENUE_ROOM_GROUP = IP + "/appRoom/roomTeamUser.do";


        //用户 场馆订单  记录 列表
        public final static String VENUE_RECORD_ORDER =IP+"/appUserVenue/userAppVenue.do";
    }


    // 用户 相关
    public static class UserUrl {
        //用户登录
        public final static String LOGIN = IP + "/appLogin/doLogin.do";
        //用户注册
        public final static String REGISTERED = IP + "/appLogin/doRegister.do";
        //获取 短信验证码
        public final static String USERCODE = IP + "/appLogin/userCode.do";
        //版本更新
        public final static String APP_UPDATE=IP +"/appLogin/appAndroidVersion.do";

        //我的活动 票 取消
        public final static String USER_CANCEL_TICKET=IP +"/appUserActivity/removeAppActivity.do";
        //我的场馆 票 取消
        public final static String  USER_CANCEL_VENUE_TICKET=IP +"/appUserVenue/removeAppOrder.do";
    }



    /**
     * Form field names sent with the endpoints above. Several strings are shared by more than one
     * constant, so changing one value alters every request built with it.
     */
    public static class AllParameter{

        public  static final String VENUE_PAGE_INDEX="pageIndex";  //场馆当前页
        public  static final String VENUE_PAGE_NUM="pageNum";//场馆显示条数
        public  static final String VENUE_TYPE="venueType";//场馆区域
        public  static final String VENUE_ID ="venueId"; //场馆 id

        public  static final String USER_CODE="code";
        /**
         * USERCODE_MOBILE and USER_MOBILE are the same field name, userMobile, so a server-side
         * rename means updating both.
         */
        public  static final String USERCODE_MOBILE="userMobile";

        public  static final String USER_CONFIRM_PWD="confirmPwd";
        public  static final String USER_MOBILE="userMobile";
        public  static final String USER_EMAIL="userEmail";
        public  static final String USER_NAME="userName";
        public  static final String USER_PWD="userPwd";

        /**
         * Login reuses the registration field names: LOGIN_ACCOUNT equals USER_NAME and
         * LOGIN_PASSWORD equals USER_PWD.
         */
        public  static final String LOGIN_ACCOUNT="userName";
        public  static final String LOGIN_PASSWORD="userPwd";
        public  static final String ALL_TOKEN="token";

        public  static final String USER_ORDER_ID="activityOrderId";
        public  static final String  USER_ORDER_SEAT="orderSeat";
        public  static final String ORDER_DETAIL="orderDetailId";
        public  static final String USER_CANCEL_COUNT="cancelCount";

    }

}
