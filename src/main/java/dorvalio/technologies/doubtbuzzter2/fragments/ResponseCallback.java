/*
 * Turns Volley responses into UI updates for several screens. The callbackType fixed at
 * construction picks both the expected response type and the host fragment the host is cast to.
 * Codes 0, 1 and the default expect a JSONObject, code 2 a NetworkResponse and code 3 a JSONArray;
 * a mismatch throws ClassCastException. Codes 0 and 3 and the default parse with the Gson passed
 * as payload, code 1 builds its own Gson and treats the payload as a TextView, and code 2 does not
 * use the payload. Each branch writes results straight into its host's fields and views.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.MultiTypeAdapter3;
import app.dispatch.DispatchRunnable;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import util.DateUtils;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ApiResult;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlySection;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlySectionEnum;
import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;
import dorvalio.technologies.doubtbuzzter2.model.ShortAnswerResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles responses for several fragments, chosen by callbackType. Each code needs its own host
 * and payload types, or the casts throw: code 0 needs ASATBottomFragment with a Gson, code 1 a
 * TextView, code 2 TestSeriesQuestionFragment with no payload, code 3 PreExamFragment with a
 * Gson, and every other code QuestionDetailFragment with a Gson.
 */
public final class ResponseCallback implements Response.Listener
{
    public final int callbackType;
    public final Fragment host;
    /**
     * Its meaning depends on callbackType: a Gson, a TextView, or unused.
     */
    public final Object payload;

    public ResponseCallback ( Fragment host , Object payload , int callbackType )
    {
        this.callbackType = callbackType ;
        this.host = host ;
        this.payload = payload ;
    }

    @Override
    public final void onResponse ( final Object value )
    {
        final Object payload = this.payload ;
        final Fragment host = this.host ;
        switch ( this.callbackType )
        {
            case 0  : {
                final JSONObject response_v = (JSONObject)value ;
                final AsatFragment This = (AsatFragment)host ;
                final TypeToken<ApiResult> cl0 = new TypeToken<ApiResult>() { };
                final String msg = response_v.toString() ;
                // Only the success flag of the parsed ApiResult is read.
                if ( ((Gson)payload).fromJson( msg , cl0 ).isSuccess() )
                {
                    // On success, the message depends on whether the call-back window is open now,
                    // and today's date is stored as the last callback time.
                    if ( DateUtils.isWithinRange ( This.callLabel , This.toppersLabel ) )
                    {
                        AppUtils.showInfoSnackbarDuration (
                                3000 , This.headerLayout , This.getString(R.string.enter_the_dates_you_went_on_asat)
                        );
                    }
                    else {
                        AppUtils.showInfoSnackbarDuration (
                                3000 , This.headerLayout , This.getString(R.string.further_message)
                        );
                    }
                    // Today's date, formatted with DateUtils.dateFormat, is saved under
                    // "asat_last_call_back_time" only on success.
                    MyApplication.saveData ( DateUtils.dateFormat.format ( new Date() ) , "asat_last_call_back_time" );
                }
                else {
                    AppUtils.showErrorSnackbarDuration (
                            3000 , This.headerLayout , This.getString(R.string.unable_to_open_whatsapp)
                    );
                }
                // The card is re-enabled and the loader hidden on both outcomes.
                This.whatsappCard.setClickable(true);
                This.whatsappCard.setFocusable(true);
                This.whatsappCard.setEnabled(true);
                This.loadingBar.setVisibility(View.GONE);
                Log.d("d", "Response: " + response_v.toString() );
                break;
            }
            case 1  : {
                final JSONObject response_v = (JSONObject)value ;
                final Gson gson_obj = new Gson( );
                final TypeToken<ApiResult> cl = new TypeToken<ApiResult>() { };
                final ApiResult apiObj = (ApiResult)gson_obj.fromJson( response_v.toString() , cl.getType() );
                // On failure nothing changes and the TextView keeps its visibility.
                if ( apiObj.isSuccess() )
                { ((TextView)payload).setVisibility(View.VISIBLE); }
                break;
            }
            case 2  : {
                final NetworkResponse response = (NetworkResponse)value ;
                final TestSeriesQuestionFragment self = (TestSeriesQuestionFragment)host ;
                Log.d("ExtractText", "Response received, parsing...");
                try {
                    final TypeToken<ImageTextExtractionResponse> anon = new TypeToken<ImageTextExtractionResponse>() { };
                    final ImageTextExtractionResponse response_obj = (ImageTextExtractionResponse)new Gson ( )
                            .fromJson( new String ( response.data , "UTF-8" ) , anon.getType() );
                    // Both steps run before the extraction flag is checked, so they happen even
                    // when no text was found.
                    self.textExtracted = true ;
                    self.activityCallback.onReviewStart();
                    Log.d("ExtractText" , "Text extraction status: " + response_obj.isTextExtracted());
                    if ( ! response_obj.isTextExtracted() )
                    {
                        Log.d("ExtractText" , "No text extracted from image. Clearing images and handling bottom sheet.");
                        // Clearing the uploaded files makes the user pick images again.
                        self.uploadedFiles.clear();
                        self.showExtractionDialog();
                    }
                    else {
                        Log.d("MULTIPARTRES" , "Extraction message: " + response_obj.getMessage());
                        self.setExtractedText(response_obj);
                        // When the review tooltip is due, the upload tooltip is set to step 1, the
                        // view scrolls to the bottom and the tooltip is scheduled after a delay.
                        if ( self.shouldShowReviewTooltip() )
                        {
                            self.uploadTooltipStatus.setStepCount(1);
                            self.mainScroll.fullScroll(View.FOCUS_DOWN);
                            self.scheduleTooltipDelay();
                        }
                    }
                }
                catch ( Exception exception ) {
                    // Any failure here, parsing or later, shows the extraction dialog;
                    // textExtracted may already be true if the failure came after it was set.
                    Log.e("ExtractText" , "Error parsing response" , exception);
                    self.showExtractionDialog();
                }
                break;
            }
            case 3  : {
                final JSONArray response_v = (JSONArray)value ;
                final PreExamRoutineFragment This = (PreExamRoutineFragment)host ;
                final TypeToken<List<HalfYearlySection>> cl2 = new TypeToken<List<HalfYearlySection>>() { };
                // secondList is replaced in full by the parsed sections; the body is parsed a
                // second time only for the log line.
                final ArrayList st = This.secondList ;
                st.clear();
                final String msg = response_v.toString() ;
                final Type type2 = cl2.getType();
                final Gson gson_obj = (Gson)payload ;
                st.addAll( (Collection)gson_obj.fromJson( msg , type2 ) );
                Log.d("G0", "getData: " + response_v );
                Log.i ( "examIdCheck" , "DATA :: " + String.valueOf( (Object)gson_obj.fromJson( response_v.toString() , cl2.getType() ) ) );
                // Only a first section of type HORIZONTAL drives the screen: its title goes to
                // emptyText and its items replace firstList. Otherwise only secondList changes.
                if ( ! st.isEmpty() && ((HalfYearlySection)st.get(0)).getSectionType() == HalfYearlySectionEnum.HORIZONTAL )
                {
                    Log.d("G0", "getData:" + ((HalfYearlySection)st.get(0)).getSectionType() );
                    final ArrayList f1 = This.firstList ;
                    f1.clear();
                    This.emptyText.setText ( ((HalfYearlySection)st.get(0)).getTitle() );
                    f1.addAll ( ((HalfYearlySection)st.get(0)).getSectionItems() );
                    Log.d("kbkjbckkissue ", "activity: ");
                    // A new adapter is built over firstList on every such response, instead of
                    // reusing the old one.
                    final MultiTypeAdapter3 me = This.adapter = new MultiTypeAdapter3( f1 , This.getActivity() , This , 8 );
                    This.recyclerView.setAdapter( me );
                    This.adapter.notifyDataSetChanged();
                    This.emptyLayout.setVisibility(View.VISIBLE);
                    // The follow-up step is posted to the host's handler, so it runs after this
                    // callback returns.
                    final DispatchRunnable disp = new DispatchRunnable ( This , 29 );
                    This.handler.post( disp );
                }
                break;
            }
            default  : {
                final JSONObject response_v = (JSONObject)value ;
                final QuestionDetailFragment self = (QuestionDetailFragment)host ;
                final TypeToken<ShortAnswerResult> vt = new TypeToken<ShortAnswerResult>() { };
                final String respStr = response_v.toString( );
                final Type type3 = vt.getType();
                final ShortAnswerResult answerResultObj = (ShortAnswerResult)((Gson)payload).fromJson( respStr , type3 );
                // The correctness from the server is stored on the question and then passed to
                // submitAnswer.
                self.questionDto.setUserAnswerCorrect( answerResultObj.isCorrect() );
                self.submitAnswer( answerResultObj.isCorrect() );
                break;
            }
        }
    }

}
