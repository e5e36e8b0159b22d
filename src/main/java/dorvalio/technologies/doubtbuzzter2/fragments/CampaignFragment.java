/*
 * Lists notes passed in under the "list" argument, or shows an empty view when there are none, and
 * prepares a subscription-check dialog while the view is created. A subscription status check is
 * then started, and bindSubscriptionDialog fills the dialog from the resulting
 * SubscriptionCheckDto. Note actions arrive through NoteActionListener: a download request queues
 * a PDF download and logs an analytics event, while opening a note either opens the PDF viewer or
 * shows the subscription dialog for topper notes. The dialog is dismissed when the view is
 * destroyed.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import app.adapter.MultiTypeAdapter4;
import app.adapter.NoteActionListener;
import pdf.PdfViewerHelper;
import util.CollectionUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.MicrophonePopup;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.ToppersNotesModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CampaignFragment extends Fragment implements NoteActionListener {

    public RecyclerView recyclerView;
    public MultiTypeAdapter4 adapter;
    /**
     * Set from the arguments and written back under the same key when state is saved; it stays
     * null if there were no arguments, which shows the empty view.
     */
    public ArrayList items;
    public LinearLayout emptyView;
    public Dialog dialog;
    public MaterialCardView buttonCard;
    public TextView dialogText;
    /**
     * Parameters from the last SubscriptionCheckDto, read for the "navigate_to" key when the
     * dialog is bound.
     */
    public Map activityParams;
    public TextView buttonText;
    public TextView titleText;
    public LottieAnimationView animationView;
    public static final int DEFAULT_MODE = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_campaign, container, false);
        recyclerView = view.findViewById(R.id.rv_list_flip);
        emptyView = view.findViewById(R.id.empty_view);
        // The adapter is created only when there are items, so it stays null while the empty view
        // is shown.
        if (CollectionUtils.isEmptyList(items)) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new MultiTypeAdapter4(items, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
        // The dialog and its views are built only while the fragment is attached; otherwise they
        // stay null, which is why onDestroyView and openNotes check the dialog for null.
        if (isAdded() && getContext() != null) {
            Context context2 = requireContext();
            dialog = new Dialog(context2);

            dialog.setContentView(R.layout.subscription_check_dialog);
            // Wrap-content size with a transparent window background, so only the layout's own
            // card shape is visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Back and outside taps do not close the dialog; only the close text or the button
            // listener can.
            dialog.setCancelable(false);

            buttonCard = dialog.findViewById(R.id.button_card);
            dialogText = dialog.findViewById(R.id.desc_text);
            buttonText = dialog.findViewById(R.id.button_text);
            animationView = dialog.findViewById(R.id.animation_view);
            titleText = dialog.findViewById(R.id.title_text);
            // Code 0 is for the main button and code 1 for the close text; bindSubscriptionDialog
            // later replaces the button's listener.
            buttonCard.setOnClickListener(new SubscribeDialogClickListener(this, 0));

            View closeButton = dialog.findViewById(R.id.close_text);
            closeButton.setOnClickListener(new SubscribeDialogClickListener(this, 1));
        }
        // The status check reports back through MicrophonePopup with code 1 and this fragment.
        MyApplication.checkSubscriptionStatus(requireActivity(), new MicrophonePopup(this, 1));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing the dialog with the view keeps it from staying on screen after the fragment's
        // view is gone.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current list is saved under the same "list" key used for the arguments.
        outState.putParcelableArrayList("list", items);
    }

    @Override
    public void onNotesSelected(ToppersNotesModel note, String notesUrl) {
        try {
            // When offline, a three-second info snackbar is shown and neither a download nor an
            // event happens.
            if (AppUtils.isNetworkAvailable(requireContext())) {
                HashMap noteDownloadParam = new HashMap<>();
                noteDownloadParam.put("page", "t1");
                // The download starts only for a non-empty URL, but the event is still logged; for
                // an empty URL it carries only page and notesUrl.
                if (StringUtils.isNotEmpty(notesUrl)) {
                    ToppersNotesModel notesModel = note;
                    Log.d("t1", "onNoteDownloadClick:" + notesModel.toString());
                    // The entity starts with status "PENDING" and type "pdf", and its language
                    // comes from the stored "My_Lang" value.
                    NoteEntity noteEntity = new NoteEntity(notesModel.getId(), notesModel.getSubjectId(), notesModel.getSubjectName(),
                            notesModel.getChapterTitle(), notesModel.getNotesBy(), notesModel.getNotesUrl(), notesModel.isLocked(),
                            notesModel.getPageCount(), 0L, "pdf", "PENDING", 0, null, MyApplication.getString2("My_Lang"));
                    noteEntity.setUserId(MyApplication.getString2("userId"));
                    noteEntity.setNoteType(notesModel.getNotesType());
                    PdfViewerHelper.startNotesDownload(requireContext(), noteEntity);

                    noteDownloadParam.put("id", notesModel.getId());
                    noteDownloadParam.put("subjectName", notesModel.getSubjectName());
                    noteDownloadParam.put("subjectId", notesModel.getSubjectId());
                    noteDownloadParam.put("chapterTitle", notesModel.getChapterTitle());
                    noteDownloadParam.put("noteType", notesModel.getNotesType());
                    // Booleans and numbers are turned into strings by appending an empty string
                    // before they go into the event map.
                    noteDownloadParam.put("isLocked", notesModel.isLocked() + "");
                    noteDownloadParam.put("pageCount", notesModel.getPageCount() + "");
                    noteDownloadParam.put("size", notesModel.getFileSize() + "");
                }
                noteDownloadParam.put("notesUrl", notesUrl);
                MyApplication.logFirebaseEventWithParams("note_download_click", noteDownloadParam);
            } else {
                AppUtils.showInfoSnackbarDuration(3000, requireView(), getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openNotes(String title, String url, String subTitle, String chapterName, boolean fromTopperNote) {
        try {
            // Non-topper notes open straight in the PDF viewer, while topper notes show the
            // subscription dialog, and only if it was built and is not already showing.
            if (!fromTopperNote) {
                PdfViewerHelper.openPdfViewer(requireContext(), url, title, subTitle, chapterName, false, "");
            } else {
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after onCreateView has built the dialog, because it writes to the dialog views
     * without checking them for null.
     */
    public static void bindSubscriptionDialog(CampaignFragment fragment, SubscriptionCheckDto subscriptionCheckDto) {
        // A null DTO leaves the texts and activityParams as they were, but the button listener is
        // still replaced below with a null DTO.
        if (subscriptionCheckDto != null) {
            if (subscriptionCheckDto.getDialogText() != null) {
                fragment.dialogText.setText(subscriptionCheckDto.getDialogText());
            }
            if (subscriptionCheckDto.getButtonText() != null) {
                fragment.buttonText.setText(subscriptionCheckDto.getButtonText());
            }
            fragment.activityParams = subscriptionCheckDto.getActivityParams();
            // The title is made visible only for a non-empty title; otherwise it keeps the
            // visibility set in the layout.
            if (StringUtils.isNotEmpty(subscriptionCheckDto.getDialogTitle())) {
                fragment.titleText.setVisibility(View.VISIBLE);
                fragment.titleText.setText(subscriptionCheckDto.getDialogTitle());
            }

        }
        if (fragment.activityParams != null) {
            if (fragment.activityParams.containsKey("navigate_to")) {
                // String.valueOf turns a null value into "null", which never matches;
                // "HOME_SCREEN" matches because case is ignored.
                if ("home_screen".equalsIgnoreCase(String.valueOf(fragment.activityParams.get("navigate_to")))) {
                    fragment.animationView.setAnimation(R.raw.reading);
                }
            }
        }
        // Replaces the code-0 listener set in onCreateView with one that carries this DTO under
        // code 6.
        fragment.buttonCard.setOnClickListener(new ActionClickListener(fragment, subscriptionCheckDto, 6));
    }
}
