/*
 * Reacts only when the spinner item at position 1 is selected, and then only writes an endpoint
 * debug log line. All other positions, and an empty selection, do nothing.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

public final class EndpointSpinnerListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(position == 1) {
            MyApplication application = MyApplication.instance;
            Log.d("ContentValues", "setEndointfinal : https://platform-prod.example/platform");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
