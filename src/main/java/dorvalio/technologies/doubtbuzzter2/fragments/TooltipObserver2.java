/*
 * Observes TooltipStatusDto values and stores each one in one of four tooltip fields on
 * QuestionAnswerFragment, chosen by the action given at construction: 0 submit, 1 option, 2
 * upload, and any other value review. A non-null value is also tagged with the matching
 * TooltipType.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

public final class TooltipObserver2 implements Observer {
    /**
     * Selects the target field; values above 2 all go to the review field.
     */
    public final int action;
    public final QuestionAnswerFragment fragment;

    public TooltipObserver2(QuestionAnswerFragment questionAnswerFragment, int i) {
        this.action = i;
        this.fragment = questionAnswerFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.action;
        QuestionAnswerFragment questionAnswerFragment = this.fragment;
        // A null value passes the cast and clears the field, while a value of another type throws
        // ClassCastException.
        TooltipStatusDto tooltipStatusDto = (TooltipStatusDto) obj;
        switch (i) {
            case 0:
                questionAnswerFragment.submitTooltipStatus = tooltipStatusDto;
                // The type is set on the same instance just stored, so the fragment's field sees
                // the tag.
                if (tooltipStatusDto != null) {
                    tooltipStatusDto.setTooltipType(TooltipType.SUBMIT);
                    return;
                }
                return;
            case 1:
                questionAnswerFragment.optionTooltipStatus = tooltipStatusDto;
                if (tooltipStatusDto != null) {
                    tooltipStatusDto.setTooltipType(TooltipType.OPTION);
                    return;
                }
                return;
            case 2:
                questionAnswerFragment.uploadTooltipStatus = tooltipStatusDto;
                if (tooltipStatusDto != null) {
                    tooltipStatusDto.setTooltipType(TooltipType.UPLOAD);
                    return;
                }
                return;
            default:
                questionAnswerFragment.reviewTooltipStatus = tooltipStatusDto;
                if (tooltipStatusDto != null) {
                    tooltipStatusDto.setTooltipType(TooltipType.REVIEW);
                    return;
                }
                return;
        }
    }
}
