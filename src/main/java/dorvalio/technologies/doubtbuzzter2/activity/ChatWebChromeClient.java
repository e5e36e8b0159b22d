/*
 * Connects the chat web page's requests for microphone, camera and file picking to Android runtime
 * permissions and the system file chooser. A permission the app already holds is granted to the
 * page at once. Otherwise the web request is stored in the screen's webPermission, and a runtime
 * request goes out with code 2 for audio or 100 for camera. The chosen file is delivered through
 * fileCallback after a chooser started with request code 1. Page load progress is copied into the
 * screen, which then posts the update.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ChatWebChromeClient extends WebChromeClient {

    public final WebviewDoubtChatScreen screen;

    public ChatWebChromeClient(WebviewDoubtChatScreen webviewDoubtChatScreen) {
        this.screen = webviewDoubtChatScreen;
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        WebviewDoubtChatScreen webviewDoubtChatScreen;
        String[] strArr = {"android.permission.RECORD_AUDIO"};
        String[] resources = permissionRequest.getResources();
        // Only a request naming exactly one resource is handled here. A request for both audio and
        // video, or for anything else, goes to the default implementation, which denies it.
        if (resources.length == 1 && resources[0].equals("android.webkit.resource.AUDIO_CAPTURE")) {
            webviewDoubtChatScreen = this.screen;
            // An already granted permission (0) grants the web request at once. Otherwise the web
            // request is kept and the screen answers it when the runtime permission result comes.
            if (ContextCompat.checkSelfPermission(webviewDoubtChatScreen, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                permissionRequest.grant(permissionRequest.getResources());
                return;
            }
            webviewDoubtChatScreen.webPermission = permissionRequest;
            // Request code 2 marks the audio case, so the screen's permission result can tell it
            // apart from the camera request.
            ActivityCompat.requestPermissions(webviewDoubtChatScreen, strArr, 2);
            return;
        }
        if (resources.length == 1 && resources[0].equals("android.webkit.resource.VIDEO_CAPTURE")) {
            webviewDoubtChatScreen = this.screen;
            strArr = new String[]{"android.permission.CAMERA"};
            if (ContextCompat.checkSelfPermission(webviewDoubtChatScreen, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                permissionRequest.grant(permissionRequest.getResources());
                return;
            }
            webviewDoubtChatScreen.webPermission = permissionRequest;
            // Request code 100 marks the camera case.
            ActivityCompat.requestPermissions(webviewDoubtChatScreen, strArr, 100);
            return;
        }
        super.onPermissionRequest(permissionRequest);
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        WebviewDoubtChatScreen webviewDoubtChatScreen = this.screen;
        // The progress value is stored before postProgressUpdate runs, so the update reads the new
        // number.
        webviewDoubtChatScreen.progress = i;
        webviewDoubtChatScreen.postProgressUpdate();
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        WebviewDoubtChatScreen webviewDoubtChatScreen = this.screen;
        // Without storage read permission, the permission is requested and false is returned. The
        // page gets no chooser this time, and the user has to pick again after granting.
        if (ContextCompat.checkSelfPermission(webviewDoubtChatScreen, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(webviewDoubtChatScreen, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
            return false;
        }
        int i = WebviewDoubtChatScreen.INITIAL_STATE;
        webviewDoubtChatScreen.getClass();
        Intent createIntent = fileChooserParams.createIntent();
        try {
            // The chooser result comes back with request code 1 and goes to the kept callback. If
            // no app can handle the intent, a toast is shown and false is returned.
            webviewDoubtChatScreen.startActivityForResult(createIntent, 1);
            // fileCallback is stored only after the chooser launches without an exception, so a
            // failed launch leaves the field as it was.
            webviewDoubtChatScreen.fileCallback = valueCallback;
            return true;
        } catch (ActivityNotFoundException unused) {
            webviewDoubtChatScreen.getClass();
            Toast.makeText(webviewDoubtChatScreen, "Cannot open file chooser", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
