/*
 * Receives tooltip status updates for TestSeriesQuestionFragment through an androidx lifecycle
 * Observer, with one observer instance per tooltip kind. The selector decides which fragment field
 * takes the new value: 0 is submit, 1 is click here, 2 is answer option, 3 is upload, and anything
 * else is review. The value is stored even when it is null, which clears that field. A non-null
 * value is tagged with the matching TooltipType.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

public final class TooltipObserver implements Observer {
    /**
     * Fixed for each observer instance; every value outside 0 to 3 lands in the review field.
     */
    public final int selector;
    public final TestSeriesQuestionFragment fragment;

    public TooltipObserver(TestSeriesQuestionFragment testSeriesQuestionFragment, int i) {
        this.selector = i;
        this.fragment = testSeriesQuestionFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.selector) {
            case 0:
                this.fragment.submitTooltipStatus = (TooltipStatusDto) obj;
                TooltipStatusDto tooltipStatusDto = this.fragment.submitTooltipStatus;
                if (tooltipStatusDto != null) {
                    // The tag is set on the received object itself, so every other holder of that
                    // same object also sees the new type.
                    tooltipStatusDto.setTooltipType(TooltipType.SUBMIT);
                    break;
                }
                break;
            case 1:
                this.fragment.clickTooltipStatus = (TooltipStatusDto) obj;
                TooltipStatusDto tooltipStatusDto2 = this.fragment.clickTooltipStatus;
                if (tooltipStatusDto2 != null) {
                    tooltipStatusDto2.setTooltipType(TooltipType.CLICK_HERE);
                    break;
                }
                break;
            case 2:
                this.fragment.answerTooltipStatus = (TooltipStatusDto) obj;
                TooltipStatusDto tooltipStatusDto3 = this.fragment.answerTooltipStatus;
                if (tooltipStatusDto3 != null) {
                    tooltipStatusDto3.setTooltipType(TooltipType.OPTION);
                    break;
                }
                break;
            case 3:
                this.fragment.uploadTooltipStatus = (TooltipStatusDto) obj;
                TooltipStatusDto tooltipStatusDto4 = this.fragment.uploadTooltipStatus;
                if (tooltipStatusDto4 != null) {
                    tooltipStatusDto4.setTooltipType(TooltipType.UPLOAD);
                    break;
                }
                break;
            default:
                this.fragment.reviewTooltipStatus = (TooltipStatusDto) obj;
                TooltipStatusDto tooltipStatusDto5 = this.fragment.reviewTooltipStatus;
                if (tooltipStatusDto5 != null) {
                    tooltipStatusDto5.setTooltipType(TooltipType.REVIEW);
                    break;
                }
                break;
        }
    }
}
