/*
 * Dispatches callbacks from network requests, scrolling, carousel taps, PDF back presses and
 * subscription checks to whichever activity the instance was built for. The constructor stores a
 * target object and an integer kind, and each callback casts target to the class it expects, so
 * the caller must pair them correctly or a ClassCastException is thrown. onResponse switches on
 * the kind: 0 fills an answer editor from extracted text, 1 builds a leaderboard, 2 stores a
 * created QR code and posts payment info, 3 and any other value build subject filter adapters. The
 * other callbacks ignore the kind and rely on the target's type alone.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.MultiTypeAdapter2;
import app.adapter.MultiTypeAdapter5;
import app.bridge.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import app.bridge.BridgeHost;
import callback.SubscriptionCallback;
import listener.ErrorResponseListener;
import app.ui.SubscriptionListener;
import util.CollectionUtils;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;
import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;
import dorvalio.technologies.doubtbuzzter2.model.LeaderboardMockTestModel;
import dorvalio.technologies.doubtbuzzter2.model.PaymentDetails;
import dorvalio.technologies.doubtbuzzter2.model.RazorpayQRCreateResponse;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.TransactionType;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.pdf_circle.PdfCircleConfigLanguageModel;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Objects;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements Response.Listener, ErrorResponseListener, SubscriptionListener, SubscriptionCallback, androidx.core.widget.NestedScrollView.OnScrollChangeListener {

    /**
     * Selects the onResponse branch: 0 to 3 have their own cases and every other value takes the
     * default branch.
     */
    public final int type;
    /**
     * The activity or helper that receives the results, held as Object and cast inside each
     * callback.
     */
    public final Object target;

    public ResponseHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Kind 5: the scroll view of CampaignSubscriptionActivity. Scrolling the plans dismisses the
     * need-help popup that showNeedHelpPopup laid over them.
     */
    @Override
    public void onScrollChange(androidx.core.widget.NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        CampaignSubscriptionActivity activity = (CampaignSubscriptionActivity) target;
        // Only a vertical position change dismisses the popup, and only while its card is visible,
        // so horizontal scrolling or a hidden popup leaves the views alone.
        if (scrollY != oldScrollY && activity.helpPopupCard.getVisibility() == View.VISIBLE) {
            activity.helpOverlay.setVisibility(View.GONE);
            activity.helpPopupCard.setVisibility(View.GONE);
        }
    }

    /**
     * Choice order for a tapped slide: a deeplink wins, then the class name "external_link" (any
     * case) opens the "link" parameter, then any other class name is launched by reflection. Any
     * exception, such as a position outside carouselList or a missing params map, is swallowed by
     * the outer catch and nothing opens.
     */
    @Override
    public void openCarouselItem(int position) {
        ToppersNotesActivity activity = (ToppersNotesActivity) target;
        try {
            CarouselDto carouselDto = activity.carouselList.get(position);
            if (carouselDto.getActionDeeplink() != null) {
                Intent carouselDeeplinkIntent = new Intent(Intent.ACTION_VIEW);
                carouselDeeplinkIntent.setData(Uri.parse(carouselDto.getActionDeeplink()));
                activity.startActivity(carouselDeeplinkIntent);
            } else if (carouselDto.getClassName() != null) {
                if (carouselDto.getClassName().equalsIgnoreCase("external_link")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Object link = carouselDto.getActivityParams().get("link");
                    // A missing "link" parameter throws NullPointerException here, which the outer
                    // catch absorbs, so the tap does nothing.
                    Objects.requireNonNull(link);
                    Uri webAddress = Uri.parse(link.toString());
                    intent.setData(webAddress);
                    // resolveActivity returns null when no installed app can handle the URI, so a
                    // toast is shown instead of letting startActivity throw.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "Unable to redirect", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {

                        // A substring test, so any class name containing excludedClassName is
                        // skipped silently, as is an empty name.
                        if (StringUtils.isNotEmpty(carouselDto.getClassName()) && !carouselDto.getClassName().contains(activity.excludedClassName)) {
                            Intent carouselIntent = new Intent(activity, (Class<?>) Class.forName(carouselDto.getClassName()));
                            if (carouselDto.getActivityParams() != null) {
                                for (String key : carouselDto.getActivityParams().keySet()) {
                                    Object value = carouselDto.getActivityParams().get(key);
                                    // Only String, Integer and Boolean values become extras, and
                                    // values of any other type are dropped without warning.
                                    if (value instanceof String) {
                                        carouselIntent.putExtra(key, (String) carouselDto.getActivityParams().get(key));
                                    } else if (value instanceof Integer) {
                                        carouselIntent.putExtra(key, (Integer) carouselDto.getActivityParams().get(key));
                                    } else if (value instanceof Boolean) {
                                        carouselIntent.putExtra(key, (Boolean) carouselDto.getActivityParams().get(key));
                                    }
                                }
                            }
                            activity.startActivity(carouselIntent);
                        }
                    } catch (ClassNotFoundException e) {
                        // A class name the app cannot load is sent to the Play Store, presumably
                        // because a newer build has that screen.
                        Log.e("Error", e.toString());
                        MyApplication.openPlayStore(activity);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Here target is a PdfViewerHandler. A true cancelPending drops queued requests with no
     * message, while false shows a three-second snackbar.
     */
    public void onPdfBackPressed(View view, boolean cancelPending) {

        PdfViewerHandler pdfViewerHandler = (PdfViewerHandler) target;

        try {
            if (cancelPending) {
                // Cancel the pending requests tagged "G"
                RequestQueue requestQueue = BridgeHost.getInstance(pdfViewerHandler.activity).getRequestQueue();
                requestQueue.cancelAll("G");
            } else {
                PdfCircleConfigLanguageModel pdfCircleConfigLanguageModel = pdfViewerHandler.activity.circleLangConfig;
                // Falls back to the string resource when the language config is null or its back
                // message is empty.
                AppUtils.showErrorSnackbarDuration(3000, view,
                        (pdfCircleConfigLanguageModel == null || !StringUtils.isNotEmpty(pdfCircleConfigLanguageModel.getPdfCircleOnBackMessage())) ?
                                pdfViewerHandler.activity.getString(R.string.on_back_message_pdf_circle) :
                                pdfViewerHandler.activity.circleLangConfig.getPdfCircleOnBackMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubscriptionChecked(final SubscriptionCheckDto response) {
        // Logs the raw result and hands it to the activity's static handler.
        final ChapterListActivity activity = (ChapterListActivity) target;
        Log.d(activity.TAG, "onSuccess API call: " + response);

        ChapterListActivity.handleSubscriptionResult(activity, response);
    }

    @Override
    public void onError(String error) {
        Log.e("API_ERROR", error);
        // Passes null in place of a response, so the same static handler covers the failure path.
        ChapterListActivity.handleSubscriptionResult((ChapterListActivity) target, null);
    }

    @Override
    public void onResponse(Object object) {
        switch (type) {
            case 0:
                // Kind 0 receives the raw multipart response, so the body bytes are decoded as
                // UTF-8 before Gson maps them.
                NetworkResponse response = (NetworkResponse) object;
                BoardQuestionActivity activity = (BoardQuestionActivity) target;
                try {
                    Gson gson = new Gson();
                    Type imageTextExtractionResponse = new TypeToken<ImageTextExtractionResponse>() {}.getType();
                    ImageTextExtractionResponse imageTextExtractionResponse2 = gson.fromJson(new String(response.data, "UTF-8"), imageTextExtractionResponse);
                    Log.d("MULTIPARTRES", "RESPONSE : " + imageTextExtractionResponse2.getMessage());
                    activity.answerEditText.setText(imageTextExtractionResponse2.getMessage());
                    activity.answerEditText.requestFocus();
                    activity.answerEditText.setSelection(0);
                    activity.answerEditText.setCursorVisible(true);
                    // A static flag, so clearing it affects every BoardQuestionActivity instance
                    // and not just this target.
                    BoardQuestionActivity.isNavigationBlocked = false;
                    // An empty or null URL list keeps whatever matchAnswerList held before.
                    if (!CollectionUtils.isEmpty(imageTextExtractionResponse2.getUrls())) {
                        activity.matchAnswerList = imageTextExtractionResponse2.getUrls();
                    }
                    TextView mMarks = activity.findViewById(R.id.marksInAnswer);
                    // Word count of the extracted text
                    activity.pendingAdapterPosition = imageTextExtractionResponse2.getMessage().trim().split("\\s+").length;
                    activity.wordLimitTextView.setText(String.format(activity.pendingAdapterPosition + " "));
                    mMarks.setText(String.format("/ " + activity.currentContent.getWordLimit() + " "));
                    if (activity.currentContent.isWordLimitApplicable())
                        activity.footerLayout.setVisibility(View.VISIBLE);
                    else activity.footerLayout.setVisibility(View.GONE);
                    // Three states follow from the limit and the buffer. With a limit of "100" and
                    // a buffer of 10, 115 words hides the action card and shows a clickable upload
                    // card with a warning hint, 105 words only colours the count, and 100 words
                    // uses the normal colour. A non-numeric limit makes parseInt throw into the
                    // catch below.
                    if (activity.pendingAdapterPosition > (Integer.parseInt(activity.currentContent.getWordLimit()) + activity.wordLimitBuffer) && activity.currentContent.isWordLimitApplicable()) {
                        activity.wordLimitTextView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.bg_authentic));
                        activity.actionCard.setVisibility(View.GONE);
                        activity.uploadCard.setVisibility(View.VISIBLE);
                        activity.statusTextView.setText(activity.getResources().getString(R.string.upload_answer));
                        activity.uploadCard.setClickable(true);
                        activity.submitHintView.setText(activity.getResources().getString(R.string.you_have_exceeded_the_word_limit_of_n_words));
                        activity.submitHintView.setTextColor(activity.getResources().getColor(R.color.bg_authentic));
                    } else if (activity.pendingAdapterPosition > Integer.parseInt(activity.currentContent.getWordLimit()) && activity.currentContent.isWordLimitApplicable()) {
                        activity.wordLimitTextView.setTextColor(activity.getResources().getColor(R.color.bg_authentic));
                        activity.actionCard.setVisibility(View.VISIBLE);
                        activity.statusTextView.setText(R.string.upload_answer);
                        activity.uploadCard.setVisibility(View.GONE);
                    } else {
                        activity.wordLimitTextView.setTextColor(activity.getResources().getColor(R.color.bg_authentic_two));
                        activity.actionCard.setVisibility(View.VISIBLE);
                        activity.statusTextView.setText(R.string.upload_answer);
                        activity.uploadCard.setVisibility(View.GONE);
                    }
                    activity.submitHintView.setVisibility(View.VISIBLE);
                    activity.feedbackLayout.setVisibility(View.GONE);
                    activity.rootLayout.setVisibility(View.GONE);
                    activity.contentView.setVisibility(View.VISIBLE);
                    activity.validateOnSubmit = true;
                    activity.nativeOCRAnswer = imageTextExtractionResponse2.getMessage();

                    // Added after setText above, so the extracted text itself does not fire the
                    // watcher. Both helpers take this handler with kind 1.
                    activity.answerEditText.addTextChangedListener(new TextWatcherDispatcher(this, 1));
                    activity.uploadCard.setOnClickListener(new ActivityClickListener(this, 1));
                } catch (Exception e) {
                    Log.e("Error in subscription", e.getMessage(), e);
                }
                break;
            case 1:
                JSONArray response1 = (JSONArray)object;
                MockTestLeaderBoard activity1 = (MockTestLeaderBoard) target;
                // Clears the previous list object before it is replaced by the freshly parsed list
                // on the next statement.
                activity1.rankModels.clear();
                TypeToken<List<LeaderboardMockTestModel>> typeToken = new TypeToken<List<LeaderboardMockTestModel>>() {
                };
                activity1.rankModels = activity1.gson.fromJson(response1.toString(), typeToken.getType());
                for (int i = 0; i < activity1.rankModels.size(); i++) {
                    Log.d("notifyDataSetChanged", activity1.rankModels.get(i).toString());
                    // Only the entry flagged self with rank below 10 affects the podium images.
                    // For a self rank of 2, the first and third places get the guest icon and the
                    // second place loads the stored ImageUri if one exists.
                    if (activity1.rankModels.get(i).self && activity1.rankModels.get(i).getRank() < 10) {
                        if (activity1.rankModels.get(i).getRank() == 1) {
                            if (MyApplication.getString2("ImageUri") != null)
                                Glide.with(activity1.getApplicationContext()).load(MyApplication.getString2("ImageUri")).into(activity1.firstPlace);
                        } else
                            Glide.with(activity1.getApplicationContext()).load(R.drawable.ic_guest_user).into(activity1.firstPlace);
                        if (activity1.rankModels.get(i).getRank() == 2) {
                            if (MyApplication.getString2("ImageUri") != null)
                                Glide.with(activity1.getApplicationContext()).load(MyApplication.getString2("ImageUri")).into(activity1.secondPlace);
                        } else
                            Glide.with(activity1.getApplicationContext()).load(R.drawable.ic_guest_user).into(activity1.secondPlace);
                        if (activity1.rankModels.get(i).getRank() == 3) {
                            if (MyApplication.getString2("ImageUri") != null)
                                Glide.with(activity1.getApplicationContext()).load(MyApplication.getString2("ImageUri")).into(activity1.thirdPlace);
                        } else
                            Glide.with(activity1.getApplicationContext()).load(R.drawable.ic_guest_user).into(activity1.thirdPlace);
                        // Marks that the user is in the top ranks, which starts shareHelper once
                        // the podium is filled.
                        activity1.isShareInProgress = true;
                    }
                }
                try {
                    if (activity1.rankModels.size() > 0) {
                        // The first three parsed entries fill the podium, in list order, before
                        // they are removed from the list below.
                        activity1.titleText.setText(activity1.rankModels.get(0).getUserName());
                        activity1.subTitleTextView.setText("" + activity1.rankModels.get(0).getPoints());
                    }
                    if (activity1.rankModels.size() > 1) {
                        activity1.title2Text.setText(activity1.rankModels.get(1).getUserName());
                        activity1.subTitleText.setText("" + activity1.rankModels.get(1).getPoints());
                    }
                    if (activity1.rankModels.size() > 2) {
                        activity1.title3Text.setText(activity1.rankModels.get(2).getUserName());
                        activity1.subTitle3Text.setText("" + activity1.rankModels.get(2).getPoints());
                    }
                    // The top three are shown separately, so drop them from the list
                    if (!activity1.rankModels.isEmpty()) activity1.rankModels.remove(0);
                    // Together with the removal above, this removes up to three leading entries.
                    // For example, 5 items leave 2, 2 items leave 0 and 1 item leaves 0. On an
                    // empty list nothing is removed.
                    if (activity1.rankModels.size() >= 2) {
                        activity1.rankModels.remove(0);
                        activity1.rankModels.remove(0);
                    } else if (activity1.rankModels.size() >= 1) {
                        activity1.rankModels.remove(0);
                    }
                    if (activity1.isShareInProgress) activity1.shareHelper.start();
                    activity1.shimmerFrameLaout.setVisibility(View.GONE);
                    activity1.rankRecyclerView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("notifyDataSetChanged", e.getMessage());
                }
                // Built after the try block, so the adapter is set even if the podium update
                // threw, using whatever the list holds at that point.
                MultiTypeAdapter5 adapter = new MultiTypeAdapter5(1, activity1.getApplicationContext(), activity1.rankModels);
                activity1.rankRecyclerView.setAdapter(adapter);
                break;
            case 2:
                JSONObject responseData = (JSONObject)object;
                Type type = new TypeToken<RazorpayQRCreateResponse>(){}.getType();
                // The parsed QR response is kept on the activity, and its id becomes qrCodeId in
                // the payment info below.
                RazorpayQRCreateResponse qrResponseNew = (new Gson()).fromJson(responseData.toString(), type);
                QRCodePaymentActivity activity2 = (QRCodePaymentActivity) target;
                activity2.qrResponse = qrResponseNew;
                Log.i("QRCODEPAYMENTData", qrResponseNew.toString());
                // A missing "paymentAmount" extra gives 0. The value is widened to long before the
                // multiplication below, so 499 becomes 49900 without int overflow.
                long paymentAmount = activity2.getIntent().getIntExtra("paymentAmount", 0);
                String userId = MyApplication.getString2("userId");
                Gson gson2 = new Gson();
                PaymentDetails paymentDetails = PaymentDetails.builder()
                        .amount(paymentAmount * 100)
                        .orderId(activity2.getIntent().getStringExtra("orderId"))
                        .type(TransactionType.SUBSCRIPTION.name())
                        .paymentMode("RAZORPAY_QR")
                        .qrCodeId(activity2.qrResponse.getId())
                        .userId(userId)
                        .build();

                try {
                    // Gson serialises the builder result, and the JSON text is reparsed into the
                    // JSONObject that Volley needs as the POST body.
                    JSONObject body = new JSONObject(gson2.toJson(paymentDetails));
                    PaymentInfoResponseListener responseListener = new PaymentInfoResponseListener(activity2, gson2, paymentAmount);
                    // The activity is passed twice, and kind 0 selects how the error handler
                    // reacts to a failed POST.
                    PaymentErrorHandler pumpErrorListener = new PaymentErrorHandler(activity2, activity2, 0);
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "/secure/payment/info/razorpay",
                            body, responseListener, pumpErrorListener);
                    BridgeHost.getInstance(activity2).addToRequestQueue(request);
                } catch (JSONException e) {
                    Toast.makeText(activity2.getApplicationContext(), activity2.getString(R.string.unable_to_process_payment_info), Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not the request was queued. Because the POST is asynchronous,
                // the QR image loads without waiting for the payment info reply.
                QRCodePaymentActivity.loadQrImage(activity2);
                break;
            case 3:
                JSONArray response2 = (JSONArray)object;
                Type type1 = new TypeToken<List<SubjectModel>>() {
                }.getType();
                QuickNotesActivity activity3 = (QuickNotesActivity) target;
                List<SubjectModel> subjectList = activity3.gson.fromJson(response2.toString(), type1);

                // The id list and the name list grow in step, so index i in filterSubjectList is
                // the id for the name at index i in subjectList.
                for (SubjectModel subjectModel : subjectList) {
                    activity3.filterSubjectList.add(subjectModel.getId());
                    activity3.subjectList.add(subjectModel.getSubjectName());
                }

                // The "Overall" id and its localised label are added last. The size minus one
                // passed to the adapter is therefore the index of that entry, e.g. 3 subjects give
                // index 3.
                activity3.filterSubjectList.add("Overall");
                activity3.subjectList.add(activity3.getString(R.string.overall));

                QuickNotesCloseListener quickNotesCloseListener = new QuickNotesCloseListener(activity3);
                activity3.multiTypeAdapter = new MultiTypeAdapter2(activity3.subjectList, activity3.filterSubjectList, quickNotesCloseListener, activity3.subjectList.size() - 1);
                break;
            default:
                // Any kind not matched above lands here and is treated as a
                // TestSeriesAnalysisActivity subject list, so a wrong kind fails on the cast.
                JSONArray response3 = (JSONArray)object;
                Type type2 = new TypeToken<List<SubjectModel>>() {
                }.getType();
                TestSeriesAnalysisActivity activity4 = (TestSeriesAnalysisActivity) target;
                List<SubjectModel> subjectList1 = activity4.gson.fromJson(response3.toString(), type2);

                for (SubjectModel subjectModel : subjectList1) {
                    activity4.categoryList.add(subjectModel.getId());
                    activity4.arrayList.add(subjectModel.getSubjectName());
                }
                // Same ordering rule as kind 3: the Overall pair goes last, and its index is
                // passed to the adapter.
                activity4.categoryList.add("Overall");
                activity4.arrayList.add(activity4.getString(R.string.overall_performance));

                // The adapter's callback here is a TestSeriesResponseHandler of kind 2 rather than
                // a close listener.
                TestSeriesResponseHandler testSeriesResponseHandler = new TestSeriesResponseHandler(activity4,2);
                activity4.multiTypeAdapter = new MultiTypeAdapter2(activity4.arrayList, activity4.categoryList, testSeriesResponseHandler, activity4.arrayList.size() - 1);
                break;
        }
    }
}
