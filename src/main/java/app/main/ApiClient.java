package app.main;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import network.RequestManager;

import org.json.JSONObject;

/**
 * Builds the signed API URLs and sends the API requests.
 */
public class ApiClient {

    /**
     * Adds deviceId and timestamp to the relative path and query, and returns baseUrl + that
     * relative URL + "&sign=" md5(SERVICE_NAME + relative URL).
     */
    public static String buildSignedUrl(String baseUrl, Uri.Builder builder) {
        builder.appendQueryParameter("deviceId", ApiConfig.deviceKey)
                .appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
        String rel = builder.build().toString();
        return baseUrl + rel + "&sign=" + DigestUtil.md5Utf8(ApiConfig.SERVICE_NAME + rel);
    }

    /**
     * The path (with its query) under ApiConfig.baseUrl, signed.
     */
    public static String signedUrl(String path) {
        return buildSignedUrl(ApiConfig.baseUrl, Uri.parse(path).buildUpon());
    }

    /**
     * The relative path and query as they stand, unsigned.
     */
    public static String encodeUrl(Uri.Builder builder) {
        return builder.build().toString();
    }

    /**
     * POSTs the params as a form (a null value is left out) and hands the reply on as a
     * JSONObject. The request goes out at most {@code attempts} times (Volley repeats it after a
     * timeout); callers pass 1 for the calls that must not repeat.
     */
    public static void request(String url, final Map<String, String> params,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
            Object tag, int attempts) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
                listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return ApiConfig.CONTENT_TYPE_FORM;
            }

            @Override
            public byte[] getBody() {
                Uri.Builder form = new Uri.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                String body = form.build().getEncodedQuery();
                return body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                attempts - 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(request, tag);
    }
}
