/*
 * Routes a row click to one of many behaviours: each instance is built with an adapter, the
 * clicked row position and an action code, and onClick switches on the code, casts the adapter to
 * the concrete class that code expects and acts on the item at the stored position. Most branches
 * read the clicked item out of the adapter's fields and then start an activity with intent extras,
 * hand the position or item to a listener or screen object held by the adapter, or change
 * selection flags and redraw. The doubt chat option branch also updates the chat screen's state
 * and queues a Volley GET request with a long retry policy. Action codes and adapter classes must
 * match, because every branch casts the adapter without an instanceof check and a mismatch throws
 * ClassCastException; codes outside 0 to 18 go to the playback-speed branch.
 */
package app.adapter;


import app.bridge.BridgeHost;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ListItem;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ChatSupportActivity;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatErrorCallback;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatResponseCallback;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.GlobalSearchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MockTestAnalysisActivity;
import dorvalio.technologies.doubtbuzzter2.activity.QuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionCongatulationsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UiActionRunnable;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.asat.ASATActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtStatusPanel;
import dorvalio.technologies.doubtbuzzter2.customView.TestResultFragment;
import dorvalio.technologies.doubtbuzzter2.model.ChapterSummaryDetail;
import dorvalio.technologies.doubtbuzzter2.model.DoubtBotResponse;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatConstants;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;
import dorvalio.technologies.doubtbuzzter2.model.DoubtModel;
import dorvalio.technologies.doubtbuzzter2.model.DoubtStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.NotesModel;
import dorvalio.technologies.doubtbuzzter2.model.OptionResponse;
import dorvalio.technologies.doubtbuzzter2.model.PendingSubscriptionEntry;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionOptions;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionStatus;
import dorvalio.technologies.doubtbuzzter2.model.SyllabusCompetitionModel;
import dorvalio.technologies.doubtbuzzter2.model.Tabs;
import dorvalio.technologies.doubtbuzzter2.model.TestEvaluationStatusEnum;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;
import dorvalio.technologies.doubtbuzzter2.model.TopperNoteDownloadedStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.TutorSupport;
import dorvalio.technologies.doubtbuzzter2.model.UserTestEvaluationStautsObject;
import dorvalio.technologies.doubtbuzzter2.model.WebChatRecord;
import dorvalio.technologies.doubtbuzzter2.model.asat.UserAsatFirebaseData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import app.bridge.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.apache.commons.lang3.StringUtils;

// Shared item click listener; actionType selects which adapter the target is and what the click does.
public final class ItemClickListener6 implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; values 0 to 18 each have their own case and every
     * other value takes the default playback-speed branch.
     */
    public final int actionType;
    /**
     * Adapter whose public fields hold the items and collaborators a branch needs; its concrete
     * class must be the one the chosen branch casts to, such as MultiTypeAdapter5 for code 0 or
     * QnAOptionAdapter for code 1.
     */
    public final RecyclerView.Adapter target;
    /**
     * Row index captured when the listener is created and not re-read at click time, so it only
     * points at the tapped item while the adapter's list keeps the same order.
     */
    public final int position;


    /**
     * Stores the values without checks; a position outside the list only fails when a branch
     * indexes the list at click time.
     */
    public ItemClickListener6(RecyclerView.Adapter target, int position, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        // Every case ends in return, so exactly one branch runs per click.
        switch (actionType) {
            case 0: {
                MultiTypeAdapter5 adapter5 = (MultiTypeAdapter5) target;
                Context context = adapter5.context;

                // The item cast and the activity start are both inside the try, so a wrong item
                // type or a failed start is caught and only logged; FLAG_ACTIVITY_NEW_TASK lets
                // the adapter's context start the activity even when it is not an Activity.
                try {
                    Intent intent = new Intent(context, ChatSupportActivity.class);
                    // The session id is turned into a string with + "" before it is put under
                    // "doubtId".
                    intent.putExtra("doubtId", ((TutorSupport) adapter5.items.get(position)).getSessionId() + "");
                    intent.putExtra("type", "history");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Log.i("EXAMPLECO_EXCEPTION", "Unable to start activity ChatSupportActivity.class");
                }
                return;
            }

            // Turns on answer feedback in the option adapter and forwards the chosen option index
            // to its listener.
            case 1: {
                QnAOptionAdapter adapter = (QnAOptionAdapter) target;
                FactoryShipQnADto question = adapter.question;

                // A completed question ignores clicks unless it is open for a reattempt;
                // completed=true with reattempt=false returns here, while completed=true with
                // reattempt=true goes on.
                if (question.isCompleted() && !question.isReattempt()) return;

                // showFeedback is set first, so the flag is already true when the listener runs.
                adapter.showFeedback = true;
                adapter.listener.onOptionSelected(position);
                return;
            }

            // Opens chat support history for a doubt in the feed; the adapter's owner is the
            // Context used, no FLAG_ACTIVITY_NEW_TASK is added unlike case 0, and failures are
            // caught and logged the same way.
            case 2: {
                FeedAdapter adapter1 = (FeedAdapter) target;
                Context context1 = (Context) adapter1.owner;

                try {
                    Intent intent = new Intent(context1, ChatSupportActivity.class);
                    intent.putExtra("doubtId", ((DoubtModel) ((ArrayList) adapter1.items).get(position)).getDoubtId());
                    intent.putExtra("type", "history");
                    context1.startActivity(intent);
                } catch (Exception ex) {
                    Log.i("EXAMPLECO_EXCEPTION", "Unable to start activity ChatSupportActivity.class");
                }
                return;
            }

            // Handles a tap on a suggested reply option inside the doubt chat: it either asks for
            // a different answer or sends the chosen option to the server and shows a loading
            // state.
            case 3: {
                MixedItemAdapter adapter2 = (MixedItemAdapter) target;
                List<OptionResponse> optionResponses = (List<OptionResponse>) adapter2.data;

                // Guards indexes past the end: with 3 options, positions 0 to 2 go on and position
                // 3 returns because 3 - 1 < 3.
                if (optionResponses.size() - 1 < position) return;
                boolean isSomethingElse = optionResponses.get(position).isSomethingElseOption();
                DoubtChatScreen screen = (DoubtChatScreen) adapter2.context;
                // The index is recorded before the awaiting check, so a tap made while a reply is
                // still pending is remembered even though nothing is sent for it.
                screen.pendingIndex = position;

                if (screen.awaitingResponse) return;
                String requestId = screen.lastOptionResponse.getResponseId();
                // The title comes from screen.lastOptionResponse rather than the adapter's own
                // list, so both must hold the options in the same order for position to pick the
                // same entry.
                OptionResponse selected = screen.lastOptionResponse.getOptionResponse().get(position);
                String selectedTitle = selected.getTitle();

                // Options belonging to a response id the user disliked are not acted on.
                if (screen.dislikedResponseIds.contains(requestId)) return;

                // A "something else" option skips the option-click request and instead resends the
                // doubt with giveOption set and the pending image URL, returning before any
                // loading UI or awaitingResponse change made below.
                if (isSomethingElse) {
                    screen.giveOption = true;
                    screen.sendDoubtRequest(false, screen.pendingImageUrl, DoubtChatConstants.DoubtRequestType.HTML, "");
                    return;
                }

                screen.loadingLayout.setVisibility(View.VISIBLE);
                screen.scrollToBottom();

                // A title containing the bullet_by_bullet_explanation string is logged as a
                // step_wise_solution choice, with the doubt text only when it is non-empty, and
                // gets an interim processing bot message before the request goes out.
                if (selectedTitle.contains(screen.getString(R.string.bullet_by_bullet_explanation))) {
                    Bundle logBundle = new Bundle();
                    logBundle.putString("selectedOption", "step_wise_solution");
                    if (StringUtils.isNotEmpty(screen.doubtText)) {
                        logBundle.putString("doubtText", screen.doubtText);
                    }
                    MyApplication.logFirebaseEventWithBundle("doubt_response_type", logBundle);
                    screen.addBotResponseView(DoubtBotResponse.builder()
                            .responseType(DoubtChatConstants.DoubtResponseType.TEXT)
                            .botResponse(screen.getString(R.string.processing_your_request))
                            .showBotAvatar(true)
                            .build(), false);
                }

                // From here awaitingResponse stays true, so the check above drops further option
                // taps until it is reset.
                screen.awaitingResponse = true;

                // Query parameters for the option click endpoint; requestPromptDetail is always
                // true and requestType always HTML on this path.
                HashMap params = ViewInflater.mapOf("chatMessageId", requestId);
                params.put("chatSessionId", screen.chatSessionId);
                params.put("selectedOption", selectedTitle);
                params.put("userDoubtText", screen.pendingQuery);
                params.put("requestPromptDetail", true);
                params.put("requestType", DoubtChatConstants.DoubtRequestType.HTML);

                String subjectName = screen.getIntent().getStringExtra("subject");
                // A missing or empty "subject" extra falls back to "Physics"; StringUtils.isEmpty
                // treats null the same as "".
                params.put("selectedSubjectName", StringUtils.isEmpty(subjectName) ? "Physics" : subjectName);

                // pendingResponseId holds the response id, not user text.
                screen.pendingResponseId = requestId;
                screen.loadingLayout.setVisibility(View.VISIBLE);

                // The parameters are appended to the relative path by AppUtils.buildUrlWithParams
                // and sent as a GET with no body.
                String url = AppUtils.buildUrlWithParams("/secure/doubt/option/click/v4", params);
                JsonObjectRequest request = new JsonObjectRequest(
                        Request.Method.GET,
                        url,
                        null,
                        new DoubtChatResponseCallback(screen, requestId, 2),
                        new DoubtChatErrorCallback(screen, screen)
                );
                // The tag lets RequestQueue.cancelAll with the same tag find this request.
                request.setTag("DOUBT_CHAT_SCREEN");
                // Volley's DefaultRetryPolicy gets an initial timeout of 300,000 ms, one retry and
                // multiplier 1; after a timeout the retry's timeout grows by 300,000 × 1 to
                // 600,000 ms.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        (int) TimeUnit.MINUTES.toMillis(5),
                        1,
                        1f
                ));
                // The request queue comes from BridgeHost.getInstance with the chat screen as
                // context.
                BridgeHost.getInstance(screen).getRequestQueue().add(request);
                return;
            }

            // Hands the position to the object held in the adapter's items field, which this
            // branch casts to TestResultFragment, through onItemSelected.
            case 4:
                ((TestResultFragment) ((MultiTypeAdapter3) target).items).onItemSelected(position);
                return;

            // Handles taps on status panel cards; the clicked item's runtime class picks the
            // action, and an item of none of the checked classes is ignored. Every branch uses
            // handler.fragmentManager as the Context that builds and starts intents.
            case 5: {
                DoubtStatusAdapter statusAdapter = (DoubtStatusAdapter) target;
                Object clickedItem = statusAdapter.items.get(position);
                DoubtStatusPanel handler = statusAdapter.panel;

                if (clickedItem instanceof UserAsatFirebaseData) {
                    Intent intent = new Intent(handler.fragmentManager, ASATActivity.class);
                    intent.putExtra("openResult", true);
                    handler.fragmentManager.startActivity(intent);

                    // The ASAT result activity is started first, then the stored ASAT result is
                    // cleared with setValue(null) and the click event is logged.
                    MyApplication.getAsatResultRef().setValue(null);
                    MyApplication.logFirebaseEvent("asat_bottom_popup_click");

                } else if (clickedItem instanceof TopperNoteDownloadedStatusDto) {
                    TopperNoteDownloadedStatusDto item = (TopperNoteDownloadedStatusDto) clickedItem;
                    try {
                        Gson gson = new Gson();
                        String rawParams = item.getActivityParams();
                        // Null, empty or whitespace-only params end the click with an error log; "
                        // " trims to "" and counts as empty.
                        if (rawParams == null || rawParams.trim().isEmpty()) {
                            Log.e("onItemClick", "activityParams is null or empty");
                            return;
                        }
                        // Gson parses the JSON object into a HashMap whose nested objects become
                        // maps and whose numbers become Double.
                        HashMap paramsMap = gson.fromJson(rawParams, HashMap.class);
                        if (paramsMap == null) {
                            Log.e("onItemClick", "Parsed paramsMap is null");
                            return;
                        }
                        Object innerParamObj = paramsMap.get("activityParams");
                        // When the nested "activityParams" value was parsed as an object rather
                        // than a string, it is written back as JSON text; for example
                        // {"activityParams":{"id":5}} leaves the string {"id":5.0} under that key,
                        // since the number came back as a Double.
                        if (innerParamObj != null && !(innerParamObj instanceof String)) {
                            String fixedInner = gson.toJson(innerParamObj);
                            paramsMap.put("activityParams", fixedInner);
                        }

                        Log.d("onItemClick", "onItemClick: " + paramsMap);

                        // Without a class name nothing is opened and the click event is not logged
                        // either.
                        String className = item.getClassName();
                        if (className == null || className.isEmpty()) {
                            Log.e("onItemClick", "className is null or empty");
                            return;
                        }

                        MyApplication.logFirebaseEvent("home_toppers_notes_card_view_btn_click");
                        MyApplication.openActivityByName(className, paramsMap, handler.fragmentManager);
                        // The status is cleared only after openActivityByName returns; if anything
                        // in this branch throws, the catch below logs it and the status stays.
                        MyApplication.getTopperNoteStatusRef().setValue(null);

                    } catch (Exception e) {
                        Log.e("onItemClick", "Crash while handling TopperNoteDownloadedStatusDto", e);
                    }

                } else if (clickedItem instanceof DoubtStatusDto) {
                    // Doubt status cards always open the web view chat screen for the session id;
                    // this branch clears no stored status.
                    DoubtStatusDto item = (DoubtStatusDto) clickedItem;
                    Intent intent = new Intent(handler.fragmentManager, WebviewDoubtChatScreen.class);
                    intent.putExtra("chatSessionId", item.getSessionId());
                    handler.fragmentManager.startActivity(intent);

                } else if (clickedItem instanceof UserTestEvaluationStautsObject) {
                    UserTestEvaluationStautsObject evalStatus = (UserTestEvaluationStautsObject) clickedItem;

                    // Only REVIEW_PENDING opens the mock test analysis, and that path clears the
                    // stored evaluation status and saves null under "questions" before starting;
                    // every other status opens the test series list for the item's list and leaves
                    // the status in place.
                    if (evalStatus.getTestEvaluationStatusEnum().equals(TestEvaluationStatusEnum.REVIEW_PENDING)) {
                        MyApplication.getTestEvaluationStatusRef().setValue(null);
                        Intent intent = new Intent(handler.fragmentManager, MockTestAnalysisActivity.class);
                        intent.putExtra("testSeriesId", evalStatus.getTestId());
                        intent.putExtra("board", true);
                        intent.putExtra("Id", evalStatus.getTestId());
                        intent.putExtra("testSeriesListId", evalStatus.getListId());
                        intent.putExtra("testSeriesName", evalStatus.getListName());
                        MyApplication.saveListToPrefs("questions", null);
                        handler.fragmentManager.startActivity(intent);

                    } else {
                        Intent intent = new Intent(handler.fragmentManager, TestSeriesListActivity.class);
                        intent.putExtra("Id", evalStatus.getListId());
                        intent.putExtra("title", evalStatus.getListName());
                        intent.putExtra("filterStatus", "");
                        intent.putExtra("filterSubject", "");
                        intent.putExtra("testSeriesId", evalStatus.getTestId());
                        handler.fragmentManager.startActivity(intent);
                    }

                } else if (clickedItem instanceof PendingSubscriptionEntry) {
                    PendingSubscriptionEntry sub = (PendingSubscriptionEntry) clickedItem;
                    // Only an entry whose status string equals ACTIVE.name() does anything: its
                    // plan-specific pending status is cleared and the congratulations screen opens
                    // for that plan; other statuses are ignored.
                    if (sub.getStatus().equals(SubscriptionStatus.ACTIVE.name())) {
                        MyApplication.getPendingSubscriptionStatusRef(sub.getPlanId()).setValue(null);
                        Intent intent = new Intent(handler.fragmentManager, SubscriptionCongatulationsActivity.class);
                        intent.putExtra("planId", sub.getPlanId());
                        handler.fragmentManager.startActivity(intent);
                    }
                }
                return;
            }

            // Opens the microlecture list for a chapter whose name comes from the adapter's extra
            // field and whose id comes from its host field.
            case 6: {
                MultiTypeAdapter topicAdapter = (MultiTypeAdapter) target;
                Context topicContext = (Context) topicAdapter.context;

                Intent intent = new Intent(topicContext, MicrolectureListActivity.class);
                intent.putExtra("chapterName", (String) topicAdapter.extra);
                intent.putExtra("chapterId", (String) topicAdapter.host);

                // The tapped topic's id is saved under "microlectureId" before the activity is
                // started.
                MyApplication.saveData(((List<NameAndIdDto>) topicAdapter.items).get(position).getId(), "microlectureId");

                topicContext.startActivity(intent);
                return;
            }

            // Makes the tapped tab the only selected one: for 3 tabs and position 1, tabs 0 and 2
            // are turned off, tab 1 on, and its key is passed on. A position outside the list
            // turns every tab off and passes a null key.
            case 7: {
                MultiTypeAdapter MTadapter = (MultiTypeAdapter) target;
                ArrayList<Tabs> tabsList = (ArrayList) MTadapter.items;
                String selectedKey = null;

                for (int i = 0; i < tabsList.size(); i++) {
                    if (i == position) {
                        selectedKey = tabsList.get(i).getKey();
                        tabsList.get(i).setOn(true);
                    } else {
                        tabsList.get(i).setOn(false);
                    }
                }

                ItemCallback callback = (ItemCallback) MTadapter.host;
                // The host receives the selected key with the ListItem kept in the adapter's extra
                // field; the redraw happens only after this call returns.
                callback.onItemSelected(selectedKey, (ListItem) MTadapter.extra);

                // notifyDataSetChanged rebinds every tab, since a change of selection touches at
                // least two rows.
                MTadapter.notifyDataSetChanged();
                return;
            }

            // Reports a filter change to the popup held as the adapter's owner, with the filter
            // key from the callback field and the category from the extra field.
            case 8: {
                FeedAdapter feedAdapter = (FeedAdapter) target;
                ArrayList<ChapterSummaryDetail> filteredItems = (ArrayList) feedAdapter.items;

                // isStrength is true when the item type is "STRENGTH" in any letter case, such as
                // "Strength"; other types give false.
                boolean isStrength = filteredItems.get(position).getType().equalsIgnoreCase("STRENGTH");
                String categoryValue = (String) feedAdapter.extra;

                FilterListener popup = (FilterListener) feedAdapter.owner;
                String filterKey = (String) feedAdapter.callback;
                popup.onFilterChanged(filterKey, categoryValue, isStrength);
                return;
            }

            // Marks the tapped note as "Auto" and reports the note's own stored position, which
            // can differ from the adapter row index.
            case 9: {
                NotesAdapter notesAdapter = (NotesAdapter) target;
                ArrayList<NotesModel> notes = notesAdapter.notes;
                notes.get(position).setType("Auto");

                int p = notes.get(position).getPosition();
                notesAdapter.clickListener.onPositionSelected(p);
                return;
            }

            // Builds a question screen for a personalised microlecture question, gathering every
            // numerical and conceptual question in the adapter's list into one topic.
            case 10: {
                MicroLectureAdapter2 microLectureAdapter2 = (MicroLectureAdapter2) target;
                ArrayList<MicroLectureContentDto> contentList = microLectureAdapter2.items;
                MicroLectureContentDto content = contentList.get(position);

                // The value 1 is saved under "Personalised Type" on every click, even when no
                // activity is started.
                MyApplication.saveData(1, "Personalised Type");

                Intent intent = new Intent(microLectureAdapter2.context, QuestionActivity.class);
                ArrayList<String> optionsList = new ArrayList<>();
                // Java adds before concatenating here, so row 0 becomes "1" and row 4 becomes "5".
                String positionText = position + 1 + "";

                // Items without question text open nothing.
                if (content.getQuestion() != null) {
                    Gson gson = new Gson();
                    ArrayList<TopicModel> topicList = new ArrayList<>();
                    TopicModel topic = new TopicModel();
                    topic.setTitle("Personalised Question");

                    ArrayList<MicroLectureContentDto> questionList = new ArrayList<>();
                    Iterator<MicroLectureContentDto> iterator = contentList.iterator();

                    // Scans the whole content list, not just the tapped item; each matching item
                    // gets the all-questions header title written onto it, so the adapter's items
                    // are changed in place.
                    while (iterator.hasNext()) {
                        MicroLectureContentDto item = iterator.next();
                        if (item.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.NUMERICAL_QUESTION.getType()) ||
                                item.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.CONCEPTUAL_QUESTION.getType())) {

                            item.setHeader_title(microLectureAdapter2.context.getResources().getString(R.string.mock_test_txt_all_questions));
                            questionList.add(item);
                        }
                    }

                    // The topic's count is the number of matched questions as a string, such as
                    // "3" for three matches, and the one-topic list is serialized with Gson into
                    // "allQuestions".
                    topic.setNoOfQuestions(questionList.size() + "");
                    topic.setQuestionsDtos(questionList);
                    topicList.add(topic);

                    intent.putExtra("allQuestions", gson.toJson(topicList));
                    // The tapped content itself goes in under the key read from
                    // R.string.keylecturecontent.
                    intent.putExtra(microLectureAdapter2.context.getResources().getString(R.string.keylecturecontent), content);
                    intent.putExtra("Position", positionText);
                    intent.putExtra("Title", "Personalised Question");
                    intent.putExtra("Chapter", "Personalised");
                    intent.putExtra("Id", content.getQuestion());
                    intent.putExtra("Question", content.getQuestion().trim());

                    // A missing explanation, image or answer image is sent as "" so the receiver
                    // gets a string for each; a missing answer leaves "Answer" unset.
                    if (content.getAnswerEx() == null) {
                        intent.putExtra("Explanation", "");
                    } else {
                        intent.putExtra("Explanation", content.getAnswerEx().trim());
                    }

                    // Each option is trimmed into optionsList, which the final check below also
                    // uses.
                    for (int i = 0; i < content.getOptions().size(); i++) {
                        optionsList.add(content.getOptions().get(i).trim());
                    }

                    intent.putStringArrayListExtra("Options", optionsList);

                    if (content.getContentUrl() != null) {
                        intent.putExtra("ImageQuestion", content.getContentUrl());
                    } else {
                        intent.putExtra("ImageQuestion", "");
                    }

                    if (content.getAnswer() != null) {
                        intent.putExtra("Answer", content.getAnswer().trim());
                    }

                    String answerSolImage = content.getAnswerSolImage();
                    if (answerSolImage != null) {
                        intent.putExtra("AnswerImage", answerSolImage);
                    } else {
                        intent.putExtra("AnswerImage", "");
                    }

                    intent.putExtra("Subject", content.getQuestion());
                    // This second put under "Chapter" replaces the earlier "Personalised" with
                    // "Personalised Type", and "Subject" carries the question text.
                    intent.putExtra("Chapter", "Personalised Type");

                    // The activity starts only when at least one option was collected.
                    if (content.getQuestion() != null && optionsList.size() != 0) {
                        microLectureAdapter2.context.startActivity(intent);
                    }
                }
                return;
            }

            // Opens a past doubt chat session from the history list.
            case 11: {
                MixedItemAdapter itemAdapter = (MixedItemAdapter) target;

                DoubtChatHistoryData chatData = (DoubtChatHistoryData) itemAdapter.data;
                // A remote config flag picks the full web view chat or the native chat screen;
                // Firebase Remote Config returns false for a key with no value, which selects
                // DoubtChatScreen.
                boolean enableWebWidthDoubtChat = FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_redirect_to_full_webview");

                Class<?> targetScreen = enableWebWidthDoubtChat ? WebviewDoubtChatScreen.class : DoubtChatScreen.class;
                WebChatRecord selectedChat = chatData.getList().get(position);

                Intent intent = new Intent(itemAdapter.context, targetScreen);
                intent.putExtra("chatSessionId", selectedChat.getSessionId());
                // allowBack takes the adapter's clickable flag.
                intent.putExtra("allowBack", itemAdapter.clickable);
                // setFlags replaces any existing flags rather than adding one;
                // FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the activity even when
                // it is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                itemAdapter.context.startActivity(intent);
                return;
            }

            // Runs a search for a tapped suggestion: the search runs first, then the text field is
            // filled, and the posted UiActionRunnable runs later on the UI thread once the current
            // work finishes.
            case 12: {
                MultiTypeAdapter3 adapter3 = (MultiTypeAdapter3) target;
                String selectedQuery = (String) ((ArrayList) adapter3.items).get(position);
                GlobalSearchActivity activity = (GlobalSearchActivity) adapter3.context;
                Log.d("GlobalSearchActivity", "onSuggestionClick");
                activity.performSearch(selectedQuery);
                activity.searchEditText.setText(selectedQuery);
                activity.searchEditText.post(new UiActionRunnable(2, activity, selectedQuery));
                return;
            }

            // Reads two parallel lists at the same index, action texts from the adapter's context
            // field and action types from its items field, so both must hold at least position + 1
            // entries. The local actionType here is the list value and hides the field of the same
            // name.
            case 13: {
                MultiTypeAdapter2 homeAdapter = (MultiTypeAdapter2) target;

                Log.i("EXAMPLECOLOG ", "Position : " + position);

                String actionText = (String) ((ArrayList) homeAdapter.context).get(position);
                String actionType = (String) ((ArrayList) homeAdapter.items).get(position);

                OnActionListener actionListener = (OnActionListener) homeAdapter.data;
                actionListener.onAction(position, actionText, actionType);
                return;
            }

            // Opens the screen named by a subscription benefit through reflection, copying its
            // activity params into intent extras.
            case 14: {
                MultiTypeAdapter3 MTadapter3 = (MultiTypeAdapter3) target;
                SubscriptionBenefitsModel benefitModel = (SubscriptionBenefitsModel) ((ArrayList) MTadapter3.items).get(position);

                Context ctx = ((SubscriptionCongatulationsActivity) MTadapter3.context);

                try {
                    // Class.forName needs a fully qualified class name; one that doesn't resolve
                    // throws and is caught below, so nothing opens.
                    Intent intent1 = new Intent(ctx, Class.forName(benefitModel.getClassName()));

                    if (benefitModel.getActivityParams() != null) {
                        for (String key : benefitModel.getActivityParams().keySet()) {
                            Object value = benefitModel.getActivityParams().get(key);

                            // Only String, Integer and Boolean values are copied; for
                            // {"tab":"notes","count":3,"ratio":2.5} the first two become extras
                            // and the Double 2.5 is skipped.
                            if (value instanceof String) {
                                intent1.putExtra(key, (String) benefitModel.getActivityParams().get(key));

                            } else if (value instanceof Integer) {
                                intent1.putExtra(key, (Integer) benefitModel.getActivityParams().get(key));

                            } else if (value instanceof Boolean) {
                                intent1.putExtra(key, (Boolean) benefitModel.getActivityParams().get(key));
                            }
                        }
                    }

                    ctx.startActivity(intent1);

                } catch (Exception ex) {
                    // Any exception ends the click quietly; nothing is logged or shown.
                    ex.getMessage();
                    Unit unit = Unit.INSTANCE;
                }
                return;
            }

            // Switches between combo and single plan modes when a plan card is tapped.
            case 15: {
                SubscriptionActivityNew savedActivity = ((SubscriptionAdapter) target).activity;

                // Runs only when the tapped plan is not already selected or combo mode is on;
                // tapping the selected plan outside combo mode changes nothing.
                if (!((SubscriptionOptions) savedActivity.monthlyPlans.get(position)).isSelected() || savedActivity.comboSelected) {
                    savedActivity.fromUnlockText = false;

                    // boardSelected becomes false only when a plan whose name contains "Board" is
                    // tapped while combo is on; combo on and "Board Plan" tapped gives
                    // boardSelected false and then combo off, while combo off and an unselected
                    // plan tapped gives boardSelected true and combo on.
                    if (((SubscriptionOptions) savedActivity.monthlyPlans.get(position)).getName().contains("Board")
                            && savedActivity.comboSelected) {
                        savedActivity.boardSelected = false;
                    } else {
                        savedActivity.boardSelected = true;
                    }

                    // Toggle combo plan state
                    savedActivity.comboSelected = !savedActivity.comboSelected;
                    // The model is updated after the toggle so it gets the new combo value, and
                    // fetchPlanData is called last, with the model already set.
                    savedActivity.subscriptionModel.setBoardSelected(savedActivity.boardSelected);
                    savedActivity.subscriptionModel.setComboSelected(savedActivity.comboSelected);
                    savedActivity.subscriptionModel.setSelectedPlanId(savedActivity.planId);
                    savedActivity.subscriptionModel.setPlanLevel(savedActivity.planLevelName);

                    savedActivity.fetchPlanData();
                }
                return;
            }

            // Opens the microlecture list for a syllabus chapter; unlike case 6, the string "-1"
            // is saved as the microlecture id rather than a topic id.
            case 16: {
                MicroLectureAdapter2 microLectureAdapter22 = (MicroLectureAdapter2) target;

                Context context2 = microLectureAdapter22.context;
                Intent intent2 = new Intent(context2, MicrolectureListActivity.class);

                intent2.putExtra("chapterName", ((SyllabusCompetitionModel)
                        microLectureAdapter22.items.get(position)).getChapter());

                intent2.putExtra("chapterId", ((SyllabusCompetitionModel)
                        microLectureAdapter22.items.get(position)).getChapterId());

                MyApplication.saveData("-1", "microlectureId");

                context2.startActivity(intent2);
                return;
            }

            // Removes an attached image by passing its row index to the listener held in the
            // adapter's extra field.
            case 17: {
                MultiTypeAdapter imageAdapter = (MultiTypeAdapter) target;
                ImageAttachListener listener = (ImageAttachListener) imageAdapter.extra;
                listener.onImageRemoved(position);
                return;
            }

            // Forwards the tapped playback speed row index to the adapter's listener.
            case 18: {
                PlaybackSpeedAdapter speedAdapter = (PlaybackSpeedAdapter) target;
                OnIndexSelectedListener indexSelectedListener = (OnIndexSelectedListener) speedAdapter.listener;
                indexSelectedListener.onIndexSelected(position);
                return;
            }

            // Fallback for every other action code: applies the playback speed at the tapped row
            // to the player of the controls held in the adapter's items field.
            default: {
                MultiTypeAdapter2 optionAdapter = (MultiTypeAdapter2) target;
                int selectedPos = optionAdapter.selectedPosition;

                androidx.media3.ui.PlayerControlView holder = (androidx.media3.ui.PlayerControlView) optionAdapter.items;

                // Reselecting the current option applies nothing, but the controls still close.
                if (position != selectedPos && holder.getPlayer() != null) {
                    // The speed is read from the float array in the data field at the same index;
                    // {0.5, 1, 1.5, 2} with row 2 gives 1.5.
                    float selectedValue = ((float[]) optionAdapter.data)[position];
                    holder.getPlayer().setPlaybackSpeed(selectedValue);
                }

                // hide runs on every path through this branch, including when there is no player.
                holder.hide();
                return;
            }
        }
    }

}
