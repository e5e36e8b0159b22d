/*
 * Handles clicks for many controls of the doubt chat screen through one class: the action code
 * given at construction picks the branch in onClick. Branches open the drawer, send a typed doubt
 * after limit, network and length checks, offer image attachment, start voice input, scroll, open
 * WhatsApp, open the subscription, history or subject-choice screens, and pick an image from the
 * gallery or the camera. All state is read from and written to the shared DoubtChatScreen, so
 * results depend on flags such as pendingDoubt, pendingSync, awaitingResponse and
 * newSessionStarted that are set elsewhere. The limit card built for a blocked send wires new
 * instances of this listener with actions 5 and 6.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatConstants;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;

import com.google.android.material.card.MaterialCardView;

import voice.VoiceInputHelper;

public final class DoubtChatClickListener implements View.OnClickListener {
    /**
     * Action codes 0 to 12 have their own branches; any other code opens
     * CampaignSubscriptionActivity, the same as 6.
     */
    public final int action;
    public final DoubtChatScreen screen;

    public DoubtChatClickListener(DoubtChatScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        DoubtChatScreen screen = this.screen;
        switch (action) {
            case 0: {
                screen.drawerLayout.openDrawer(8388611);
            }
            break;
            // Send: when limitationStatus is null, both checks pass. Otherwise users without
            // pendingDoubt are held to getMessageLimitPerSession, and users with it are held to
            // the subscribed limit unless pendingSync is set. With a per-session limit of 5, a
            // user without pendingDoubt who has sent 5 messages falls through to the limit card
            // below.
            case 1: {
                boolean pendingDoubt = screen.pendingDoubt;
                DoubtChatLimitationCheckDto doubtChatLimitationCheckDto = screen.limitationStatus;
                if (doubtChatLimitationCheckDto == null || pendingDoubt || screen.userMessageCount < doubtChatLimitationCheckDto.getMessageLimitPerSession()) {
                    DoubtChatLimitationCheckDto doubtChatLimitationCheckDto2 = screen.limitationStatus;
                    if (doubtChatLimitationCheckDto2 == null || !screen.pendingDoubt || screen.userMessageCount < doubtChatLimitationCheckDto2.getMessageLimitPerSessionForSubscribedUser() || screen.pendingSync) {
                        // awaitingResponse blocks a second send while a reply is still expected.
                        if (screen.awaitingResponse) {
                            Toast.makeText(screen, 2132019424, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String trim = screen.messageInput.getText().toString();
                        if (!MyApplication.isNetworkAvailable()) {
                            Toast.makeText(screen, 2132017379, Toast.LENGTH_SHORT).show();
                            return;
                        } else if (trim.isEmpty()) {
                            Toast.makeText(screen, screen.getString(2132019351), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (trim.split(" ").length < 3 && !screen.pendingSync) {
                            Toast.makeText(screen, screen.getString(2132018889), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (trim.split(" ").length > 200) {
                            Toast.makeText(screen, "Maximum 200 words allowed.", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Integer num = screen.pendingIndex;
                            // A pendingIndex of 1 routes the text to requestVideo with the pending
                            // response and session ids; the input is cleared, pendingIndex is
                            // reset and awaitingResponse is set.
                            if (num != null && num == 1) {
                                screen.messageInput.setText("");
                                screen.requestVideo(screen.pendingResponseId, screen.chatSessionId, trim, false);
                                screen.pendingIndex = null;
                                screen.awaitingResponse = true;
                                return;
                            }
                            // pendingImageUrl takes the text only when it is null, so an earlier
                            // value is kept.
                            if (screen.pendingImageUrl == null) {
                                screen.pendingImageUrl = trim;
                            }
                            // The first send of a new session goes out with the true flag and
                            // pendingImageUrl as content, with giveOption raised only around the
                            // call; clearing newSessionStarted makes later sends take the plain
                            // path below.
                            if (screen.newSessionStarted) {
                                screen.giveOption = true;
                                screen.sendDoubtRequest(true, screen.pendingImageUrl, DoubtChatConstants.DoubtRequestType.HTML, "");
                                screen.newSessionStarted = false;
                                screen.giveOption = false;
                                return;
                            }
                            screen.sendDoubtRequest(false, trim, DoubtChatConstants.DoubtRequestType.HTML, "");
                            return;
                        }
                    }
                }
                // Limit reached: a card is inflated and laid out with 8 pixel top and bottom
                // margins.
                View inflate = LayoutInflater.from(screen.getApplicationContext()).inflate(2131559129, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.gravity = 8388613;
                layoutParams.setMargins(0, 8, 0, 8);
                inflate.setLayoutParams(layoutParams);
                // Users with pendingDoubt get the card that opens WhatsApp (action 5); others see
                // different text, with the first card hidden and a second card shown that opens
                // the subscription screen (action 6).
                if (screen.pendingDoubt) {
                    CardView cardView = (CardView) inflate.findViewById(2131363828);
                    cardView.setOnClickListener(new DoubtChatClickListener(screen, 5));
                } else {
                    TextView textView = (TextView) inflate.findViewById(2131364609);
                    textView.setText(2132017836);
                    CardView cardView2 = (CardView) inflate.findViewById(2131363828);
                    cardView2.setVisibility(View.GONE);
                    View findViewById = inflate.findViewById(2131363827);
                    cardView2 = (CardView) findViewById;
                    cardView2.setVisibility(View.VISIBLE);
                    cardView2.setOnClickListener(new DoubtChatClickListener(screen, 6));
                }
                // The card is placed in emptyStateLayout, which is cleared first, only when
                // chatContainer holds no view with that id; otherwise the inflated card is
                // dropped.
                if (screen.chatContainer.findViewById(2131362143) == null) {
                    screen.emptyStateLayout.removeAllViews();
                    screen.emptyStateLayout.setMinimumHeight(300);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                    layoutParams2.setMargins(24, 8, 24, 8);
                    layoutParams2.addRule(12);
                    screen.emptyStateLayout.setLayoutParams(layoutParams2);
                    screen.emptyStateLayout.addView(inflate);
                    screen.scrollToBottom();
                    return;
                }
            }
            break;
            case 2: {
                // Attachment is offered only before any image message and right after a new
                // session starts; the network is checked before limitationDialog is shown.
                if (!screen.hasImageMessage && screen.newSessionStarted) {
                    if (!MyApplication.isNetworkAvailable()) {
                        Toast.makeText(screen, "Oops! No Network", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    screen.limitationDialog.show();
                    return;
                }
                Toast.makeText(screen, 2132019296, Toast.LENGTH_SHORT).show();
                return;
            }
            case 3: {
                int i = DoubtChatScreen.DEFAULT_RESULT;
                // Voice input: with RECORD_AUDIO granted, the helper is attached to the input,
                // prepared and started in that order; when a rationale is due, the screen's
                // permission dialog is shown, otherwise the permission is requested through
                // imagePickerLauncher.
                if (androidx.core.content.ContextCompat.checkSelfPermission(screen, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    VoiceInputHelper voiceInputHelper = new VoiceInputHelper(screen);
                    voiceInputHelper.attach(screen.messageInput);
                    voiceInputHelper.prepare();
                    voiceInputHelper.start();
                } else if (screen.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                    screen.showPermissionDialog("android.permission.RECORD_AUDIO");
                } else {
                    String[] strArr = new String[1];
                    strArr[0] = "android.permission.RECORD_AUDIO";
                    screen.imagePickerLauncher.launch(strArr);
                }
            }
            break;
            case 4: {
                int i2 = DoubtChatScreen.DEFAULT_RESULT;
                screen.scrollToBottom();
            }
            break;
            case 5: {
                int i3 = DoubtChatScreen.DEFAULT_RESULT;
                // The WhatsApp number comes from remote config, and the typed text is URL-encoded
                // into the text parameter.
                String whatsappNumber = FirebaseRemoteConfig.getInstance().getString("whatsapp_number_chat");
                String messageText = screen.messageInput.getText().toString();
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://api.whatsapp.com/send?phone=");
                    sb.append(whatsappNumber);
                    sb.append("&text=");
                    sb.append(Uri.encode(messageText));
                    Uri parse = Uri.parse(sb.toString());
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // Pinning the package makes startActivity throw when that app is missing, and
                    // the catch turns this into the No Whatsapp Found toast.
                    intent.setPackage("com.whatsapp");
                    screen.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(screen, "No Whatsapp Found", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 6: {
                int i4 = DoubtChatScreen.DEFAULT_RESULT;
                screen.startActivity(new Intent(screen, CampaignSubscriptionActivity.class));
            }
            break;
            case 7:
                screen.limitationDialog.cancel();
                return;
            // Gallery pick: the chooser result returns to the screen under request code 118, and
            // limitationDialog is closed once the chooser is launched.
            case 8: {
                int i = DoubtChatScreen.DEFAULT_RESULT;
                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction("android.intent.action.GET_CONTENT");
                screen.startActivityForResult(Intent.createChooser(intent2, "Select Picture"), 118);
                screen.limitationDialog.cancel();
                return;
            }
            // Camera: the dialog is closed first, then CAMERA follows the same grant, rationale or
            // request pattern as voice input.
            case 9:
                screen.limitationDialog.cancel();
                if (androidx.core.content.ContextCompat.checkSelfPermission(screen.getApplicationContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    screen.launchCamera();
                } else if (screen.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    screen.showPermissionDialog("android.permission.CAMERA");
                } else {
                    String[] strArr2 = new String[1];
                    strArr2[0] = "android.permission.CAMERA";
                    screen.imagePickerLauncher.launch(strArr2);
                }
                return;
            case 10: {
                int i = DoubtChatScreen.DEFAULT_RESULT;
                screen.startActivity(new Intent(screen, DoubtHistoryActivity.class));
            }
            break;
            // New chat: nothing happens when limitationStatus is null. Subscribed users, or users
            // under the session limit, reach the subject chooser with FLAG_ACTIVITY_CLEAR_TOP;
            // with a limit of 3, a count of 2 opens it and a count of 3 shows the dialog below.
            case 11: {
                DoubtChatLimitationCheckDto limitationStatus = screen.limitationStatus;
                if (limitationStatus != null) {
                    if (limitationStatus.isSubscriptionStatus() || screen.limitationStatus.getChatSessionsCount() < screen.limitationStatus.getSessionsLimitPerUser()) {
                        Intent intent3 = new Intent(screen, ChatScreenChooseSubjectForChat.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        screen.startActivity(intent3);
                        return;
                    }
                    final Dialog dialog = new Dialog(screen);
                    dialog.setContentView(2131558580);
                    dialog.getWindow().setBackgroundDrawable(screen.getResources().getDrawable(2131230964));
                    dialog.getWindow().setLayout(-2, -2);
                    // Back presses and outside taps do not close this dialog; its two views get
                    // their own click handlers with action 4.
                    dialog.setCancelable(false);
                    TextView textView2 = (TextView) dialog.findViewById(2131363113);
                    textView2.setText(screen.getResources().getString(2132017837));
                    MaterialCardView materialCardView = (MaterialCardView) dialog.findViewById(2131364600);
                    materialCardView.setOnClickListener(new ClickHandler(screen, dialog, 4));
                    ImageView imageView = (ImageView) dialog.findViewById(2131362254);
                    imageView.setOnClickListener(new ActivityClickListener(dialog, 4));
                    dialog.show();
                    break;
                }
            }
            break;
            case 12: {
                int i = DoubtChatScreen.DEFAULT_RESULT;
                screen.startActivity(new Intent(screen, DoubtChatHistoryActivity.class));
            }
            break;
            // Unlisted action codes open the subscription screen.
            default: {
                int i5 = DoubtChatScreen.DEFAULT_RESULT;
                screen.startActivity(new Intent(screen, CampaignSubscriptionActivity.class));
            }
            break;
        }
    }
}
