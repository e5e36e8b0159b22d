/*
 * Builds and sends a multipart/form-data POST with the fixed boundary "##" and passes the raw
 * network response to the caller. getBody writes each text parameter from getParams, then each
 * file from the subclass's getFileParams, then the closing boundary, all into one in-memory
 * buffer. The two static writers each emit one part and use the same boundary text as
 * getBodyContentType, so changing the boundary means changing all three together. Responses are
 * not parsed; the NetworkResponse itself goes to the success listener.
 */
package app.bridge;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.FilePayload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import api.CursorUtil;

public abstract class MultipartFormRequest extends Request {
    public final Response.ErrorListener errorListener;
    public final Response.Listener successListener;

    public MultipartFormRequest(String url, Response.Listener listener, Response.ErrorListener apiErrorListener) {
        super(Request.Method.POST, (url.startsWith("http://") || url.startsWith("https://")) ? url : MyApplication.getEndpoint() + url, apiErrorListener);
        new HashMap();
        new HashMap();
        this.successListener = listener;
        this.errorListener = apiErrorListener;
    }

    /**
     * writeBytes keeps only the low eight bits of each char, so names are sent one byte per char.
     * Values are written as UTF-8.
     */
    public static void writeTextField(DataOutputStream writer, String paramName, String paramValue) throws IOException {
        writer.writeBytes("--##\r\n");
        StringBuilder sb = new StringBuilder();
        sb.append("Content-Disposition: form-data; name=\"");
        sb.append(paramName);
        sb.append("\"\r\n");
        writer.writeBytes(sb.toString());
        writer.writeBytes("\r\n");
        writer.write((paramValue + "\r\n").getBytes("UTF-8"));
    }

    /**
     * Each entry becomes one part: the map key is the field name and the payload's name is the
     * filename. The payload's path value is written as the part's Content-Type only when it has
     * non-blank text.
     */
    public static void writeFileFields(DataOutputStream writer, Map<String, FilePayload> fileParams) throws IOException {
        for (Map.Entry<String, FilePayload> entry : fileParams.entrySet()) {
            FilePayload fileInfo = entry.getValue();
            String fieldName = entry.getKey();
            writer.writeBytes("--##\r\n");
            writer.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileInfo.name + "\"\r\n");
            String mimeType = fileInfo.path;
            if (mimeType != null && !mimeType.trim().isEmpty()) {
                writer.writeBytes("Content-Type: " + mimeType + "\r\n");
            }
            writer.writeBytes("\r\n");
            ByteArrayInputStream fileStream = new ByteArrayInputStream(fileInfo.content);
            // Copy in chunks of at most 1 MiB
            int chunkSize = Math.min(fileStream.available(), 1048576);
            byte[] buffer = new byte[chunkSize];
            // For 2.5 MiB of content, the buffer is 1 MiB and the reads return 1 MiB, 1 MiB and
            // 0.5 MiB. Then available is 0, the next read returns no bytes and the loop stops.
            // Empty content gets a zero-length buffer and writes no data.
            for (int bytesRead = fileStream.read(buffer, 0, chunkSize); bytesRead > 0; bytesRead = fileStream.read(buffer, 0, chunkSize)) {
                writer.write(buffer, 0, chunkSize);
                chunkSize = Math.min(fileStream.available(), 1048576);
            }
            writer.writeBytes("\r\n");
        }
    }

    /**
     * Must return a non-null map, since getBody calls size on it directly.
     */
    public abstract Map<String, FilePayload> getFileParams();

    @Override
    public final void deliverError(VolleyError error) {
        this.errorListener.onErrorResponse(error);
    }

    @Override
    public final void deliverResponse(Object response) {
        this.successListener.onResponse((NetworkResponse) response);
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        boolean hasFiles;
        boolean hasParams;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream writer = new DataOutputStream(bos);
        try {
            Map<String, String> params = getParams();
            // A null or empty map writes no text parts.
            if (params != null && params.size() > 0) {
                hasParams = true;
            } else {
                hasParams = false;
            }
            if (hasParams) {
                getParamsEncoding();
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        writeTextField(writer, entry.getKey(), entry.getValue());
                    }
                } catch (UnsupportedEncodingException e) {
                    Log.e("Error in ", e.getMessage(), e);
                }
            }
            Map<String, FilePayload> fileParams = getFileParams();
            if (fileParams.size() > 0) {
                hasFiles = true;
            } else {
                hasFiles = false;
            }
            if (hasFiles) {
                writeFileFields(writer, fileParams);
            }
            // The closing delimiter is always written, so a request with no parts has a body made
            // of only that line.
            writer.writeBytes("--##--\r\n");
            return bos.toByteArray();
        } catch (IOException e2) {
            e2.printStackTrace();
            // If writing fails, getBody returns null and the request goes out with no body.
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "multipart/form-data;boundary=##";
    }

    @Override
    public final Map getHeaders() {
        return CursorUtil.defaultHeaders();
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        try {
            // The whole NetworkResponse is the result, so callers read the status, headers and
            // bytes themselves.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }
}
