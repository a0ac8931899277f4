/*
 * Produces signed URLs for a handful of /security/v1 endpoints, following the same steps as
 * ClientApi. A hard-coded path with version=1.1.0 becomes a Uri.Builder and is signed with
 * ApiConfig.baseUrl by ApiClient.buildSignedUrl. The log line instead passes only the builder to
 * ApiClient.encodeUrl, without the base URL, so the logged string and the returned string come
 * from different calls.
 */
package com.qualaro.bbx.server.util;

import android.net.Uri;
import android.util.Log;
import app.main.ApiClient;
import app.main.ApiConfig;

public class SecurityApi {
    private static Uri.Builder baseBuilder(){
        return buildUri(null);
    }
    private static Uri.Builder buildUri(String url){
        // A null path falls back to /security/v1 here, not the /client/v1 default that ClientApi
        // uses.
        if(url==null)url = "/security/v1";

        Uri uri = Uri.parse(url);
        return uri.buildUpon();
    }
    public static String registerSecurityUrl(){
        Log.e("verificationUrl","url === "+ApiClient.encodeUrl(buildUri("/security/v1/registerSecurity?version=1.1.0")));

        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/registerSecurity?version=1.1.0")) ;
    }

    public static String initMyDoingOrderSecUrl(){
        Log.e("verificationUrl","url === "+ApiClient.encodeUrl(buildUri("/security/v1/initMyDoingOrder.sec?version=1.1.0")));

        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/initMyDoingOrder.sec?version=1.1.0")) ;
    }



    /**
     * The login, resetPassword and registerSecurity paths carry no .sec suffix, unlike
     * createAliLogin and initMyDoingOrder.
     */
    public static String loginUrl(){
        Log.e("verificationUrl","url === "+ApiClient.encodeUrl(buildUri("/security/v1/login?version=1.1.0")));

        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/login?version=1.1.0")) ;
    }
    public static String resetPasswordUrl(){
        Log.e("verificationUrl","url === "+ApiClient.encodeUrl(buildUri("/security/v1/resetPassword?version=1.1.0")));

        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/resetPassword?version=1.1.0")) ;
    }
    public static String createAliLoginUrl(){
        Log.e("verificationUrl","url === "+ApiClient.encodeUrl(buildUri("/security/v1/createAliLogin.sec?version=1.1.0")));

        return ApiClient.buildSignedUrl(ApiConfig.baseUrl,buildUri("/security/v1/createAliLogin.sec?version=1.1.0")) ;
    }

}
