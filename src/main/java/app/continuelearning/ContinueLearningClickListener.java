package app.continuelearning;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.adapter.MultiTypeAdapter5;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.competitive.continue_learning.ContinueLearningDto;

/**
 * Tap on a continue-learning card (MultiTypeAdapter5 mode 4). The card names the screen to resume
 * in {@code className} with its {@code activityParams} as extras (String, Integer, Long, Double and
 * Boolean values are carried), the way the how-to cards open screens. Kind 0 is a micro lecture,
 * 1 an adaptive practice level, 2 notes; the kind is logged with the click.
 */
public final class ContinueLearningClickListener implements View.OnClickListener {
    public final MultiTypeAdapter5 adapter;
    public final ContinueLearningDto item;
    public final int kind;

    public ContinueLearningClickListener(MultiTypeAdapter5 adapter, ContinueLearningDto item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        HashMap<String, String> event = new HashMap<>();
        event.put("type", String.valueOf(item.getType()));
        event.put("title", String.valueOf(item.getTitle()));
        event.put("card", kind == 0 ? "MICROLECTURE" : kind == 1 ? "ADAPTIVE_PRACTICE" : "NOTES");
        MyApplication.logFirebaseEventWithParams("continue_learning_card_click", event);
        if (item.getClassName() == null || item.getClassName().isEmpty()) return;
        try {
            Intent intent = new Intent(context, Class.forName(item.getClassName()));
            Map<String, Object> params = item.getActivityParams();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof String) intent.putExtra(entry.getKey(), (String) value);
                    else if (value instanceof Integer) intent.putExtra(entry.getKey(), (Integer) value);
                    else if (value instanceof Long) intent.putExtra(entry.getKey(), (Long) value);
                    else if (value instanceof Double) intent.putExtra(entry.getKey(), (Double) value);
                    else if (value instanceof Boolean) intent.putExtra(entry.getKey(), (Boolean) value);
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("ContinueLearning", "cannot open " + item.getClassName(), e);
        }
    }
}
