/*
 * Tracks five tooltip states, each a MutableLiveData holding a TooltipStatusDto, or null when that
 * tooltip is not due. updateTooltips asks TooltipHelper which tooltips should show, stamps
 * currentFragment into the kept statuses and clears the rest. The advance methods swap an active,
 * unfinished upload or review status for a fresh one after markShown, and resetTooltips puts a new
 * status in every slot. All of them call setValue, so they must run on the main thread.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

public final class TooltipViewModel extends AndroidViewModel {

    public final MutableLiveData clickHereTooltip;
    public final MutableLiveData optionTooltip;
    public final MutableLiveData submitTooltip;
    public final MutableLiveData uploadTooltip;
    public final MutableLiveData reviewTooltip;
    /**
     * Holds -1 until updateTooltips runs, then index plus one, so index 0 gives 1.
     */
    public int currentFragment = -1;

    public TooltipViewModel(Application application) {
        super(application);
        clickHereTooltip = new MutableLiveData();
        optionTooltip = new MutableLiveData();
        submitTooltip = new MutableLiveData();
        uploadTooltip = new MutableLiveData();
        reviewTooltip = new MutableLiveData();
    }

    /**
     * Nothing happens when the review slot holds null, as after updateTooltips cleared it;
     * shouldShow is still called first because it leads the condition.
     */
    public final void advanceReviewTooltip(FragmentActivity fragment) {
        TooltipStatusDto status = (TooltipStatusDto) reviewTooltip.getValue();
        if (TooltipHelper.getInstance().shouldShow(TooltipType.REVIEW, fragment) && status != null && !status.isFinished() && status.isActive()) {
            TooltipHelper.getInstance().markShown();
            // The new status carries only currentFragment; its other fields take the
            // TooltipStatusDto defaults.
            TooltipStatusDto tooltipStatusDto = new TooltipStatusDto();
            tooltipStatusDto.setCurrentFragment(currentFragment);
            reviewTooltip.setValue(tooltipStatusDto);
        }
    }


    /**
     * Same rules as advanceReviewTooltip, applied to the upload slot.
     */
    public final void advanceUploadTooltip(FragmentActivity fragment) {
        TooltipStatusDto status = (TooltipStatusDto) uploadTooltip.getValue();
        if (TooltipHelper.getInstance().shouldShow(TooltipType.UPLOAD, fragment) && status != null && !status.isFinished() && status.isActive()) {
            TooltipHelper.getInstance().markShown();
            TooltipStatusDto tooltipStatusDto = new TooltipStatusDto();
            tooltipStatusDto.setCurrentFragment(currentFragment);
            uploadTooltip.setValue(tooltipStatusDto);
        }
    }

    public final void updateTooltips(int index, BasePopUpActivity basePopUpActivity) {
        this.currentFragment = index + 1;

        // One status object is carried from tooltip to tooltip; it is only replaced where a tooltip already holds a value
        TooltipStatusDto status = new TooltipStatusDto();

        // clickHereTooltip logic
        // Click-here stays visible whenever the option tooltip is due as well.
        if (TooltipHelper.getInstance().shouldShow(TooltipType.CLICK_HERE, basePopUpActivity) ||
                TooltipHelper.getInstance().shouldShow(TooltipType.OPTION, basePopUpActivity)) {

            // An existing status object is updated in place and set again, so observers are
            // notified of the new fragment.
            if(clickHereTooltip.getValue()!=null) status = (TooltipStatusDto) clickHereTooltip.getValue();
            status.setCurrentFragment(currentFragment);
            clickHereTooltip.setValue(status);

        } else {
            clickHereTooltip.setValue(null);
        }

        // optionTooltip logic
        if (TooltipHelper.getInstance().shouldShow(TooltipType.OPTION, basePopUpActivity)) {
            // If the option slot is null, status is still the object left by the click-here block;
            // for example, click-here holding A and option null leaves both slots holding A, so
            // later edits to one show in the other.
            if(optionTooltip.getValue()!=null) status = (TooltipStatusDto) optionTooltip.getValue();

            status.setCurrentFragment(currentFragment);
            optionTooltip.setValue(status);
        } else {
            optionTooltip.setValue(null);
        }

        // uploadTooltip logic
        if (TooltipHelper.getInstance().shouldShow(TooltipType.UPLOAD, basePopUpActivity)) {

            // Same carry-over: a null upload slot takes whatever status the last kept tooltip
            // above left behind.
            if(uploadTooltip.getValue()!=null) status = (TooltipStatusDto) uploadTooltip.getValue();

            status.setCurrentFragment(currentFragment);
            uploadTooltip.setValue(status);
        } else {
            uploadTooltip.setValue(null);
        }

        // reviewTooltip logic
        if (TooltipHelper.getInstance().shouldShow(TooltipType.REVIEW, basePopUpActivity)) {

            if(reviewTooltip.getValue()!=null) status = (TooltipStatusDto) reviewTooltip.getValue();

            status.setCurrentFragment(currentFragment);
            reviewTooltip.setValue(status);
        } else {
            // A null review slot makes a later advanceReviewTooltip call do nothing until a status
            // is set again.
            reviewTooltip.setValue(null);
        }

        // submitTooltip logic
        if (TooltipHelper.getInstance().shouldShow(TooltipType.SUBMIT, basePopUpActivity)) {

            if(submitTooltip.getValue()!=null) status = (TooltipStatusDto) submitTooltip.getValue();

            status.setCurrentFragment(currentFragment);
            submitTooltip.setValue(status);
        } else {
            submitTooltip.setValue(null);
        }
    }

    public final void resetTooltips() {
        // Each slot gets its own new object, unlike updateTooltips, which may share one between
        // slots.
        clickHereTooltip.setValue(new TooltipStatusDto());
        uploadTooltip.setValue(new TooltipStatusDto());
        reviewTooltip.setValue(new TooltipStatusDto());
        submitTooltip.setValue(new TooltipStatusDto());
        optionTooltip.setValue(new TooltipStatusDto());
    }

}
