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

    /**
     * Each holder carries a TooltipStatusDto, or null when updateTooltips finds that tooltip
     * should not show.
     */
    public final MutableLiveData clickHereTooltip;
    public final MutableLiveData optionTooltip;
    public final MutableLiveData submitTooltip;
    public final MutableLiveData uploadTooltip;
    public final MutableLiveData reviewTooltip;
    /**
     * Stays -1 until updateTooltips runs, then holds index + 1.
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
     * Advances only when the helper allows REVIEW and the current status is non-null, active and
     * unfinished. The new status keeps just the current fragment, and any other field falls back
     * to the TooltipStatusDto defaults.
     */
    public final void advanceReviewTooltip(FragmentActivity fragment) {
        MutableLiveData reviewTooltipStatus = reviewTooltip;
        TooltipStatusDto status = (TooltipStatusDto) reviewTooltipStatus.getValue();
        if (TooltipHelper.getInstance().shouldShow(TooltipType.REVIEW, fragment) && status != null && !status.isFinished() && status.isActive()) {
            TooltipHelper.getInstance().markShown();
            TooltipStatusDto tooltipStatusDto = new TooltipStatusDto();
            tooltipStatusDto.setCurrentFragment(currentFragment);
            reviewTooltipStatus.setValue(tooltipStatusDto);
        }
    }


    /**
     * Follows the same rules as advanceReviewTooltip, for the UPLOAD tooltip.
     */
    public final void advanceUploadTooltip(FragmentActivity fragment) {
        MutableLiveData uploadTooltipStatus = uploadTooltip;
        TooltipStatusDto status = (TooltipStatusDto) uploadTooltipStatus.getValue();
        if (TooltipHelper.getInstance().shouldShow(TooltipType.UPLOAD, fragment) && status != null && !status.isFinished() && status.isActive()) {
            TooltipHelper.getInstance().markShown();
            TooltipStatusDto tooltipStatusDto = new TooltipStatusDto();
            tooltipStatusDto.setCurrentFragment(currentFragment);
            uploadTooltipStatus.setValue(tooltipStatusDto);
        }
    }

    public final void updateTooltips(int index, BasePopUpActivity basePopUpActivity) {
        // Index 0 gives currentFragment 1.
        this.currentFragment = index + 1;

        // One status object is carried from tooltip to tooltip; it is only replaced where a tooltip already holds a value
        TooltipStatusDto status = new TooltipStatusDto();

        // clickHereTooltip logic
        MutableLiveData clickStatus = clickHereTooltip;
        // Click-here stays visible whenever the option tooltip is due as well.
        if (TooltipHelper.getInstance().shouldShow(TooltipType.CLICK_HERE, basePopUpActivity) ||
                TooltipHelper.getInstance().shouldShow(TooltipType.OPTION, basePopUpActivity)) {

            // If this holder is empty, the fresh object goes in, and later empty holders then get
            // the same instance, so a change made through one shows in the others.
            if(clickStatus.getValue()!=null) status = (TooltipStatusDto) clickStatus.getValue();
            status.setCurrentFragment(currentFragment);
            clickStatus.setValue(status);

        } else {
            clickStatus.setValue(null);
        }

        // optionTooltip logic
        MutableLiveData optionStatus = optionTooltip;
        if (TooltipHelper.getInstance().shouldShow(TooltipType.OPTION, basePopUpActivity)) {
            // Order matters here, because an empty option holder picks up whatever object the
            // click-here step left in status.
            if(optionStatus.getValue()!=null) status = (TooltipStatusDto) optionStatus.getValue();

            status.setCurrentFragment(currentFragment);
            optionStatus.setValue(status);
        } else {
            optionStatus.setValue(null);
        }

        // uploadTooltip logic
        MutableLiveData uploadStatus = uploadTooltip;
        if (TooltipHelper.getInstance().shouldShow(TooltipType.UPLOAD, basePopUpActivity)) {

            if(uploadStatus.getValue()!=null) status = (TooltipStatusDto) uploadStatus.getValue();

            status.setCurrentFragment(currentFragment);
            uploadStatus.setValue(status);
        } else {
            uploadStatus.setValue(null);
        }

        // reviewTooltip logic
        MutableLiveData reviewStatus = reviewTooltip;
        if (TooltipHelper.getInstance().shouldShow(TooltipType.REVIEW, basePopUpActivity)) {

            if(reviewStatus.getValue()!=null) status = (TooltipStatusDto) reviewStatus.getValue();

            status.setCurrentFragment(currentFragment);
            reviewStatus.setValue(status);
        } else {
            reviewStatus.setValue(null);
        }

        // submitTooltip logic
        MutableLiveData submitStatus = submitTooltip;
        if (TooltipHelper.getInstance().shouldShow(TooltipType.SUBMIT, basePopUpActivity)) {

            if(submitStatus.getValue()!=null) status = (TooltipStatusDto) submitStatus.getValue();

            status.setCurrentFragment(currentFragment);
            submitStatus.setValue(status);
        } else {
            submitStatus.setValue(null);
        }
    }

    /**
     * After a reset every holder is non-null, so the advance methods then depend only on isActive
     * and isFinished.
     */
    public final void resetTooltips() {
        clickHereTooltip.setValue(new TooltipStatusDto());
        uploadTooltip.setValue(new TooltipStatusDto());
        reviewTooltip.setValue(new TooltipStatusDto());
        submitTooltip.setValue(new TooltipStatusDto());
        optionTooltip.setValue(new TooltipStatusDto());
    }

}
