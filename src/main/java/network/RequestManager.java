package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the app's one Volley request queue.
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    private RequestQueue requestQueue;

    public static RequestManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Built as Volley.newRequestQueue does on API 9+, without its HttpClient branch, which
        // needs org.apache.http (gone from the platform).
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Queues the request under the tag (the screen that sent it).
     */
    public void addRequest(Request<?> request, Object tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }
}
