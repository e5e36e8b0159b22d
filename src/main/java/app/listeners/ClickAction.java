/*
 * Routes a view click to one of three actions chosen by an integer kind, casting the untyped
 * target and payload to the types that kind expects. Kind 1 passes a model's video URL to an
 * adapter's callback, kind 2 opens ZoomImageActivity for an image URL, and every other kind shows
 * a date picker on the fragment's activity.
 */
package app.listeners;



import app.adapter.OnStringResultListener;
import app.adapter.HomeCardAdapter;


import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import dorvalio.technologies.doubtbuzzter2.activity.QuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ZoomImageActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.AnalyticsFragment;
import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;

import com.google.android.material.datepicker.MaterialDatePicker;

public final class ClickAction implements View.OnClickListener {
    /**
     * Selects the branch in onClick; target and payload must match the types that branch casts to,
     * or the click throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClickAction(int kind, Object target, Object payload) {
        this.kind =   kind;
        this.target  =target;
        this.payload =payload;
    }
    @Override
    public final  void  onClick(View p0) {
        switch(this.kind) {
            case 1: {
                // Kind 1 needs target to be a HomeCardAdapter whose callback is an
                // OnStringResultListener, and payload a ToppersHomeScreenModel.
                OnStringResultListener listener = (OnStringResultListener)((HomeCardAdapter)target).callback;
                ToppersHomeScreenModel model = (ToppersHomeScreenModel) payload;
                listener.onResult(model.getVideoUrl());
                break;
            }
            case 2: {

                QuestionActivity activity = (QuestionActivity) target;
                String imgUrl = (String)payload;

                Intent intent = new Intent(activity, ZoomImageActivity.class);

                // The URL is passed under the extra key "Url", so the receiving screen must read
                // that same key.
                intent.putExtra("Url", imgUrl);
                // start activity
                activity.startActivity(intent);
                break;
            }
            // Every kind other than 1 or 2 lands here.
            default  : {
                AnalyticsFragment f = (AnalyticsFragment) target;
                MaterialDatePicker picker = (MaterialDatePicker) payload;

                    // getActivity() returns null once the fragment is detached, so this branch
                    // requires the fragment to be attached when clicked.
                    FragmentManager fm = f.getActivity().getSupportFragmentManager();
                    picker.show(fm, "Tag");

                break;
            }


        }
    }
}
