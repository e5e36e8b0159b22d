/*
 * Multipart upload request that supplies the image parts for one of five screens; the server path
 * and the response and error listeners go to MultipartFormRequest. The first two constructors fix
 * the path and mode for the board question screen (mode 0) and the doubt chat (mode 1). The third
 * constructor takes any fragment, a path chosen by the caller, and a mode. getFileParams casts
 * target according to mode and reads that screen's selected images at the moment it is called. It
 * maps each part name to a FilePayload holding the file name, a MIME type derived from the name,
 * and the bytes.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.net.Uri;
import android.util.Log;

import app.bridge.MultipartFormRequest;
import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FilePayload;
import dorvalio.technologies.doubtbuzzter2.fragments.PracticeProblemFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.QuestionAnswerFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesQuestionFragment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MultipartUploadRequest extends MultipartFormRequest {
    // selects which screen's images are uploaded
    public final int mode;
    /**
     * Screen whose images are read. Its runtime type must match mode (0 BoardQuestionActivity, 1
     * DoubtChatScreen, 2 TestSeriesQuestionFragment, 3 PracticeProblemFragment, any other value
     * QuestionAnswerFragment), or the cast in getFileParams throws ClassCastException.
     */
    public final Object target;

    public MultipartUploadRequest(BoardQuestionActivity boardQuestionActivity, ResponseHandler responseHandler, ApiResponseListener apiResponseListener) {
        super("/secure/board/text/extract", responseHandler, apiResponseListener);
        this.target = boardQuestionActivity;
        this.mode = 0;
    }

    public MultipartUploadRequest(DoubtChatScreen doubtChatScreen, DoubtChatResponseListener doubtChatResponseListener, DoubtChatResponseListener doubtChatResponseListener2) {
        super("/secure/doubt/upload/image", doubtChatResponseListener, doubtChatResponseListener2);
        this.mode = 1;
        this.target = doubtChatScreen;
    }

    /**
     * Mode comes from the caller, so the fragment passed in must be the type that this mode
     * expects in getFileParams.
     */
    public MultipartUploadRequest(androidx.fragment.app.Fragment fragment, String str, Response.Listener responseListener, Response.ErrorListener apiCallback, int i) {
        super(str, responseListener, apiCallback);
        this.mode = i;
        this.target = fragment;
    }

    @Override // app.bridge.MultipartFormRequest
    public final Map getFileParams() {
        switch (this.mode) {
            case 0:
                HashMap hashMap = new HashMap();
                for (int i = 0; i < ((BoardQuestionActivity) this.target).selectedImageFiles.size(); i++) {
                    File file2 = (File) ((BoardQuestionActivity) this.target).selectedImageFiles.get(i);
                    try {
                        byte[] readFileBytes = AppUtils.readFileBytes(file2);
                        String name = file2.getName();
                        String mimeType = AppUtils.getMimeType(name);
                        // Part names are "file" for index 0 and "file" plus the index after that,
                        // so three images give file, file1, file2.
                        if (i == 0) {
                            hashMap.put("file", new FilePayload(name, mimeType, readFileBytes));
                        } else {
                            hashMap.put("file" + i, new FilePayload(name, mimeType, readFileBytes));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return hashMap;
            case 1:
                // This mode produces at most one part, named "file".
                HashMap hashMap2 = new HashMap();
                for (int i2 = 0; i2 < ((DoubtChatScreen) this.target).selectedImageFiles.size(); i2++) {
                    File file3 = ((DoubtChatScreen) this.target).selectedImageFiles.get(i2);
                    try {
                        byte[] readFileBytes2 = AppUtils.readFileBytes(file3);
                        String name2 = file3.getName();
                        String mimeType2 = AppUtils.getMimeType(name2);
                        if (i2 == 0) {
                            hashMap2.put("file", new FilePayload(name2, mimeType2, readFileBytes2));
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                return hashMap2;
            case 2:
                // Uses the same part naming as mode 0, and logs the image count and each file
                // added for tracing.
                Log.d("ExtractText", "Preparing byte data for upload, total images: " + ((TestSeriesQuestionFragment) this.target).uploadedFiles.size());
                HashMap hashMap3 = new HashMap();
                for (int i3 = 0; i3 < ((TestSeriesQuestionFragment) this.target).uploadedFiles.size(); i3++) {
                    File file4 = ((TestSeriesQuestionFragment) this.target).uploadedFiles.get(i3);
                    try {
                        byte[] readFileBytes3 = AppUtils.readFileBytes(file4);
                        String name3 = file4.getName();
                        String mimeType3 = AppUtils.getMimeType(name3);
                        Log.d("ExtractText", "Adding file: " + name3 + ", type: " + mimeType3);
                        if (i3 == 0) {
                            hashMap3.put("file", new FilePayload(name3, mimeType3, readFileBytes3));
                        } else {
                            hashMap3.put("file" + i3, new FilePayload(name3, mimeType3, readFileBytes3));
                        }
                    } catch (IOException e3) {
                        Log.e("ExtractText", "Error reading file: " + file4.getName(), e3);
                    }
                }
                return hashMap3;
            case 3:
                Log.d("ExtractText", "Preparing byte data for request.");
                HashMap hashMap4 = new HashMap();
                // One try wraps the whole loop, so the first failure stops the remaining images;
                // parts added before it are still returned.
                try {
                    for (int i4 = 0; i4 < ((PracticeProblemFragment) this.target).selectedImages.size(); i4++) {
                        Uri uri = (Uri) ((PracticeProblemFragment) this.target).selectedImages.get(i4);
                        // Each content Uri is first copied to a temp file through the fragment's
                        // activity, because the bytes are read from a File.
                        File file = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.copyUriToTempFile(((PracticeProblemFragment) this.target).getActivity(), uri);
                        byte[] readFileBytes4 = AppUtils.readFileBytes(file);
                        String name4 = file.getName();
                        String mimeType4 = AppUtils.getMimeType(name4);
                        if (i4 == 0) {
                            hashMap4.put("file", new FilePayload(name4, mimeType4, readFileBytes4));
                        } else {
                            hashMap4.put("file" + i4, new FilePayload(name4, mimeType4, readFileBytes4));
                        }
                    }
                } catch (Exception e4) {
                    Log.e("ExtractText", "Error preparing byte data: " + e4.getMessage(), e4);
                    // After a failure, the processing sheet is shown with the stored
                    // connectionDisconnected flag as its argument.
                    if (MyApplication.getBoolean("connectionDisconnected")) {
                        ((PracticeProblemFragment) this.target).showProcessingSheet(true);
                    } else {
                        ((PracticeProblemFragment) this.target).showProcessingSheet(false);
                    }
                }
                return hashMap4;
            default:
                HashMap hashMap5 = new HashMap();
                try {
                    // Any other mode uploads the single cropped image under "file"; on failure the
                    // map is returned empty.
                    Uri uri2 = ((QuestionAnswerFragment) this.target).cropResultUri;
                    File copyUriToTempFile = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.copyUriToTempFile(((QuestionAnswerFragment) this.target).getActivity(), uri2);
                    byte[] readFileBytes5 = AppUtils.readFileBytes(copyUriToTempFile);
                    String name5 = copyUriToTempFile.getName();
                    String mimeType5 = AppUtils.getMimeType(name5);
                    hashMap5.put("file", new FilePayload(name5, mimeType5, readFileBytes5));
                } catch (Exception e5) {
                    Log.e("ErrorInExtract", e5.getMessage(), e5);
                }
                return hashMap5;
        }
    }
}
