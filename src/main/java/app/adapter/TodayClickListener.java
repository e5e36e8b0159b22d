/*
 * Handles a click on a today's-task card; the int given at construction picks one of nine numbered
 * branches or the default one. The card's TodayClassDto and the owning MultiTypeAdapter supply the
 * data, and the adapter's host, context and extra fields are cast to TodayClassCallback, Context
 * and HomeTab where used. Depending on the branch, a click hands the card to the callback, opens a
 * meeting link, deeplink, PDF, notes or a named activity, or starts MicrolectureListActivity. Most
 * branches log an analytics event. In cases 3, 4, 5 and the default, the work runs inside try
 * blocks whose exceptions are caught and printed only in case 4, so a failing step ends the click
 * quietly.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.PreExamRoutineFragment;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyTaskStatus;
import dorvalio.technologies.doubtbuzzter2.model.NotesDto;
import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;

import app.model.HomeTab;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public final class TodayClickListener implements View.OnClickListener {

    /**
     * Read only through its host, context and extra fields, which are cast at each use.
     * host.context must really be a Context, or the casts throw.
     */
    public final MultiTypeAdapter host;
    public final TodayClassDto item;

    /**
     * Picks the switch branch in onClick; values 0 to 8 have their own branches and any other
     * value goes to the default.
     */
    public final int actionType;


    /**
     * This constructor stores its third argument as the action type, so the value passed as
     * position is what chooses the branch.
     */
    public TodayClickListener(MultiTypeAdapter host, TodayClassDto model, int position) {
        this.actionType = position;
        this.host = host;
        this.item = model;
    }

    @Override
    public void onClick(View view) {

        Context context;

        TodayClassDto data = this.item;
        Exception e;
        MultiTypeAdapter host = this.host;

        switch (this.actionType) {
            case 0: {

                // Only a non-empty snack-bar message is passed to the host callback, and the event
                // is logged after that call. An empty message makes the click do nothing.
                if (StringUtils.isNotEmpty(data.getLiveClassSnackBarMessage())) {
                    ((TodayClassCallback) host.host).onUrlSelected(data.getLiveClassSnackBarMessage());
                    MyApplication.logFirebaseEvent("clicked_todays_task_scheduled_card");
                    return;
                }
                return;
            }
            case 1: {
                // Opens the meeting link when it has text; otherwise a short toast appears and no
                // event is logged. Case 2 behaves the same way.
                String url = data.getLiveClassMeetingLink();
                if (StringUtils.isNotEmpty(url)) {
                    MyApplication.openUrl((Context) host.context, url);
                    MyApplication.logFirebaseEvent("clicked_todays_task_live_card");
                } else {
                    context = (Context) host.context;
                    Toast.makeText(context, "Meeting link not available", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                String mMeetingUrl = data.getLiveClassMeetingLink();
                if (StringUtils.isNotEmpty(mMeetingUrl)) {
                    MyApplication.openUrl((Context) host.context, mMeetingUrl);
                    MyApplication.logFirebaseEvent("clicked_todays_task_live_card");
                } else {
                    context = (Context) host.context;
                    Toast.makeText(context, "Meeting link not available", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 3: {
                boolean mHavingActivity;
                try {
                    // If reading the class name throws, the click ends here without navigating or
                    // logging.
                    mHavingActivity = StringUtils.isNotEmpty(data.getClassName());
                } catch (Exception ex) {
                    e = ex;
                    return;
                }
                context = (Context) host.context;
                try {
                    if (mHavingActivity) {
                        // The match ignores case. The PDF url goes through String.valueOf, so a
                        // missing "url" entry is passed as the text "null". A null activityParams
                        // map throws instead, and the outer catch ends the click without logging.
                        if ("external_pdf".equalsIgnoreCase(data.getClassName())) {
                            MyApplication.openPdf(context, String.valueOf(data.getActivityParams().get("url")));
                        } else {
                            MyApplication.openActivityByName(data.getClassName(), data.getActivityParams(), context);
                        }
                        int requestCode = ExoPlayerActivity.REQUEST_CODE_DEFAULT;
                        // The identifier is reported only after the named activity has been
                        // opened. The check needs an exact class-name match and an "identifier"
                        // key, and the String cast throws into the catch if the value is of
                        // another type.
                        if (data.getClassName().equals("dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity") && data.getActivityParams() != null && data.getActivityParams().containsKey("identifier")) {
                            if (host.host != null) {
                                ((TodayClassCallback) host.host).onError((String) data.getActivityParams().get("identifier"));
                            }
                        }
                    } else if (StringUtils.isNotEmpty(data.getDeeplink())) {
                        // A deeplink is used only when there is no class name; notes are tried
                        // only when both are empty.
                        MyApplication.openUrl(context, data.getDeeplink());
                    } else if (StringUtils.isNotEmpty(data.getNotesPdfUrl())) {
                        // On the pre-exam tab, the routine is marked COMPLETED before the notes
                        // open. A null extra makes equals throw, and the notes are then not
                        // opened.
                        if (((HomeTab) host.extra).equals(HomeTab.PRE_EXAM_FRAGMENT)) {
                            PreExamRoutineFragment.updateRoutineStatus(context, data.getRoutineId(), HalfYearlyTaskStatus.COMPLETED.name());
                        }
                        NotesDto mNotesData = data.getNotesData();
                        // The URL inside the notes data wins when it is non-empty; otherwise the
                        // card's notes PDF URL is used. For example, notesData url "a.pdf" with
                        // notesPdfUrl "b.pdf" opens "a.pdf", and an empty notesData url opens
                        // "b.pdf".
                        String mNotesUrl = (mNotesData == null || !StringUtils.isNotEmpty(mNotesData.getNotesUrl()))
                                ? data.getNotesPdfUrl() : mNotesData.getNotesUrl();
                        if (mNotesData != null && StringUtils.isNotEmpty(mNotesData.getNotesType())) {
                            String mNotesType = mNotesData.getNotesType();
                        }
                        if (mNotesData != null && StringUtils.isNotEmpty(mNotesData.getNotesSubjectName())) {
                            String mNoteSubjectName = mNotesData.getNotesSubjectName();
                        }
                        MyApplication.openLectureNotes(context, mNotesUrl, data.getTitle());
                    }

                    // The event is logged after navigation on every path. A null activityParams
                    // is logged as the text "null".
                    HashMap<String, String> params = new HashMap<>();
                    // The log marks the card as dynamic, with an empty detail and the raw class
                    // name, deeplink and notes URL, any of which may be null.
                    params.put("parametersDetail", "");
                    params.put("cardType", "dynamic");
                    params.put("className", data.getClassName());
                    params.put("activityParams", String.valueOf(data.getActivityParams()));
                    params.put("deeplink", data.getDeeplink());
                    params.put("noteUrl", data.getNotesPdfUrl());
                    MyApplication.logFirebaseEventWithParams("todays_task_card_clicked", params);
                } catch (Exception ex) {
                    // A throw anywhere in the try skips the remaining steps, the log included, and
                    // the exception is discarded without printing.
                    e = ex;
                }
                return;
            }
            case 4: {
                boolean mHavingActivity;
                try {
                    // Case 4 navigates like case 3 but has no notes branch and never logs an
                    // event. Reading failures are printed before returning.
                    mHavingActivity = StringUtils.isNotEmpty(data.getClassName());
                } catch (Exception ex) {
                    e = ex;
                    e.printStackTrace();
                    return;
                }

                context = (Context) host.context;
                try {
                    if (mHavingActivity) {
                        if ("external_pdf".equalsIgnoreCase(data.getClassName())) {
                            MyApplication.openPdf(context, String.valueOf(data.getActivityParams().get("url")));
                        } else {
                            MyApplication.openActivityByName(data.getClassName(), data.getActivityParams(), context);
                        }
                        int requestCode = ExoPlayerActivity.REQUEST_CODE_DEFAULT;
                        if (data.getClassName().equals("dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity") && data.getActivityParams() != null && data.getActivityParams().containsKey("identifier")) {
                            if (host.host != null) {
                                ((TodayClassCallback) host.host).onError((String) data.getActivityParams().get("identifier"));
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (StringUtils.isNotEmpty(data.getDeeplink())) {
                        MyApplication.openUrl(context, data.getDeeplink());
                        return;
                    } else {
                        return;
                    }
                } catch (Exception ex) {
                    e = ex;
                }
                // Reached only when the try threw, because every path inside the try returns.
                e.printStackTrace();
                return;
            }
            case 5: {
                boolean mHavingActivity;
                try {
                    // Case 5 repeats case 3 step for step: the same navigation, notes handling,
                    // routine update and dynamic-card log.
                    mHavingActivity = StringUtils.isNotEmpty(data.getClassName());
                } catch (Exception ex) {
                    e = ex;
                    return;
                }
                context = (Context) host.context;
                try {
                    if (mHavingActivity) {
                        if ("external_pdf".equalsIgnoreCase(data.getClassName())) {
                            MyApplication.openPdf(context, String.valueOf(data.getActivityParams().get("url")));
                        } else {
                            MyApplication.openActivityByName(data.getClassName(), data.getActivityParams(), context);
                        }
                        int requestCode = ExoPlayerActivity.REQUEST_CODE_DEFAULT;
                        if (data.getClassName().equals("dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity") && data.getActivityParams() != null && data.getActivityParams().containsKey("identifier")) {
                            if (host.host != null) {
                                ((TodayClassCallback) host.host).onError((String) data.getActivityParams().get("identifier"));
                            }
                        }
                    } else if (StringUtils.isNotEmpty(data.getDeeplink())) {
                        MyApplication.openUrl(context, data.getDeeplink());
                    } else if (StringUtils.isNotEmpty(data.getNotesPdfUrl())) {
                        if (((HomeTab) host.extra).equals(HomeTab.PRE_EXAM_FRAGMENT)) {
                            PreExamRoutineFragment.updateRoutineStatus(context, data.getRoutineId(), HalfYearlyTaskStatus.COMPLETED.name());
                        }
                        NotesDto mNotesData = data.getNotesData();
                        String mNotesUrl = (mNotesData == null || !StringUtils.isNotEmpty(mNotesData.getNotesUrl()))
                                ? data.getNotesPdfUrl() : mNotesData.getNotesUrl();
                        if (mNotesData != null && StringUtils.isNotEmpty(mNotesData.getNotesType())) {
                            String mNotesType = mNotesData.getNotesType();
                        }
                        if (mNotesData != null && StringUtils.isNotEmpty(mNotesData.getNotesSubjectName())) {
                            String mNoteSubjectName = mNotesData.getNotesSubjectName();
                        }
                        MyApplication.openLectureNotes(context, mNotesUrl, data.getTitle());
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("parametersDetail", "");
                    params.put("cardType", "dynamic");
                    params.put("className", data.getClassName());
                    params.put("activityParams", String.valueOf(data.getActivityParams()));
                    params.put("deeplink", data.getDeeplink());
                    params.put("noteUrl", data.getNotesPdfUrl());
                    MyApplication.logFirebaseEventWithParams("todays_task_card_clicked", params);
                } catch (Exception ex) {
                    e = ex;
                }
                return;
            }
            case 6: {
                // A non-null class name, even an empty one, together with a non-null host callback
                // hands the card to onClassCompleted and stops, so nothing is saved, logged or
                // started here.
                if (data.getClassName() != null) {
                    TodayClassCallback callback = (TodayClassCallback) host.host;
                    if (callback != null) {
                        callback.onClassCompleted(data);
                        return;
                    }
                }
                if (data.isDemoLecture()) {
                    // Marks the demo lecture as seen for this user under a key such as "u1_42" for
                    // user id u1 and micro lecture id 42.
                    String key = MyApplication.getString2("userId") + "_" + data.getMicroLectureId();
                    MyApplication.savePreservedValue(Boolean.TRUE, key);
                }
                context = (Context) host.context;
                // The intent targets the application context but is started from host.context, and
                // it asks the list screen to open the video at once.
                Intent intent = new Intent(context.getApplicationContext(), MicrolectureListActivity.class);
                intent.putExtra("chapterId", data.getChapterId());
                intent.putExtra("chapterName", data.getChapterName());
                intent.putExtra("hideTapTarget", true);
                intent.putExtra("microLectureId", data.getMicroLectureId());
                intent.putExtra("openVideo", true);
                HashMap<String, String> params = new HashMap<>();
                // The whole intent's text form is logged as the detail, with card type lecture,
                // before the activity starts.
                params.put("parametersDetail", intent.toString());
                params.put("cardType", "lecture");
                MyApplication.logFirebaseEventWithParams("todays_task_card_clicked", params);
                context.startActivity(intent);
                return;
            }
            case 7: {
                // Case 7 repeats case 6 exactly: the callback hand-off, the demo flag, the lecture
                // intent and the log.
                if (data.getClassName() != null) {
                    TodayClassCallback callback = (TodayClassCallback) host.host;
                    if (callback != null) {
                        callback.onClassCompleted(data);
                        return;
                    }
                }
                if (data.isDemoLecture()) {
                    String key = MyApplication.getString2("userId") + "_" + data.getMicroLectureId();
                    MyApplication.savePreservedValue(Boolean.TRUE, key);
                }
                context = (Context) host.context;
                Intent intent = new Intent(context.getApplicationContext(), MicrolectureListActivity.class);
                intent.putExtra("chapterId", data.getChapterId());
                intent.putExtra("chapterName", data.getChapterName());
                intent.putExtra("hideTapTarget", true);
                intent.putExtra("microLectureId", data.getMicroLectureId());
                intent.putExtra("openVideo", true);
                HashMap<String, String> params = new HashMap<>();
                params.put("parametersDetail", intent.toString());
                params.put("cardType", "lecture");
                MyApplication.logFirebaseEventWithParams("todays_task_card_clicked", params);
                context.startActivity(intent);
                return;
            }
            case 8: {
                context = (Context) host.context;
                // Unlike cases 6 and 7, this branch has no callback hand-off and no demo flag. It
                // asks for the question to be highlighted instead of the video to open, and logs
                // the card as practice.
                Intent intent = new Intent(context.getApplicationContext(), MicrolectureListActivity.class);
                intent.putExtra("chapterId", data.getChapterId());
                intent.putExtra("chapterName", data.getChapterName());
                intent.putExtra("hideTapTarget", true);
                intent.putExtra("microLectureId", data.getMicroLectureId());
                intent.putExtra("openVideo", false);
                intent.putExtra("highlightQuestion", true);
                HashMap<String, String> params = new HashMap<>();
                params.put("parametersDetail", intent.toString());
                params.put("cardType", "practice");
                MyApplication.logFirebaseEventWithParams("todays_task_card_clicked", params);
                context.startActivity(intent);
                return;
            }
            // Unlike cases 3 and 5, this branch has no external_pdf or notes handling, and it logs
            // the card as "asat".
            default: {
                boolean mHavingActivity;
                try {
                    mHavingActivity = StringUtils.isNotEmpty(data.getClassName());
                } catch (Exception ex) {
                    e = ex;
                    return;
                }
                // A separate local is used here because context is also declared in the enclosing
                // method.
                Context context2 = (Context) host.context;
                try {
                    if (mHavingActivity) {
                        MyApplication.openActivityByName(data.getClassName(), data.getActivityParams(), context2);
                    } else if (StringUtils.isNotEmpty(data.getDeeplink())) {
                        MyApplication.openUrl(context2, data.getDeeplink());
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("parametersDetail", "");
                    params.put("className", data.getClassName());
                    params.put("activityParams", String.valueOf(data.getActivityParams()));
                    params.put("deeplink", data.getDeeplink());
                    params.put("cardType", "asat");
                    MyApplication.logFirebaseEventWithParams("todays_task_card_clicked", params);
                } catch (Exception ex) {
                    e = ex;
                }
                return;
            }
        }
    }

    /**
     * Here the action type is given separately from position, and only the action type chooses the
     * branch.
     */
    public TodayClickListener(MultiTypeAdapter host, TodayClassDto model, int position, int actionType) {
        this.actionType = actionType;
        this.host = host;
        this.item = model;
    }
}
