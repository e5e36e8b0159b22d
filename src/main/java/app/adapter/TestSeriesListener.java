/*
 * Callbacks a test series list raises for set click, selection and retry.
 */
package app.adapter;

import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;

public interface TestSeriesListener {
    void onSetClicked(TestSeriesSetDto setDto, int position);
    void onSetSelected(TestSeriesSetDto setDto);

    void onRetry();
}
