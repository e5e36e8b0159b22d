package app.ui;

/**
 * Marks the host of the test question fragments (MockQuestionFInal implements it; the root
 * QuestionFragment and TestSeriesQuestionFragment keep it on attach). Declares no methods.
 */
public interface MockSubmitListener {
}
