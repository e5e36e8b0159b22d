/*
 * Bridge object whose @JavascriptInterface methods let the doubt-chat web page drive the hosting
 * WebviewDoubtChatScreen: closing it, opening other screens, PDFs and videos, sharing text,
 * showing toasts and dialogs, and storing the chat session id. It holds the screen in two fields,
 * activity and chatScreen, and different methods read different ones, so both must be set before
 * the page calls in. drawerLayout may be null, in which case openDrawer does nothing. The WebView
 * calls these methods on a background thread, so openDrawer, openMicInput and watchLectureNow post
 * their work to the UI thread.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import util.ViewInflater;

import tasks.DelayedTask;

import app.tasks.DispatchRunnable;

import dialogs.ConfirmClickListener;

import app.adapter.DialogDismissListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChatScreenChooseSubjectForChat;
import dorvalio.technologies.doubtbuzzter2.activity.ChatScreenCancelListener;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatClickListener2;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.DialogDismissListener2;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

import com.airbnb.lottie.LottieAnimationView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.card.MaterialCardView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;


import org.apache.commons.lang3.StringUtils;

import pdf.PdfViewerHelper;

public final class WebViewDoubtChatInterface
{
    public WebviewDoubtChatScreen activity;
    public WebView webView;
    public DrawerLayout drawerLayout;
    public WebviewDoubtChatScreen chatScreen;

    /**
     * The message and the button labels come from numeric resource ids; the positive button goes
     * to ConfirmClickListener with this bridge, and the negative one to DialogDismissListener2.
     */
    public final void showConfirmationDialog()
    {
        WebviewDoubtChatScreen context = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(2132017686);
        builder.setPositiveButton(context.getResources().getString(2132019449), new ConfirmClickListener(this, 1));
        builder.setNegativeButton(context.getResources().getString(2132018718), new DialogDismissListener2(2));
        builder.create().show();
    }

    @JavascriptInterface
    public void backToPreviousActivity()
    {
        // Uses chatScreen, not activity, so it needs that field set.
        chatScreen.finish();
    }

    @JavascriptInterface
    public void changeCourse()
    {
        Intent intent = new Intent(activity, HomeScreen.class);
        // The extra tells HomeScreen which screen sent the user.
        intent.putExtra("redirected_from", "WebViewDoubtChatScreen");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openActivity(String activityName, String paramsObjectJson)
    {
        WebviewDoubtChatScreen webviewDoubtChatScreen = activity;

        Map params = new HashMap();

        ViewInflater.log("PARAMS :: ", paramsObjectJson, "OPEN_ACTICITY");

        // A null argument and the literal text "null" from the page both leave params as an empty
        // map.
        if (paramsObjectJson != null && !paramsObjectJson.equals("null"))
        {
            ObjectMapper om = new ObjectMapper();

            try
            {
                params = om.readValue(paramsObjectJson, new TypeReference<Map<String, Object>>() {});
            }
            catch (IOException e)
            {
                // Malformed JSON ends the call with a RuntimeException, and no activity is
                // started.
                throw new RuntimeException(e);
            }
        }

        // Errors from the map steps are caught here, so the launch below still runs.
        try
        {
            // Default board when the page passes none
            if (params.get("boardCode") == null)
            {
                params.put("boardCode", "MPBSE");
            }

            // Only a real Boolean true finishes the screen; a string "true" does not. The screen
            // is finished before the target is started, and the call still goes on to the launch.
            if (params.containsKey("finishActivity") && params.get("finishActivity") instanceof Boolean && (boolean) params.get("finishActivity"))
            {
                webviewDoubtChatScreen.finish();
            }
        }
        catch (Exception e)
        {

        }

        // The map passed on includes the default boardCode whenever the page gave none.
        AppUtils.startActivityByName(webviewDoubtChatScreen, activityName, params);
    }

    @JavascriptInterface
    public void openChapterList(String subjectName, String subjectId, String subjectCode)
    {
        Activity context = activity;

        Log.d("open Chapter List", "openChapterList: ");

        try
        {
            // False only when activity is null, in which case nothing happens.
            if (context instanceof Activity)
            {
                // Closes the chat before opening the chapter list; any exception shows a short
                // toast instead.
                context.finish();
                Intent intent = new Intent(context, ChapterListActivity.class);
                intent.putExtra("SubjectName", subjectName);
                intent.putExtra("SubjectId", subjectId);
                intent.putExtra("SubjectCode", subjectCode);
                context.startActivity(intent);
            }
        }
        catch (Exception e)
        {
            Toast toast = Toast.makeText(context,
                    "Unable to go back",
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @JavascriptInterface
    public void openDrawer()
    {
        Log.d("openDrawercalled", "openDrawer called");
        if (drawerLayout == null)
        {
            return;
        }

        // Posting to the drawer moves the work onto the UI thread.
        drawerLayout.post(new DispatchRunnable(this, 19));
    }

    @JavascriptInterface
    public void openImagePicker()
    {
        Context context = activity;
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.bottom_layout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        dialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.universal_dialog_bg));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        dialog.getWindow().setLayout(-1, -2);
        // Back or outside taps do not close it; only the cancel icon or an option does.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.dialog_cancel_image_view).setOnClickListener(new DialogDismissListener(dialog, 3));

        ((TextView) dialog.findViewById(R.id.dialog_title_text_view)).setText(context.getString(R.string.select_attachment_text));
        ((TextView) dialog.findViewById(R.id.dialog_message_text_view)).setVisibility(View.GONE);

        CardView dialogFirstOptionView = dialog.findViewById(R.id.first_option_view);
        CardView dialogSecondOptionView = dialog.findViewById(R.id.second_option_view);

        ((TextView) dialog.findViewById(R.id.first_option_text_view)).setText(context.getString(R.string.gallery_text));
        ((TextView) dialog.findViewById(R.id.second_option_text_view)).setText(context.getString(R.string.camera_text));
        ((LottieAnimationView) dialog.findViewById(R.id.dialog_banner_lottie_animation)).setVisibility(View.GONE);
        ((ImageView) dialog.findViewById(R.id.dialog_banner_view)).setVisibility(View.VISIBLE);

        // Index 0 belongs to the gallery option and 1 to the camera option, matching the labels
        // set above.
        dialogFirstOptionView.setOnClickListener(new ImageSourceClickListener(this, dialog, 0));
        dialogSecondOptionView.setOnClickListener(new ImageSourceClickListener(this, dialog, 1));

        dialog.show();
    }

    @JavascriptInterface
    public void openMicInput()
    {
        Activity current = activity;
        if (current instanceof Activity)
        {
            Activity target = activity;
            // runOnUiThread moves the task onto the UI thread.
            activity.runOnUiThread(new DelayedTask(25, this, target, false));
        }
    }

    @JavascriptInterface
    public void openNewChat()
    {
        Activity activity = this.activity;

        Log.d("open new chat", "openNewChat: ");

        try
        {
            if (activity instanceof Activity)
            {
                activity.finish();
                Intent intent = new Intent(activity, ChatScreenChooseSubjectForChat.class);
                // CLEAR_TOP removes activities above an existing instance of the subject chooser.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
        catch (Exception e)
        {
            Toast toast = Toast.makeText(activity,
                    "Unable to go back",
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @JavascriptInterface
    public void openPdf(String fileUrl, String fileName, String fileCode, String pdfId)
    {
        try
        {
            WebviewDoubtChatScreen context = activity;

            // A null or empty file name becomes "" before it reaches the PDF viewer.
            if (!StringUtils.isNotEmpty(fileName))
            {
                fileName = "";
            }

            PdfViewerHelper.openPdfViewer(context, fileUrl, fileName, fileCode, pdfId, false, "");
        }
        catch (ActivityNotFoundException e)
        {
            Log.d("openPdf:", e.getMessage());
        }
    }

    @JavascriptInterface
    public void openVideo(String videoUri, long startTime, long endTime, String chatSessionId, String responseId)
    {
        Context context = activity;
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra("video_uri", videoUri);
        intent.putExtra("video_starting", startTime);
        intent.putExtra("video_ending", endTime);
        intent.putExtra("doubt", "yes");
        intent.putExtra("response_id", responseId);
        intent.putExtra("chat_session_id", chatSessionId);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openWhatsapp()
    {
        Context context = activity;
        Log.d("openWhatsAPP", "openWhatsapp: ");

        try
        {
            // The configured number is appended to the send URL, and setPackage limits the intent
            // to that one app. If no app handles it, the toast shows, and the event is logged only
            // after a successful start.
            Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + MyApplication.getWhatsappNumber());
            Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
            whatsAppIntent.setPackage("com.whatsapp");
            whatsAppIntent.setData(uri);
            context.startActivity(whatsAppIntent);
            MyApplication.logFirebaseEvent("clicked_whatsApp_from_doubt");
        }
        catch (Exception e)
        {
            Toast toast = Toast.makeText(context,
                    "No Whatsapp Found",
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @JavascriptInterface
    public void setChatSessionId(String chatSessionId)
    {
        // Stored on chatScreen for later use by the screen.
        chatScreen.chatSessionId = chatSessionId;
        ViewInflater.log("CHAT_SESSION :: ", chatSessionId, "SNAPSHOT_DATA");
    }

    @JavascriptInterface
    public void shareContent(String title, String content)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The chooser gets an empty title.
        Intent chooser = Intent.createChooser(intent, "");
        activity.startActivity(chooser);
    }

    @JavascriptInterface
    public void shareOnWhatsapp(String errorMsg)
    {
        try
        {
            // Turns each literal backslash-n pair from the page into a real line break, so "a\\nb"
            // becomes two lines. Any failure, including a null message, is ignored.
            errorMsg = errorMsg.replace("\\n", "\n");

            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, errorMsg);
            whatsappIntent.setType("text/plain");
            whatsappIntent.setPackage("com.whatsapp");

            activity.startActivity(whatsappIntent);
        }
        catch (Exception ex)
        {

        }
    }

    @JavascriptInterface
    public void showSubscriptionDialog()
    {
        WebviewDoubtChatScreen screen = chatScreen;

        // The flag is set only after the dialog is shown, so repeated calls do nothing until
        // something clears it.
        if (screen.hasPendingRequest)
        {
            return;
        }

        screen.loadingDialog = new Dialog(screen);
        screen.loadingDialog.setContentView(2131558580);
        Window window = screen.loadingDialog.getWindow();
        window.setBackgroundDrawable(screen.getResources().getDrawable(R.drawable.universal_dialog_bg));
        // -2 and -2 make the window wrap its content in both directions.
        window.setLayout(-2, -2);
        screen.loadingDialog.setCancelable(true);
        ((TextView) screen.loadingDialog.findViewById(2131363113)).setText(2132017837);
        ((MaterialCardView) screen.loadingDialog.findViewById(2131364600)).setOnClickListener(new DoubtChatClickListener2(screen, 2));
        screen.loadingDialog.setOnCancelListener(new ChatScreenCancelListener(screen));
        ((ImageView) screen.loadingDialog.findViewById(2131362254)).setOnClickListener(new DoubtChatClickListener2(screen, 3));
        // The dialog is not shown on a finishing screen, and in that case the flag stays unset.
        if (screen.getApplicationContext() != null && !screen.isFinishing() && !screen.hasPendingRequest)
        {
            screen.loadingDialog.show();
            screen.hasPendingRequest = true;
        }
    }

    @JavascriptInterface
    public void showToast(String message)
    {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void watchLectureNow()
    {
        WebviewDoubtChatScreen webviewDoubtChatScreen = activity;
        if (webviewDoubtChatScreen instanceof Activity)
        {
            String subjectName = webviewDoubtChatScreen.getIntent().getStringExtra("subjectName");

            Log.d("TESKJHLSJ", "watchLectureNow: " + subjectName);

            // The stored boardSwitch flag picks between kind 0 and kind 1 of SubjectListRunnable.
            // Both run on the UI thread with the shared view model and the "subjectName" extra
            // from the screen's intent.
            boolean boardSwitch = MyApplication.getBoolean("boardSwitch");
            HomeScreenViewModel2 viewModel = ((MyApplication) webviewDoubtChatScreen.getApplication()).primaryViewModel;

            if (boardSwitch)
            {
                webviewDoubtChatScreen.runOnUiThread(new SubjectListRunnable(viewModel, subjectName, webviewDoubtChatScreen, 0));
            }
            else
            {
                webviewDoubtChatScreen.runOnUiThread(new SubjectListRunnable(viewModel, subjectName, webviewDoubtChatScreen, 1));
            }
        }
    }
}
