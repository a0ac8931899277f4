/*
 * Holds the app's fixed network settings as static fields: server addresses, the retry count,
 * request content types and the relative endpoint paths, grouped into nested classes by the area
 * they serve. Each path is built by string concatenation from its group's prefix, the endpoint
 * name, in some cases the ".sec" suffix, and last the group's version query, e.g. "/security/v1" +
 * "/startMission" + ".sec" + "?version=1.1.0". deviceKey calls CommonUtils.getDeviceId() once,
 * when the class is initialized. Paths start with "/" and baseUrl has no trailing slash, so
 * appending a path to baseUrl gives a single separator.
 */
package app.main;

import com.qualaro.bbx.server.modules.ZLAppData;
import com.qualaro.bbx.server.util.CommonUtils;

/**
 * 所有配置信息
 */
public class ApiConfig {

    // 数据接口URL
    public static String baseUrl = "https://www.service.example/mobile/api";

    /**
     * 网络操作失败后的重试次数
     */
    public static int retryCount = 3;

    /**
     * A compile-time constant, so Java inlines its value into every class that reads it, and
     * changing it means recompiling those classes too. The same holds for each static final String
     * here whose value is built only from literals and other such constants.
     */
    public static final String SERVICE_NAME = "biaobiaoservice";
    /**
     * Not a compile-time constant: it is evaluated once when ApiConfig is initialized and keeps
     * that value for the life of the process, so whatever CommonUtils.getDeviceId() returns at
     * that moment is what every later reader sees. Reading only inlined constants such as BASE_URL
     * does not trigger that initialization; reading this field, baseUrl or retryCount does.
     */
    public static final String deviceKey = CommonUtils.getDeviceId();
    /**
     * Same text as baseUrl but final, so it cannot be redirected at run time, whereas assigning
     * baseUrl or retryCount changes the value for any code that reads them afterwards.
     */
    public static final String BASE_URL = "https://www.service.example/mobile/api";

    /**
     * Unlike baseUrl this ends with "/", so joining it to a path that starts with "/" gives a
     * double slash; fileUrl below has no trailing slash.
     */
    public static String webUrl = "https://www.service.example/";
    public static String fileUrl = "https://www.service.example/file";
    /**
     * 内容设置类型
     */
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String CONTENT_TYPE_MULTIPART = "multipart/form-data";
    /**
     * An absolute address rather than a path, so its value does not depend on baseUrl.
     */
    public static final String APK_URL = "https://www.service.example/resources/apk/app-server.apk";

    static {
        if (!ZLAppData.IS_RELEASE) {
        }
    }

    /*******************************************
     * *********以下为接口地址
     ************************************* *****************/
    /**
     * 系统接口
     */
    public static class SystemPaths {
        /**
         * Each nested class declares its own VERSION_QUERY, so bumping the version in one group
         * leaves the others unchanged; all four currently hold the same text. It begins with "?",
         * which is why every path appends it last, and any further query parameter added to one of
         * these paths must start with "&".
         */
        public static final String VERSION_QUERY = "?version=1.1.0";
        public static final String SYSTEM_PATH = "/system/v1";
        /**
         * Resolves to "/system/v1/sendMessageCode?version=1.1.0".
         */
        public static final String SEND_MESSAGE_CODE_PATH = SystemPaths.SYSTEM_PATH
                + "/sendMessageCode" + VERSION_QUERY;
        public static final String CHECK_MESSAGE_CODE_PATH = SystemPaths.SYSTEM_PATH
                + "/checkMessageCode" + VERSION_QUERY;
        /**
         * Written with the literal "/client/v1" rather than ClientPaths.CLIENT_PATH, so it does
         * not follow a change to that prefix; it gives "/client/v1/login?version=1.1.0".
         */
        public static final String LOGIN_PATH = "/client/v1/login" + VERSION_QUERY;
        /**
         * Carries no group prefix, so it resolves to "/search/index?version=1.1.0" directly under
         * the base address.
         */
        public static final String SEARCH_INDEX_PATH = "/search/index" + VERSION_QUERY;
        public static final String UPLOAD_FILE_PATH = SystemPaths.SYSTEM_PATH + "/uploadFile"
                + VERSION_QUERY;

    }

    /**
     * 客户端接口
     */
    public static class ClientPaths {
        public static final String VERSION_QUERY = "?version=1.1.0";
        /**
         * Prefix of every path in this group, so changing it moves all of them, but not
         * SystemPaths.LOGIN_PATH.
         */
        public static final String CLIENT_PATH = "/client/v1";

        /**
         * No client path takes the ".sec" suffix; each is CLIENT_PATH, the endpoint name and
         * VERSION_QUERY, here "/client/v1/initMyInfo?version=1.1.0".
         */
        public static final String INIT_MY_INFO_PATH = ClientPaths.CLIENT_PATH + "/initMyInfo"
                + VERSION_QUERY;

        public static final String CREATE_ORDER_PATH = ClientPaths.CLIENT_PATH + "/createOrder"
                + VERSION_QUERY;
        public static final String CREATE_APP_PAY_PATH = ClientPaths.CLIENT_PATH + "/createAppPay"
                + VERSION_QUERY;

        public static final String ABOUT_US_PATH = ClientPaths.CLIENT_PATH + "/initAboutUsInfo"
                + VERSION_QUERY;

        public static final String MY_UNDONE_ORDER_LIST_PATH = ClientPaths.CLIENT_PATH
                + "/queryMyUndoneOrderList" + VERSION_QUERY;

        public static final String MY_DONE_ORDER_LIST_PATH = ClientPaths.CLIENT_PATH
                + "/queryMyDoneOrderList" + VERSION_QUERY;

        public static final String MY_NOTICE_LIST_PATH = ClientPaths.CLIENT_PATH
                + "/queryMyNoticeList" + VERSION_QUERY;

        public static final String NEWS_DETAIL_PATH = ClientPaths.CLIENT_PATH
                + "/queryNewsDetail" + VERSION_QUERY;

        public static final String INIT_ORDER_INFO_PATH = ClientPaths.CLIENT_PATH
                + "/initOrderInfo" + VERSION_QUERY;

        public static final String ORDER_ESTIMATED_PRICE_PATH = ClientPaths.CLIENT_PATH
                + "/queryOrderEstimatedPrice" + VERSION_QUERY;

        public static final String AVAILABLE_COUPON_LIST_PATH = ClientPaths.CLIENT_PATH
                + "/queryAvailableCouponList" + VERSION_QUERY;

        public static final String ORDER_DETAIL_PATH = ClientPaths.CLIENT_PATH
                + "/queryOrderDetail" + VERSION_QUERY;

        public static final String MY_WAITING_ORDER_NUM_PATH = ClientPaths.CLIENT_PATH
                + "/queryMyWaitingOrderNum" + VERSION_QUERY;

        public static final String COMMENT_TAG_PATH = ClientPaths.CLIENT_PATH
                + "/queryCommentTag" + VERSION_QUERY;

        public static final String ORDER_COMMENT_PATH = ClientPaths.CLIENT_PATH
                + "/queryOrderComment" + VERSION_QUERY;

        /**
         * Same endpoint name as SecurityPaths.SECURITY_INFO_PATH, but under the client prefix and
         * without ".sec", so the two resolve to different paths.
         */
        public static final String SECURITY_INFO_PATH = ClientPaths.CLIENT_PATH
                + "/querySecurityInfo" + VERSION_QUERY;

        public static final String MY_COUPON_LIST_PATH = ClientPaths.CLIENT_PATH
                + "/queryMyCouponList" + VERSION_QUERY;

        public static final String EXCHANGE_COUPON_PATH = ClientPaths.CLIENT_PATH
                + "/exchangeCoupon" + VERSION_QUERY;

        public static final String FEEDBACK_PATH = ClientPaths.CLIENT_PATH + "/submitFeedBack"
                + VERSION_QUERY;

        public static final String SUBMIT_ORDER_COMMENT_PATH = ClientPaths.CLIENT_PATH
                + "/submitOrderComment" + VERSION_QUERY;
        public static final String UPDATE_MY_INFO_PATH = ClientPaths.CLIENT_PATH + "/updateMyInfo"
                + VERSION_QUERY;

    }

    /**
     * 安保接口
     */
    public static class SecurityPaths {
        public static final String VERSION_QUERY = "?version=1.1.0";
        /**
         * Inserted between the endpoint name and VERSION_QUERY, never after the query.
         */
        public static final String SEC_SUFFIX = ".sec";
        public static final String SECURITY_PATH = "/security/v1";

        /**
         * One of three paths in this group built without SEC_SUFFIX, with LOGIN_PATH and
         * RESET_PASSWORD_PATH; it resolves to "/security/v1/registerSecurity?version=1.1.0".
         */
        public static final String REGISTER_SECURITY_PATH = SecurityPaths.SECURITY_PATH
                + "/registerSecurity" + VERSION_QUERY;

        /**
         * Resolves to "/security/v1/initMyDoingOrder.sec?version=1.1.0".
         */
        public static final String INIT_MY_DOING_ORDER_PATH = SecurityPaths.SECURITY_PATH
                + "/initMyDoingOrder" + SEC_SUFFIX + VERSION_QUERY;

        /**
         * Distinct from SystemPaths.LOGIN_PATH: this yields "/security/v1/login?version=1.1.0".
         */
        public static final String LOGIN_PATH = SecurityPaths.SECURITY_PATH + "/login" + VERSION_QUERY;

        public static final String RESET_PASSWORD_PATH = SecurityPaths.SECURITY_PATH
                + "/resetPassword" + VERSION_QUERY;

        public static final String CREATE_ALI_LOGIN_PATH = SecurityPaths.SECURITY_PATH
                + "/createAliLogin" + SEC_SUFFIX + VERSION_QUERY;

        public static final String SKILL_TAG_PATH = SecurityPaths.SECURITY_PATH + "/querySkillTag"
                + SEC_SUFFIX + VERSION_QUERY;

        public static final String IMPROVE_INFO_PATH = SecurityPaths.SECURITY_PATH
                + "/improveInfor" + SEC_SUFFIX + VERSION_QUERY;

        public static final String START_ORDER_RECEIVING_PATH = SecurityPaths.SECURITY_PATH
                + "/startOrderReceiving" + SEC_SUFFIX + VERSION_QUERY;

        public static final String START_MISSION_PATH = SecurityPaths.SECURITY_PATH
                + "/startMission" + SEC_SUFFIX + VERSION_QUERY;

        public static final String COMPLETE_MISSION_PATH = SecurityPaths.SECURITY_PATH
                + "/completeMission" + SEC_SUFFIX + VERSION_QUERY;

        /**
         * Same endpoint name as ClientPaths.INIT_MY_INFO_PATH, told apart by the "/security/v1"
         * prefix and the ".sec" suffix.
         */
        public static final String INIT_MY_INFO_PATH = SecurityPaths.SECURITY_PATH + "/initMyInfo"
                + SEC_SUFFIX + VERSION_QUERY;

        public static final String MY_ORDER_LIST_PATH = SecurityPaths.SECURITY_PATH
                + "/queryMyOrderList" + SEC_SUFFIX + VERSION_QUERY;

        public static final String MY_PROFIT_LIST_PATH = SecurityPaths.SECURITY_PATH
                + "/queryMyProfitList" + SEC_SUFFIX + VERSION_QUERY;

        public static final String SECURITY_INFO_PATH = SecurityPaths.SECURITY_PATH
                + "/querySecurityInfo" + SEC_SUFFIX + VERSION_QUERY;

        public static final String SECURITY_COMMENT_LIST_PATH = SecurityPaths.SECURITY_PATH
                + "/querySecurityCommentList" + SEC_SUFFIX + VERSION_QUERY;

        public static final String ORDER_DETAIL_PATH = SecurityPaths.SECURITY_PATH
                + "/queryOrderDetail" + SEC_SUFFIX + VERSION_QUERY;

        /**
         * Built from the same parts as SECURITY_COMMENT_LIST_PATH, so the two constants hold equal
         * strings; changing one does not change the other.
         */
        public static final String SECURITY_COMMENT_LIST_ALT_PATH = SecurityPaths.SECURITY_PATH
                + "/querySecurityCommentList" + SEC_SUFFIX + VERSION_QUERY;

        public static final String MY_NOTICE_LIST_PATH = SecurityPaths.SECURITY_PATH
                + "/queryMyNoticeList" + SEC_SUFFIX + VERSION_QUERY;

        public static final String NEWS_DETAIL_PATH = SecurityPaths.SECURITY_PATH
                + "/queryNewsDetail" + SEC_SUFFIX + VERSION_QUERY;

        public static final String ABOUT_US_PATH = SecurityPaths.SECURITY_PATH + "/initAboutUsInfo"
                + SEC_SUFFIX + VERSION_QUERY;

        public static final String FEEDBACK_PATH = SecurityPaths.SECURITY_PATH + "/submitFeedBack"
                + SEC_SUFFIX + VERSION_QUERY;

        public static final String UPDATE_MY_INFO_PATH = SecurityPaths.SECURITY_PATH
                + "/updateMyInfo" + SEC_SUFFIX + VERSION_QUERY;

        public static final String REFRESH_LOCATION_PATH = SecurityPaths.SECURITY_PATH
                + "/refreshSecurityLocation" + SEC_SUFFIX + VERSION_QUERY;

        public static final String WITHDRAW_TO_ALI_PATH = SecurityPaths.SECURITY_PATH
                + "/withdrawToAli" + SEC_SUFFIX + VERSION_QUERY;

        public static final String MY_BALANCE_PATH = SecurityPaths.SECURITY_PATH
                + "/queryMyBalance" + SEC_SUFFIX + VERSION_QUERY;

    }

    /**
     * 安保任务接口
     */
    public static class SecurityMissionPaths {
        public static final String VERSION_QUERY = "?version=1.1.0";
        public static final String SEC_SUFFIX = ".sec";
        /**
         * These three repeat SecurityPaths' values rather than referencing them, so mission paths
         * share the "/security/v1" prefix and ".sec" suffix only while both copies are kept equal.
         */
        public static final String SECURITY_PATH = "/security/v1";

        /**
         * Like BANNER_LIST_PATH, built without SEC_SUFFIX, giving
         * "/security/v1/queryAllMissionList?version=1.1.0"; the remaining mission paths carry
         * ".sec".
         */
        public static final String ALL_MISSION_LIST_PATH = SecurityMissionPaths.SECURITY_PATH
                + "/queryAllMissionList" + VERSION_QUERY;

        public static final String BANNER_LIST_PATH = SecurityMissionPaths.SECURITY_PATH
                + "/queryBannerList" + VERSION_QUERY;

        /**
         * Resolves to "/security/v1/queryMissionDetail.sec?version=1.1.0".
         */
        public static final String MISSION_DETAIL_PATH = SecurityMissionPaths.SECURITY_PATH
                + "/queryMissionDetail" + SEC_SUFFIX + VERSION_QUERY;

        public static final String SIGN_UP_MISSION_PATH = SecurityMissionPaths.SECURITY_PATH
                + "/signUpMission" + SEC_SUFFIX + VERSION_QUERY;

        public static final String CANCEL_SIGN_UP_PATH = SecurityMissionPaths.SECURITY_PATH
                + "/cancelSignUpMission" + SEC_SUFFIX + VERSION_QUERY;

        public static final String SIGN_IN_MISSION_PATH = SecurityMissionPaths.SECURITY_PATH
                + "/signInMission" + SEC_SUFFIX + VERSION_QUERY;

        public static final String MY_MISSION_LIST_PATH = SecurityMissionPaths.SECURITY_PATH
                + "/queryMyMissionList" + SEC_SUFFIX + VERSION_QUERY;

        public static final String DISMISS_SECURITY_PATH = SecurityMissionPaths.SECURITY_PATH
                + "/dismissSecurity" + SEC_SUFFIX + VERSION_QUERY;

    }

}
