/*
 * Loads today's pre-exam routine for an exam and lets the user open each routine item.
 * onCreateView inflates a three-card layout with a horizontal RecyclerView. When arguments exist,
 * it queues a GET for the routine of examId; the JSON array goes to a ResponseCallback holding a
 * Gson instance, and errors go to an ErrorCallback. onItemSelected, reached through
 * HalfYearlyItemListener, opens a video list, a test intro screen or a PDF viewer depending on the
 * item's content type, and reports notes as completed through updateRoutineStatus. Every request
 * here is tagged "G0", and onStop cancels all requests with that tag in the shared queue.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HalfYearlyItemListener;
import app.adapter.MultiTypeAdapter3;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import pdf.PdfViewerHelper;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ActivityTestIntro;
import dorvalio.technologies.doubtbuzzter2.activity.ApiFailureListener;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyContentType;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyItem;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyTaskStatus;
import dorvalio.technologies.doubtbuzzter2.model.NotesDto;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class PreExamRoutineFragment extends Fragment implements HalfYearlyItemListener {

    /**
     * Within this class it is only passed to MyApplication.saveData when a video item is opened.
     */
    public static final int DEFAULT_REQUEST_CODE = 0;

    public TextView titleFirst, titleSecond, titleThird;
    public TextView emptyText;
    public CardView cardFirst, cardSecond, cardThird;

    public RelativeLayout emptyLayout;

    public RecyclerView recyclerView;
    public MultiTypeAdapter3 adapter;
    public final Handler handler = new Handler();
    public final Handler stopHandler = new Handler();

    public final ArrayList<HalfYearlyItem> firstList = new ArrayList<>();
    public final ArrayList<HalfYearlyItem> secondList = new ArrayList<>();
    /**
     * Taken from the "examId" argument, defaulting to an empty string; stays null if the fragment
     * has no arguments.
     */
    public String examId;

    public PreExamRoutineFragment() {
    }

    /**
     * Sends the routine id and status, plus videoProgress fixed at 0, as parameters to
     * buildUrlWithParams for a GET with no body. Success goes to ResponseDispatcher2 with code 17,
     * and failure goes to ApiFailureListener with the given context and code 9. Being static, it
     * needs only a context, not a fragment instance.
     */
    public static void updateRoutineStatus(Context context, String routineID, String status) {
        Log.d("updateStatus", "api call");
        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/pre-exam/update-routine-status",

                        new HashMap<String, Object>() {{
                            put("routineId", routineID);
                            put("routineStatus", status);
                            put("videoProgress", 0);
                        }}

                ), null, new ResponseDispatcher2(17), new ApiFailureListener(context, 9));
        // The "G0" tag puts this request among those onStop cancels, so an update still pending
        // when the fragment stops is dropped.
        jsonObjectRequest1.setTag("G0");
        BridgeHost.getInstance(context).addToRequestQueue(jsonObjectRequest1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.layout_3_card, container, false);
        cardFirst = view.findViewById(R.id.cardFirst);
        cardSecond = view.findViewById(R.id.cardSecond);
        cardThird = view.findViewById(R.id.cardThird);
        emptyLayout = view.findViewById(R.id.empty_layout);
        // The empty-state layout starts hidden.
        emptyLayout.setVisibility(View.GONE);
        titleFirst = view.findViewById(R.id.titleFirst);
        titleSecond = view.findViewById(R.id.titleSecond);
        titleThird = view.findViewById(R.id.titleThird);
        recyclerView = view.findViewById(R.id.recyclerviewtesting);
        emptyText = view.findViewById(R.id.empty_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Without arguments, no request is made and examId stays null.
        if (getArguments() != null) {
             // A missing "examId" gives an empty string, and the request is still sent with that
             // empty value.
             examId = getArguments().getString("examId", "");
            Gson gson = new Gson();
            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/pre-exam/today-routine/exam",
                    new HashMap<String, Object>() {{
                        // This log runs while the parameter map is being built, before the request
                        // object exists.
                        Log.d("examIdPreExam", "examIdPreExam = " + examId);
                        put("examId", examId);
                    }}
            ), null, new ResponseCallback(PreExamRoutineFragment.this, gson, 3), new ErrorCallback(this, getContext(), 28));
            jsonObjectRequest.setTag("G0");
            // The request is only queued here; its result arrives later through the callbacks,
            // after the view has been returned.
            BridgeHost.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
        }
        return view;
    }

    @Override
    public void onItemChanged(int position, HalfYearlyItem item) {

    }

    public HalfYearlyItem selectedItem;

    @Override
    public void onItemSelected(HalfYearlyItem item) {
        // Kept so the notes branch and onActivityResult can read the item later.
        selectedItem = item;
        // Content types other than VIDEO, TEST_SERIES and NOTES only update selectedItem.
        if (item.getContentType() == HalfYearlyContentType.VIDEO) {
            Log.d("HalfYearlyItem", item.toString());

            Intent intent = new Intent(requireActivity(), MicrolectureListActivity.class);
            intent.putExtra("chapterId", item.getChapterCode());
            intent.putExtra("routineId", item.getRoutineId());
            intent.putExtra("chapterName", item.getTitle());
            intent.putExtra("hideTapTarget", true);
            intent.putExtra("microLectureId", item.getMicroLectureId());
            MyApplication.saveData(item.getMicroLectureId(), "microlectureId");
            MyApplication.saveData(false, "MicrolectureDataReload");
            intent.putExtra("openVideo", true);
            // The second argument is the item title plus "Type"; for example, a title of "Algebra"
            // gives "AlgebraType".
            MyApplication.saveData(DEFAULT_REQUEST_CODE, item.getTitle() + "Type");
            startActivity(intent);
        } else if (item.getContentType() == HalfYearlyContentType.TEST_SERIES) {


            Intent intent = new Intent(requireActivity(), ActivityTestIntro.class);
            // Content must hold at least two parts joined by "##". For example, "T12##45" gives Id
            // "T12" and testId "45". With no "##", the array has one element and reading strs[1]
            // throws ArrayIndexOutOfBoundsException.
            String[] strs = item.getContent().split("##");


            intent.putExtra("Id", strs[0]);
            intent.putExtra("testId", strs[1]);
            intent.putExtra("subject", "Half Yearly");
            intent.putExtra("combined", true);
            intent.putExtra("startTest", true);
            intent.putExtra("routineId", item.getRoutineId());
            intent.putExtra("testTitle", item.getSubject());
            // getRoutineTaskStatus must return non-null here, since name() is called on it.
            intent.putExtra("routineStatus", item.getRoutineTaskStatus().name());
            // A completed task opens as a reattempt. Any other status opens as a first attempt,
            // and only that case also saves "ATTEMPT" through MyApplication.
            if (item.getRoutineTaskStatus() == HalfYearlyTaskStatus.COMPLETED) {
                intent.putExtra("Type", "REATTEMPT");
            } else {
                MyApplication.saveData("ATTEMPT", "Type");
                intent.putExtra("Type", "ATTEMPT");
            }

            intent.putExtra("testSeriesListId", item.getContentId());
            intent.putExtra("testTitle", item.getSubject());

            startActivity(intent);
        } else if (item.getContentType() == HalfYearlyContentType.NOTES) {


            NotesDto notesData = item.getNotesData();
            // The URL and type come from notesData when it exists and the field is non-empty;
            // otherwise the URL falls back to the item content and the type to "lecture.notes".
            // For example, notesData with an empty URL but type "pdf" gives the item content as
            // the URL and "pdf" as the type.
            String pdfUrl = notesData != null && StringUtils.isNotEmpty(notesData.getNotesUrl()) ? notesData.getNotesUrl() : item.getContent();
            String pdfType = notesData != null && StringUtils.isNotEmpty(notesData.getNotesType()) ? notesData.getNotesType() : "lecture.notes";
            String subject = item.getSubject();
            String chapter = item.getTitle();

            try {
                PdfViewerHelper.openPdfViewer(requireContext(), pdfUrl, chapter, pdfType, subject, false, "");
            } catch (ActivityNotFoundException e) {
                Log.d("openPdf:", e.getMessage());
            }


            // Reports completion right after the open attempt, whether or not a viewer started and
            // whatever the item's current status.
            updateRoutineStatus(getActivity(), selectedItem.getRoutineId(), HalfYearlyTaskStatus.COMPLETED.name());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reports completion for a NOTES item only when the request code is 1 and the item is not
        // already COMPLETED, so a finished item sends no second update.
        if (requestCode == 1) {
            if (selectedItem != null) {
                if (selectedItem.getContentType() == HalfYearlyContentType.NOTES) {
                    if (selectedItem.getRoutineTaskStatus() != HalfYearlyTaskStatus.COMPLETED) {
                        updateRoutineStatus(getActivity(), selectedItem.getRoutineId(), HalfYearlyTaskStatus.COMPLETED.name());
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();


        // A null token removes every pending callback and message on stopHandler.
        stopHandler.removeCallbacksAndMessages(null);

        // getActivity is null once the fragment is detached, and the cancel is then skipped.
        if (getActivity() != null) {
            // Cancels every request in the shared queue tagged "G0": the routine fetch, any
            // updateRoutineStatus calls, and any other request using that tag.
            BridgeHost.getInstance(getActivity()).getRequestQueue().cancelAll("G0");
        }
    }
}
