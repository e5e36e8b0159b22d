/*
 * Shows the steps of an ASAT flow as list rows, each with a step number, two lines of text, a done
 * check and an icon loaded with Glide. Every row click gets an ActionClickListener built over that
 * step. Text sizing runs in two phases chosen by autoSizeApplied. While it is false, each bind
 * turns on uniform autosizing and posts a DeferredAction to run after layout. Once it is true,
 * binds switch autosizing off and apply the stored pixel sizes titleTextSize and subtitleTextSize
 * instead.
 */
package app.adapter;

import android.os.Build;
import androidx.core.widget.AutoSizeableTextView;
import androidx.core.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.DeferredAction;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.asat.ASATActivity;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATStepsInfo;

import util.ViewInflater;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AsatStepsAdapter extends RecyclerView.Adapter
{
    public final ArrayList<ASATStepsInfo> steps;
    public final ASATActivity asatActivity;
    public final androidx.fragment.app.FragmentActivity fragment;
    public final WeakReference<androidx.fragment.app.FragmentActivity> fragmentRef;

    /**
     * Starts at Float.MAX_VALUE. When autoSizeApplied is true it is applied in pixels to
     * subtitleText.
     */
    public float titleTextSize = 3.40282346638528859812e+38F;
    /**
     * Starts at Float.MAX_VALUE and is the pixel size applied to valueText on the fixed-size path.
     */
    public float subtitleTextSize = 3.40282346638528859812e+38F;
    /**
     * Chooses between the autosize path and the fixed-size path in onBindViewHolder; nothing in
     * this class sets it to true.
     */
    public boolean autoSizeApplied;

    public AsatStepsAdapter(androidx.fragment.app.FragmentActivity fragment, ArrayList<ASATStepsInfo> steps, ASATActivity asatActivity)
    {
        this.autoSizeApplied = false;
        this.fragment = fragment;
        // The caller's list is stored as is, not copied, so later changes to it show up once the
        // adapter is notified.
        this.steps = steps;
        this.asatActivity = asatActivity;
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final int getItemCount()
    {
        return this.steps.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        final StatHolder statsViewHolder = (StatHolder)viewHolder;
        ASATStepsInfo stepsInfo = this.steps.get(position);
        // The step number is shown as plain text, so step 3 becomes "3".
        String stepNumberText = String.valueOf(stepsInfo.getStepNumber());
        statsViewHolder.titleText.setText(stepNumberText);
        statsViewHolder.subtitleText.setText(stepsInfo.getStepText1());
        statsViewHolder.valueText.setText(stepsInfo.getStepText2());
        // Reset to GONE first because holders are recycled; without this, a row reused from a done
        // step would keep showing its check.
        statsViewHolder.iconB.setVisibility(View.GONE);
        if (stepsInfo.isDone()) {
            statsViewHolder.iconB.setVisibility(View.VISIBLE);
        }

        // The placeholder depends on the step number: 1 uses ill_asat_circle_2, 2 uses
        // ill_asat_circle_3 and 3 uses ill_asat_icon_2. Any other number falls back to
        // ill_asat_circle_2.
        int placeholderRes = R.drawable.ill_asat_circle_2;
        if (stepsInfo.getStepNumber() != 1) {
            if (stepsInfo.getStepNumber() == 2) {
                placeholderRes = R.drawable.ill_asat_circle_3;
            } else if (stepsInfo.getStepNumber() == 3) {
                placeholderRes = R.drawable.ill_asat_icon_2;
            }
        }

        // The same drawable serves as the placeholder while loading and as the error image, and
        // Glide.with(fragment) ties the request to that activity's lifecycle.
        com.bumptech.glide.Glide.with(this.fragment).load(stepsInfo.getIcon()).error(placeholderRes).placeholder(placeholderRes).into(statsViewHolder.iconA);

        // A new listener is made on each bind and carries the current step, so a recycled row
        // never fires for its old step.
        statsViewHolder.itemView.setOnClickListener(new ActionClickListener(0, this, stepsInfo));

        if (!autoSizeApplied) {
            // Apply autosize initially
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(statsViewHolder.subtitleText, 12, 19, 1, TypedValue.COMPLEX_UNIT_SP);
            // Sizes are in sp with 1 sp steps: the subtitle ranges from 12 to 19 and the value
            // from 6 to 14.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(statsViewHolder.valueText, 6, 14, 1, TypedValue.COMPLEX_UNIT_SP);

            // Adjust after layout
            statsViewHolder.subtitleText.post(new DeferredAction(this, statsViewHolder, position, 4));
        } else {
            // Apply saved autosize
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // Autosizing has to be off before setTextSize, since TextView ignores setTextSize
                // while autosize is enabled. Below O_MR1 this works only for views implementing
                // AutoSizeableTextView.
                statsViewHolder.subtitleText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            } else if (statsViewHolder.subtitleText instanceof AutoSizeableTextView) {
                ((AutoSizeableTextView) statsViewHolder.subtitleText).setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            }
            // COMPLEX_UNIT_PX means the stored sizes are raw pixels and get no further density
            // scaling.
            statsViewHolder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                statsViewHolder.valueText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            } else if (statsViewHolder.valueText instanceof AutoSizeableTextView) {
                ((AutoSizeableTextView) statsViewHolder.valueText).setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            }
            // valueText is fixed from subtitleTextSize, after the same version check has switched
            // its autosize off.
            statsViewHolder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each holder's views are looked up once here, so later binds reuse them without further
        // findViewById calls.
        View asatItem = ViewInflater.inflate(parent, R.layout.asat_single_item, parent, false);
        StatHolder statsViewHolder = new StatHolder(asatItem);
        statsViewHolder.titleText = asatItem.findViewById(R.id.tv_asat_title);
        statsViewHolder.subtitleText = asatItem.findViewById(R.id.tv_asat_subtitle);
        statsViewHolder.valueText = asatItem.findViewById(R.id.tv_asat_value);
        statsViewHolder.iconA = asatItem.findViewById(R.id.asat_icon);
        statsViewHolder.iconB = asatItem.findViewById(R.id.asat_checked);
        return statsViewHolder;
    }
}
