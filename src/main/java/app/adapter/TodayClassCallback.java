/*
 * Callbacks a class list raises to its host: a row click with its position, completion, a chosen
 * URL, an error message and retry.
 */
package app.adapter;

import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;

public interface TodayClassCallback {
    void onClassClicked(int position, TodayClassDto cls);
    void onClassCompleted(TodayClassDto cls);
    void onUrlSelected(String url);
    void onError(String message);
    void onRetry();
}
