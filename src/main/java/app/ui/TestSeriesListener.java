package app.ui;

import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;

/**
 * Question access by index, navigation, option selection, review, submission and time-out for a
 * test series.
 */
public interface TestSeriesListener {
    int getCurrentIndex();

    TestSeriesQuestionDto getQuestion(int i);

    void onClearAnswer();

    void onFinish();

    void onNextQuestion();

    void onOptionSelected(int i);

    void onPreviousQuestion();

    void onReviewStart();

    void onSubmitTest();

    void onTimeUp();

    void setSelectedOption(int i);
}
