/*
 * Click handler for a MultiTypeAdapter3 owner. For mode 0 and any other mode alike, onClick casts
 * the owner's host to SamplePaperListFragment and takes no further step, so a host of another type
 * makes the click throw ClassCastException. Of the constructor's four arguments, only the owner
 * and the mode are kept.
 */
package app.adapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.SamplePaperModel;

import dorvalio.technologies.doubtbuzzter2.fragments.SamplePaperListFragment;

public final class SamplePaperActionListener implements View.OnClickListener {
    public final MultiTypeAdapter3 owner;
    public final int mode;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                MultiTypeAdapter3 multiTypeAdapter31 = this.owner;
                ((SamplePaperListFragment) multiTypeAdapter31.host).getClass();
                break;
            default:
                MultiTypeAdapter3 multiTypeAdapter32 = this.owner;
                ((SamplePaperListFragment) multiTypeAdapter32.host).getClass();
                break;
        }
    }

    public SamplePaperActionListener(MultiTypeAdapter3 owner, int rowIndex, SamplePaperModel paper, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
