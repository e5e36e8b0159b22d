/*
 * Shows one list of sample papers and acts on its rows. onCreate reads the list from the
 * arguments, and onCreateView then uses that list alone to choose between the recycler and the
 * empty view. The adapter is built only when there are papers. The adapter is given this fragment
 * itself, which is how rows reach the open and download methods below. Opening a locked paper
 * needs the host to be SamplePapersActivity. Downloading builds a NoteEntity and hands it to
 * PdfViewerHelper.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import pdf.PdfViewerHelper;
import pdf.PdfViewerHelper;
import util.CollectionUtils;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.SamplePapersActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.SamplePaperModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * One subject's page of SamplePapersActivity: the papers passed under "list" (MultiTypeAdapter3
 * mode 26). A row opens its paper in the PDF viewer, or the screen's subscribe dialog when it is
 * locked; the download button stores it as a note (PdfDownloadService), whose progress
 * NoteStatusObserver writes back into the rows.
 */
public class SamplePaperListFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public MultiTypeAdapter3 adapter;
    /**
     * Raw list from the "list" argument; it stays null when the fragment was created without
     * arguments.
     */
    public ArrayList items;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_campaign, container, false);
        recyclerView = view.findViewById(R.id.rv_list_flip);
        emptyView = view.findViewById(R.id.empty_view);
        // Exactly one of the list and the empty view is visible. With no papers no adapter is
        // created, so adapter stays null for this view.
        if (CollectionUtils.isEmptyList(items)) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Mode 26 is the sample-paper mode of MultiTypeAdapter3; passing this fragment gives
            // the rows their callbacks.
            adapter = new MultiTypeAdapter3(items, this, requireContext(), 26);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    /**
     * A locked paper always shows the host activity's dialog, whatever its link. An unlocked paper
     * opens in the viewer only when its link is non-empty; otherwise the tap does nothing. The
     * cast fails if the host is not SamplePapersActivity.
     */
    public final void openSamplePaper(String title, String downloadLink, String notesType, String subject, boolean locked) {
        if (locked) {
            ((SamplePapersActivity) requireActivity()).loadingDialog.show();
        } else if (StringUtils.isNotEmpty(downloadLink)) {
            PdfViewerHelper.openPdfViewer(requireContext(), downloadLink, title, notesType, subject, false, "");
        }
    }

    /**
     * The note keeps the paper's id, which is how NoteStatusObserver finds the row again.
     */
    public final void downloadSamplePaper(SamplePaperModel paper, String downloadLink) {
        // The network check comes first, so an offline tap shows the 3-second no-internet snackbar
        // even when the link is empty.
        if (!AppUtils.isNetworkAvailable(requireContext())) {
            AppUtils.showInfoSnackbarDuration(3000, requireView(), getString(R.string.no_internet));
            return;
        }
        // An empty link ends the download here without any message.
        if (StringUtils.isEmpty(downloadLink)) {
            return;
        }
        NoteEntity note = new NoteEntity();
        note.setId(paper.getId());
        note.setSubjectName(paper.getSubject());
        note.setChapterTitle(paper.getTitle());
        note.setNotesUrl(downloadLink);
        note.setLocked(paper.isLocked());
        note.setFileType("pdf");
        // Every new note starts as PENDING; the download reports its progress after that.
        note.setStatus("PENDING");
        // The user id and language come from values saved in MyApplication under "userId" and
        // "My_Lang".
        note.setUserId(MyApplication.getString2("userId"));
        note.setNoteType(paper.getNotesType());
        note.setLanguage(MyApplication.getString2("My_Lang"));
        PdfViewerHelper.startNotesDownload(requireContext(), note);
    }
}
