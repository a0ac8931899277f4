/*
 * Produces request URLs for a fixed set of server endpoints, one static method per endpoint. Each
 * method parses a hard-coded relative path with a version=1.1.0 query into a Uri.Builder through
 * buildUri. It hands that builder and ApiConfig.baseUrl to ApiClient.buildSignedUrl and returns
 * the resulting string. The paths form two families: plain paths under /client/v1, and paths under
 * /security/v1 that end in .sec. The class keeps no state, so the methods can be called in any
 * order, and each call writes its URL to logcat before returning.
 */
package com.qualaro.bbx.server.util;

import android.net.Uri;
import android.util.Log;
import app.main.ApiClient;
import app.main.ApiConfig;

public class ClientApi {
    /**
     * Returns a builder for the bare /client/v1 prefix by passing null to buildUri, which
     * substitutes that default path; unlike the endpoint paths below, it carries no version query.
     */
    private static Uri.Builder baseBuilder(){
        return buildUri(null);
    }
    /**
     * Turns a relative path, optionally with a query, into a Uri.Builder with no scheme or host;
     * the host part is supplied separately as ApiConfig.baseUrl wherever the builder is signed.
     */
    private static Uri.Builder buildUri(String url){
        // A null argument falls back to the /client/v1 prefix, so Uri.parse is never handed null
        // from here.
        if(url==null)url = "/client/v1";
        // Uri.parse splits the string at '?': "/client/v1/initMyInfo?version=1.1.0" yields path
        // /client/v1/initMyInfo and query version=1.1.0, and buildUpon keeps both.
        Uri uri = Uri.parse(url);

        // buildUpon creates a new builder on every call, so the two builders each endpoint method
        // makes never share state with each other or with other methods.
        return uri.buildUpon();
    }

    /**
     * Pattern shared by every endpoint method below: the URL is built and signed once for the log
     * line and again, from a separate buildUri call, for the return value. A path change therefore
     * has to be made in both statements, or the log will show a different endpoint from the one
     * callers receive.
     */
    public static String initMyInfoUrl(){
        // Log.e writes at error level under the tag verificationUrl, so the URL appears in logcat
        // even under filters that hide debug and info output.
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/initMyInfo?version=1.1.0")));
        // The /client/v1 form of this endpoint; initMyInfoSecUrl further down builds the
        // /security/v1 .sec form with the same endpoint name.
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/initMyInfo?version=1.1.0"));
    }
    public static String queryMyDoneOrderListUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryMyDoneOrderList?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryMyDoneOrderList?version=1.1.0"));
    }
    public static String queryMyNoticeListUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryMyNoticeList?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryMyNoticeList?version=1.1.0"));
    }
    public static String queryNewsDetailUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryNewsDetail?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryNewsDetail?version=1.1.0"));
    }
    public static String initAboutUsInfoUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/initAboutUsInfo?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/initAboutUsInfo?version=1.1.0"));
    }
    public static String initOrderInfoUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/initOrderInfo?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/initOrderInfo?version=1.1.0"));
    }
    /**
     * Only the endpoint name differs from the neighbouring methods; the version query is fixed at
     * 1.1.0 in the literal, so callers cannot choose another API version through this class.
     */
    public static String createOrderUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/createOrder?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/createOrder?version=1.1.0"));
    }
    public static String createAppPayUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/createAppPay?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/createAppPay?version=1.1.0"));
    }
    public static String queryOrderEstimatedPriceUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryOrderEstimatedPrice?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryOrderEstimatedPrice?version=1.1.0"));
    }
    public static String queryAvailableCouponListUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryAvailableCouponList?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryAvailableCouponList?version=1.1.0"));
    }
    /**
     * The /client/v1 form of order detail; queryOrderDetailSecUrl builds the /security/v1 .sec
     * form.
     */
    public static String queryOrderDetailUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryOrderDetail?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryOrderDetail?version=1.1.0"));
    }
    /**
     * Although it sits among the client paths, this method targets /security/v1 with a .sec
     * suffix. SecurityApi has a method of the same name whose return statement is built from the
     * identical path.
     */
    public static String initMyDoingOrderSecUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/initMyDoingOrder.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/initMyDoingOrder.sec?version=1.1.0"));
    }
    public static String queryOrderCommentUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryOrderComment?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryOrderComment?version=1.1.0"));
    }
    public static String queryMyCouponListUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryMyCouponList?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/queryMyCouponList?version=1.1.0"));
    }
    public static String exchangeCouponUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/exchangeCoupon?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/exchangeCoupon?version=1.1.0"));
    }
    public static String submitFeedBackUrl(){
        Log.e("verificationUrl",   "url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/submitFeedBack?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/submitFeedBack?version=1.1.0"));
    }

    public static String submitOrderCommentUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/submitOrderComment?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/submitOrderComment?version=1.1.0"));
    }
    public static String updateMyInfoUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/updateMyInfo?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/client/v1/updateMyInfo?version=1.1.0"));
    }




    /**
     * From here to the end of the class, every method targets /security/v1 with an endpoint path
     * ending in .sec.
     */
    public static String querySkillTagUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/querySkillTag.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/querySkillTag.sec?version=1.1.0"));
    }

    public static String improveInforUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/improveInfor.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/improveInfor.sec?version=1.1.0"));
    }
    public static String startOrderReceivingUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/startOrderReceiving.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/startOrderReceiving.sec?version=1.1.0"));
    }
    public static String startMissionUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/startMission.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/startMission.sec?version=1.1.0"));
    }

    public static String completeMissionUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/completeMission.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/completeMission.sec?version=1.1.0"));
    }
    /**
     * Same endpoint name as initMyInfoUrl, but in the /security/v1 .sec family; callers choose the
     * family by choosing the method, since both return plain strings.
     */
    public static String initMyInfoSecUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/initMyInfo.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/initMyInfo.sec?version=1.1.0"));
    }
    public static String queryMyOrderListUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryMyOrderList.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryMyOrderList.sec?version=1.1.0"));
    }
    public static String querySecurityCommentListUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/querySecurityCommentList.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/querySecurityCommentList.sec?version=1.1.0"));
    }
    /**
     * Counterpart of queryOrderDetailUrl, differing only in the /security/v1 prefix and the .sec
     * suffix.
     */
    public static String queryOrderDetailSecUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryOrderDetail.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryOrderDetail.sec?version=1.1.0"));
    }
    /**
     * Builds from exactly the same path string as querySecurityCommentListUrl, so both methods
     * lead to the same endpoint.
     */
    public static String querySecurityCommentListAltUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/querySecurityCommentList.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/querySecurityCommentList.sec?version=1.1.0"));
    }
    /**
     * This method and the four after it mirror the client endpoints queryMyNoticeList,
     * queryNewsDetail, initAboutUsInfo, submitFeedBack and updateMyInfo, moved into the
     * /security/v1 .sec family.
     */
    public static String queryMyNoticeListSecUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryMyNoticeList.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryMyNoticeList.sec?version=1.1.0"));
    }
    public static String queryNewsDetailSecUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryNewsDetail.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryNewsDetail.sec?version=1.1.0"));
    }
    public static String initAboutUsInfoSecUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/initAboutUsInfo.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/initAboutUsInfo.sec?version=1.1.0"));
    }
    public static String submitFeedBackSecUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/submitFeedBack.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/submitFeedBack.sec?version=1.1.0"));
    }
    public static String updateMyInfoSecUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/updateMyInfo.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/updateMyInfo.sec?version=1.1.0"));
    }
    public static String refreshSecurityLocationUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/refreshSecurityLocation.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/refreshSecurityLocation.sec?version=1.1.0"));
    }
    /**
     * Like every method here, it takes no arguments; any request data has to be supplied by the
     * caller when it uses the returned URL.
     */
    public static String withdrawToAliUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/withdrawToAli.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/withdrawToAli.sec?version=1.1.0"));
    }
    public static String queryMyBalanceUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryMyBalance.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryMyBalance.sec?version=1.1.0"));
    }
    public static String queryMyProfitListUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryMyProfitList.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/queryMyProfitList.sec?version=1.1.0"));
    }
    /**
     * Adding an endpoint means copying one of these methods and putting the new path into both
     * statements, because the class holds no shared table or constant for paths or the version.
     */
    public static String querySecurityInfoUrl(){
        Log.e("verificationUrl","url === "+ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/querySecurityInfo.sec?version=1.1.0")));
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/querySecurityInfo.sec?version=1.1.0"));
    }


}
