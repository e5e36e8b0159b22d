/*
 * Opens a full-width dialog for a chat attachment when its view is tapped. Type 0 treats content
 * as an image source and loads it with Glide into a non-cancelable dialog that closes through its
 * close button. Every other type treats content as an HTML string and renders it in a WebView
 * dialog with its own close icon.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import app.adapter.DialogDismissListener;

import dorvalio.technologies.doubtbuzzter2.R;

import com.bumptech.glide.Glide;

public final class DoubtAttachmentClickListener implements View.OnClickListener {
    public final int type;
    public final String content;
    public final DoubtChatScreen chatScreen;

    /**
     * The arguments come in the order activity, content, type, but type alone decides which dialog
     * onClick builds.
     */
    public DoubtAttachmentClickListener(DoubtChatScreen activity, String content, int type) {
        this.type = type;
        this.chatScreen = activity;
        this.content = content;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                int defaultResult = DoubtChatScreen.DEFAULT_RESULT;
                Dialog dialog = new Dialog(chatScreen);
                dialog.setContentView(R.layout.dialog_custom_single_image);
                dialog.getWindow().setBackgroundDrawable(chatScreen.getDrawable(R.drawable.dialog_box_theme));
                // This runs after the themed drawable is set, so the window ends up with the
                // transparent background.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Back presses and touches outside the dialog are ignored, which leaves the close
                // button wired below as the way out.
                dialog.setCancelable(false);
                ImageView iv = dialog.findViewById(R.id.dialogContentImage);
                com.bumptech.glide.Glide.with(chatScreen).load(content).into(iv);
                dialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener(dialog, 1));
                dialog.show();
                break;
            default:
                int defaultResult1 = DoubtChatScreen.DEFAULT_RESULT;
                Dialog dialog1 = new Dialog(chatScreen);
                dialog1.setContentView(R.layout.dialog_doubt_solution);
                dialog1.getWindow().setBackgroundDrawable(chatScreen.getDrawable(R.drawable.dialog_box_theme));
                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                dialog1.show();
                WebView webView = dialog1.findViewById(R.id.webview);
                // With JavaScript on and mixed content always allowed, the HTML can run scripts
                // and load resources over both http and https.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                // The base URL is null, so the content has no base address against which to
                // resolve relative links.
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                ((ImageView) dialog1.findViewById(R.id.dialog_close)).setOnClickListener(new dorvalio.technologies.doubtbuzzter2.activity.DialogDismissListener(dialog1, 2));
                break;
        }
    }
}
