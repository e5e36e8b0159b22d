package dorvalio.technologies.doubtbuzzter2.viewModel;

import android.app.Application;

import androidx.fragment.app.I_2;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.E_2;
import androidx.lifecycle.G_2;

import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

public final class TooltipViewModel extends AndroidViewModel {

    /**
     * Each holder carries a TooltipStatusDto, or null when updateTooltips finds that tooltip
     * should not show.
     */
    public final G_2 clickHereTooltip;
    public final G_2 optionTooltip;
    public final G_2 submitTooltip;
    public final G_2 uploadTooltip;
    public final G_2 reviewTooltip;
    /**
     * Stays -1 until updateTooltips runs, then holds index + 1.
     */
    public int currentFragment = -1;

    public TooltipViewModel(Application application) {
        super(application);
        clickHereTooltip = new G_2();
        optionTooltip = new G_2();
        submitTooltip = new G_2();
        uploadTooltip = new G_2();
        reviewTooltip = new G_2();
    }

    /**
     * Advances only when the helper allows REVIEW and the current status is non-null, active and
     * unfinished. The new status keeps just the current fragment, and any other field falls back
     * to the TooltipStatusDto defaults.
     */
    public final void advanceReviewTooltip(I_2 fragment) {
        E_2 reviewTooltipStatus = reviewTooltip;
        TooltipStatusDto status = (TooltipStatusDto) reviewTooltipStatus.d();
        if (TooltipHelper.getInstance().shouldShow(TooltipType.REVIEW, fragment) && status != null && !status.isFinished() && status.isActive()) {
            TooltipHelper.getInstance().markShown();
            TooltipStatusDto tooltipStatusDto = new TooltipStatusDto();
            tooltipStatusDto.setCurrentFragment(currentFragment);
            reviewTooltipStatus.l(tooltipStatusDto);
        }
    }


    /**
     * Follows the same rules as advanceReviewTooltip, for the UPLOAD tooltip.
     */
    public final void advanceUploadTooltip(I_2 fragment) {
        E_2 uploadTooltipStatus = uploadTooltip;
        TooltipStatusDto status = (TooltipStatusDto) uploadTooltipStatus.d();
        if (TooltipHelper.getInstance().shouldShow(TooltipType.UPLOAD, fragment) && status != null && !status.isFinished() && status.isActive()) {
            TooltipHelper.getInstance().markShown();
            TooltipStatusDto tooltipStatusDto = new TooltipStatusDto();
            tooltipStatusDto.setCurrentFragment(currentFragment);
            uploadTooltipStatus.l(tooltipStatusDto);
        }
    }

    public final void updateTooltips(int index, BasePopUpActivity basePopUpActivity) {
        // Index 0 gives currentFragment 1.
        this.currentFragment = index + 1;

        // One status object is carried from tooltip to tooltip; it is only replaced where a tooltip already holds a value
        TooltipStatusDto status = new TooltipStatusDto();

        // clickHereTooltip logic
        E_2 clickStatus = clickHereTooltip;
        // Click-here stays visible whenever the option tooltip is due as well.
        if (TooltipHelper.getInstance().shouldShow(TooltipType.CLICK_HERE, basePopUpActivity) ||
                TooltipHelper.getInstance().shouldShow(TooltipType.OPTION, basePopUpActivity)) {

            // If this holder is empty, the fresh object goes in, and later empty holders then get
            // the same instance, so a change made through one shows in the others.
            if(clickStatus.d()!=null) status = (TooltipStatusDto) clickStatus.d();
            status.setCurrentFragment(currentFragment);
            clickStatus.l(status);

        } else {
            clickStatus.l(null);
        }

        // optionTooltip logic
        E_2 optionStatus = optionTooltip;
        if (TooltipHelper.getInstance().shouldShow(TooltipType.OPTION, basePopUpActivity)) {
            // Order matters here, because an empty option holder picks up whatever object the
            // click-here step left in status.
            if(optionStatus.d()!=null) status = (TooltipStatusDto) optionStatus.d();

            status.setCurrentFragment(currentFragment);
            optionStatus.l(status);
        } else {
            optionStatus.l(null);
        }

        // uploadTooltip logic
        E_2 uploadStatus = uploadTooltip;
        if (TooltipHelper.getInstance().shouldShow(TooltipType.UPLOAD, basePopUpActivity)) {

            if(uploadStatus.d()!=null) status = (TooltipStatusDto) uploadStatus.d();

            status.setCurrentFragment(currentFragment);
            uploadStatus.l(status);
        } else {
            uploadStatus.l(null);
        }

        // reviewTooltip logic
        E_2 reviewStatus = reviewTooltip;
        if (TooltipHelper.getInstance().shouldShow(TooltipType.REVIEW, basePopUpActivity)) {

            if(reviewStatus.d()!=null) status = (TooltipStatusDto) reviewStatus.d();

            status.setCurrentFragment(currentFragment);
            reviewStatus.l(status);
        } else {
            reviewStatus.l(null);
        }

        // submitTooltip logic
        E_2 submitStatus = submitTooltip;
        if (TooltipHelper.getInstance().shouldShow(TooltipType.SUBMIT, basePopUpActivity)) {

            if(submitStatus.d()!=null) status = (TooltipStatusDto) submitStatus.d();

            status.setCurrentFragment(currentFragment);
            submitStatus.l(status);
        } else {
            submitStatus.l(null);
        }
    }

    /**
     * After a reset every holder is non-null, so the advance methods then depend only on isActive
     * and isFinished.
     */
    public final void resetTooltips() {
        clickHereTooltip.l(new TooltipStatusDto());
        uploadTooltip.l(new TooltipStatusDto());
        reviewTooltip.l(new TooltipStatusDto());
        submitTooltip.l(new TooltipStatusDto());
        optionTooltip.l(new TooltipStatusDto());
    }

}
