package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.widget.Toast;

import app.playback.PlayerBase;
import com.android.volley.VolleyError;

/**
 * Kind 0 shows the error message as a short toast. Every other kind only dismisses the progress
 * dialog.
 */
public final class ToDoListErrorCallback extends PlayerBase {
    public final int kind;
    public final ToDoListSteps steps;

    public ToDoListErrorCallback(ToDoListSteps toDoListSteps, Context context, int i) {
        super(context, 3);
        this.kind = i;
        this.steps = toDoListSteps;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        switch (this.kind) {
            case 0:
                Toast.makeText(this.steps.getApplicationContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                this.steps.progressDialog.dismiss();
                return;
        }
    }
}
