/*
 * Builds a multipart/form-data POST that carries text parameters plus at most one file part,
 * labelled JPEG, read from the request's PDF file, and passes the raw network response to an
 * ApiResponseListener. getBody writes the text parts, reads the file through the dialog helper,
 * then writes the file part and the closing boundary into one buffer. The boundary is a single
 * random UUID per loaded class, shared by every instance and by getBodyContentType. No headers are
 * added, and the URL is used exactly as given.
 */
package app.bridge;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.customView.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtResultDialog;
import dorvalio.technologies.doubtbuzzter2.customView.PdfCircleRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import util.ViewInflater;

public abstract class MultipartImageRequest extends Request {
    /**
     * Because it is static, the value chosen when the class loads stays the same for the whole
     * process; the body and the Content-Type must use this same value for the server to split the
     * parts.
     */
    public static final String BOUNDARY = UUID.randomUUID().toString();

    public final ApiResponseListener successListener;

    public MultipartImageRequest(String url, ApiResponseListener listener, ApiResponseListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        this.successListener = listener;
        ViewInflater.log("Initialized Multipart Request for URL: ", url, "g");
    }

    @Override
    public final void deliverResponse(Object response) {
        NetworkResponse res = (NetworkResponse) response;
        Log.d("g", "Delivering response to listener");
        this.successListener.onResponse(res);
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        Log.d("g", "Building request body...");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            boolean hasFiles;
            boolean texts;
            Log.d("g", "Adding text parameters...");
            // getParams must return a non-null HashMap here, because the result is cast and its
            // size is read directly.
            HashMap<String, String> stringParamsMap = (HashMap<String, String>) getParams();
            if (stringParamsMap.size() > 0) {
                texts = true;
            } else {
                texts = false;
            }
            if (texts) {
                for (Map.Entry<String, String> entry : stringParamsMap.entrySet()) {
                    Log.d("g", "Text param - " + entry.getKey() + ": " + entry.getValue());
                    writeTextPart(body, entry.getKey(), entry.getValue());
                }
            }
            Log.d("g", "Adding file parameters...");
            // The body can only be built when this object is a PdfCircleRequest, whose file and
            // dialog supply the upload; any other subclass fails at this cast.
            PdfCircleRequest request = (PdfCircleRequest) this;
            HashMap<String, ImagePayload> fileParams = new HashMap<>();
            File pdfFile = request.pdfFile;
            if (pdfFile != null) {
                try {
                    byte[] fileBytes = DoubtResultDialog.readFileBytes(request.dialog, pdfFile);
                    fileParams.put("screenshot", new ImagePayload(fileBytes));
                } catch (IOException e) {
                    Log.e("API_FILE_ERROR", "Failed to read file", e);
                    // A failure to read the file aborts the request as an AuthFailureError instead
                    // of sending a body without the file.
                    throw new AuthFailureError("Failed to read file", e);
                }
            }
            if (fileParams.size() > 0) {
                hasFiles = true;
            } else {
                hasFiles = false;
            }
            if (hasFiles) {
                for (Map.Entry<String, ImagePayload> entry : fileParams.entrySet()) {
                    ImagePayload param = entry.getValue();
                    Log.d("g", "File param - " + entry.getKey() + ": pdf_poc_Image.jpeg (" + param.data.length + " bytes)");
                    writeImagePart(body, entry.getValue(), entry.getKey());
                }
            }
            body.write(("--" + BOUNDARY + "--\r\n").getBytes());
            Log.d("g", "Request body built successfully.");
        } catch (IOException e2) {
            Log.e("g", "Error while building request body", e2);
        }
        return body.toByteArray();
    }

    @Override
    public final String getBodyContentType() {
        String contentType = "multipart/form-data;boundary=" + BOUNDARY;
        ViewInflater.log("Content-Type: ", contentType, "g");
        return contentType;
    }

    @Override
    public final Map getHeaders() {
        Log.d("g", "Getting Headers");
        // An empty map means no custom headers are added, unlike the form request that sends the
        // default header set.
        return Collections.emptyMap();
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        Log.d("g", "Parsing network response. Status code: " + response.statusCode);
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Every file part gets the fixed filename and the image/jpeg type, whatever the bytes contain;
     * the data is written to the stream unchanged.
     */
    public static void writeImagePart(ByteArrayOutputStream stream, ImagePayload image, String fieldName) throws IOException {
        stream.write(("--" + BOUNDARY + "\r\n").getBytes());
        stream.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + "pdf_poc_Image.jpeg" + "\"\r\n").getBytes());
        stream.write("Content-Type: image/jpeg\r\n".getBytes());
        stream.write("\r\n".getBytes());
        stream.write(image.data);
        stream.write("\r\n".getBytes());
    }

    /**
     * Each text part is a boundary line, a disposition naming the field, a text/plain type, a
     * blank line, then the value followed by CRLF.
     */
    public static void writeTextPart(ByteArrayOutputStream stream, String fieldName, String fieldValue) throws IOException {
        stream.write(("--" + BOUNDARY + "\r\n").getBytes());
        stream.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"\r\n").getBytes());
        stream.write("Content-Type: text/plain; charset=UTF-8\r\n".getBytes());
        stream.write("\r\n".getBytes());
        stream.write(fieldValue.getBytes());
        stream.write("\r\n".getBytes());
    }
}
