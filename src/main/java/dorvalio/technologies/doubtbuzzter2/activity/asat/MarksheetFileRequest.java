/*
 * Multipart upload request for the marksheet image chosen on UploadMarksheetActivity. When asked
 * for file parameters, it reads the image at the activity's cameraImageUri into memory. The image
 * goes out as a single entry keyed "file", with its file name and a MIME type derived from that
 * name. The two mode branches build the same payload.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import com.android.volley.Response;
import app.bridge.MultipartFormRequest;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FilePayload;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;


public final class MarksheetFileRequest extends MultipartFormRequest {
    public final int mode;
    public final UploadMarksheetActivity activity;

    public MarksheetFileRequest(UploadMarksheetActivity activity, String path, Response.Listener listener, Response.ErrorListener errorListener, int mode) {
        super(path, listener, errorListener);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Map getFileParams() {
        Map payload;
        switch (mode) {
            case 0:

                Map<String, FilePayload> payload2 = new HashMap();
                // The file is opened from the URI's path component. This means cameraImageUri must
                // already be set and must point at a file on local storage when the parameters are
                // requested.
                File file = new File(activity.cameraImageUri.getPath());
                try {
                    byte[] fileData = AppUtils.readFileBytes(file);
                    String fileName = file.getName();
                    payload2.put("file", new FilePayload(fileName, AppUtils.getMimeType(fileName), fileData));
                } catch (IOException e) {
                    // A read failure is rethrown as IllegalStateException, so the request does not
                    // go ahead with an empty file entry.
                    throw new IllegalStateException("Could not read marksheet image", e);
                }
                payload = payload2;

                break;
            default:

                Map payload3 = new HashMap();
                File file2 = new File(activity.cameraImageUri.getPath());
                try {
                    byte[] fileData2 = AppUtils.readFileBytes(file2);
                    String fileName2 = file2.getName();
                    payload3.put("file", new FilePayload(fileName2, AppUtils.getMimeType(fileName2), fileData2));
                } catch (IOException e2) {
                    throw new IllegalStateException("Could not read marksheet image", e2);
                }
                payload = payload3;

        }

        return payload;
    }
}
