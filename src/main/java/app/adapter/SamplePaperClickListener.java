/*
 * Forwards a click on a sample paper to the SamplePaperListFragment that hosts the owning
 * MultiTypeAdapter3, either opening the paper or starting its download. The three-argument
 * constructor takes the mode from the caller; the row-index form fixes mode 1, the download path.
 * The host is cast on every click, so the adapter's host must be that fragment type or the click
 * throws ClassCastException.
 */
package app.adapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.SamplePaperModel;

import dorvalio.technologies.doubtbuzzter2.fragments.SamplePaperListFragment;

public final class SamplePaperClickListener implements View.OnClickListener {
    public final MultiTypeAdapter3 owner;
    public final SamplePaperModel paper;
    public final int mode;


    @Override
    public void onClick(View view) {
        // Mode 0 and every unlisted mode open the paper, passing its title, download link, notes
        // type, subject and locked flag to the fragment.
        switch (mode) {
            case 0:
                MultiTypeAdapter3 owner = this.owner;
                owner.getClass();
                SamplePaperModel paper = this.paper;
                String title = paper.getTitle();
                String downloadLink = paper.getDownloadLink();
                String notesType = paper.getNotesType();
                String subject = paper.getSubject();
                boolean locked = paper.isLocked();
                ((SamplePaperListFragment) owner.host).openSamplePaper(title, downloadLink, notesType, subject, locked);
                break;
            // Mode 1 hands the whole model and its download link to the fragment's download
            // handler.
            case 1:
                MultiTypeAdapter3 owner2 = this.owner;
                owner2.getClass();
                SamplePaperModel paper2 = this.paper;
                String downloadLink2 = paper2.getDownloadLink();
                paper2.isLocked();
                ((SamplePaperListFragment) owner2.host).downloadSamplePaper(paper2, downloadLink2);
                break;
            default:
                MultiTypeAdapter3 owner3 = this.owner;
                owner3.getClass();
                SamplePaperModel paper3 = this.paper;
                String title2 = paper3.getTitle();
                String downloadLink3 = paper3.getDownloadLink();
                String notesType2 = paper3.getNotesType();
                String subject2 = paper3.getSubject();
                boolean locked2 = paper3.isLocked();
                ((SamplePaperListFragment) owner3.host).openSamplePaper(title2, downloadLink3, notesType2, subject2, locked2);

        }
    }

    public SamplePaperClickListener(MultiTypeAdapter3 owner, SamplePaperModel paper, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.paper = paper;
    }
    /**
     * Download-only form: the mode is always 1, whatever row index is given.
     */
    public SamplePaperClickListener(MultiTypeAdapter3 owner, int rowIndex, SamplePaperModel paper) {
        this.mode = 1;
        this.owner = owner;
        this.paper = paper;
    }
}
