/*
 * Builds a multipart/form-data POST body by hand for Volley. getBody writes the userId and uuid
 * text parts from UserSession, then the bitmap as a JPEG at quality 90 in the "file" part, and
 * ends with the closing boundary. getBodyContentType must name the same BOUNDARY, or the server
 * cannot split the parts.
 */
package upload;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualaro.bbx.server.util.UserSession;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import app.main.ApiConfig;

/**
 * Uploads a bitmap as a JPEG in the multipart part "file", with the session's userId and uuid
 * as text parts, and answers the server's JSON reply.
 */
public class ImageUploadRequest extends JsonObjectRequest {

    private static final String BOUNDARY = "----BbImageUploadBoundary";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Bitmap bitmap;

    public ImageUploadRequest(String url, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener, Bitmap bitmap) {
        // No JSON body is handed to the parent, because getBody below builds the whole body
        // itself.
        super(Method.POST, url, null, listener, errorListener);
        this.bitmap = bitmap;
    }

    @Override
    public String getBodyContentType() {
        return ApiConfig.CONTENT_TYPE_MULTIPART + "; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeText(out, "userId", UserSession.getInstance().getUserId());
        writeText(out, "uuid", UserSession.getInstance().getUuid());
        write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n");
        // The JPEG bytes go straight into the stream after the part headers, with no length field,
        // so only the closing boundary marks where the image ends.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        write(out, "\r\n--" + BOUNDARY + "--\r\n");
        return out.toByteArray();
    }

    /**
     * A null value is left out.
     */
    private static void writeText(ByteArrayOutputStream out, String name, String value) {
        // A null value drops the whole part, headers included, so the server sees no field rather
        // than an empty one.
        if (value != null) {
            write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                    + value + "\r\n");
        }
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Headers and values share this one UTF-8 path, so non-ASCII text values keep their
        // characters.
        byte[] bytes = text.getBytes(UTF8);
        out.write(bytes, 0, bytes.length);
    }
}
