/*
 * Handles completion of a Firestore document read on the edit-profile screen. On success it reads
 * the Points and FreeDoubts counts from the document and builds a non-cancellable result dialog
 * that shows both counts, with the given message as its title. It then wires the dialog's two
 * cards: one to EditProfileClickListener2 and one to ProfileSaveClickListener, which receives the
 * title, layout, progress bar and both counts. A failed task, or any exception while reading or
 * building, closes the progress dialog and shows the failed_to_send_otp toast instead.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Locale;

import com.google.firebase.firestore.DocumentSnapshot;

public final class RewardResultListener implements OnCompleteListener {

    public final EditProfileActivity activity;
    public final String message;

    public RewardResultListener(EditProfileActivity editProfileActivity, String str) {
        this.activity = editProfileActivity;
        this.message = str;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        String str = this.message;
        int i = EditProfileActivity.NO_VALUE;
        EditProfileActivity editProfileActivity = this.activity;
        editProfileActivity.getClass();
        // The failed-task path and the catch end the same way, so the user sees one message for
        // any failure.
        if (task.isSuccessful()) {
            try {
                int points = 0;
                int freeDoubts = 0;
                // getData() returns null for a document that does not exist, and the lookup below
                // then throws and ends in the catch.
                DocumentSnapshot result = (DocumentSnapshot) task.getResult();
                // Dismissed before any parsing, so the progress dialog closes on every path; the
                // catch dismisses it a second time.
                editProfileActivity.progressDialog.dismiss();
                // A missing key leaves its count at 0. Values are parsed from toString() as whole
                // numbers, so a value such as "5.0" throws and ends in the catch, which shows a toast.
                if (result.getData().get("Points") != null) {
                    points = Integer.parseInt(result.getData().get("Points").toString());
                    Log.i("CALLING ", "Points gain is to be " + points);
                }
                if (result.getData().get("FreeDoubts") != null) {
                    freeDoubts = Integer.parseInt(result.getData().get("FreeDoubts").toString());
                    Log.i("CALLING ", "Doubt gain is to be " + freeDoubts);
                }
                // Each run replaces the photoDialog field with a new dialog, so later code that
                // uses the field reaches this one.
                editProfileActivity.photoDialog = new Dialog(editProfileActivity);
                editProfileActivity.photoDialog.setContentView(R.layout.dialog_success_failure);
                editProfileActivity.photoDialog.getWindow().setBackgroundDrawable(editProfileActivity.getDrawable(R.drawable.status_dialog_bg));
                editProfileActivity.photoDialog.getWindow().setLayout(-1, -2);
                // Back presses and outside taps do not close this dialog, so only its cards act on
                // it.
                editProfileActivity.photoDialog.setCancelable(false);
                TextView closeButton = (TextView) editProfileActivity.photoDialog.findViewById(R.id.btnClose);
                TextView tryAgainText = (TextView) editProfileActivity.photoDialog.findViewById(R.id.tvTryAgain);
                CardView backCard = (CardView) editProfileActivity.photoDialog.findViewById(R.id.cvBack);
                CardView tryAgainCard = (CardView) editProfileActivity.photoDialog.findViewById(R.id.cvTryAgain);
                TextView doubtPointText = (TextView) editProfileActivity.photoDialog.findViewById(R.id.tvDoubtPoint);
                TextView descriptionText = (TextView) editProfileActivity.photoDialog.findViewById(R.id.tvDescription);
                TextView titleText = (TextView) editProfileActivity.photoDialog.findViewById(R.id.tvTitle);
                CardView checkBoxCard = (CardView) editProfileActivity.photoDialog.findViewById(R.id.cvCheckBox);
                ProgressBar progressBar = (ProgressBar) editProfileActivity.photoDialog.findViewById(R.id.progressBar);
                LinearLayout linearLayout = (LinearLayout) editProfileActivity.photoDialog.findViewById(R.id.mainLayout);
                // The checkbox and description are hidden and the points line is shown, which
                // turns the shared success/failure layout into a reward message.
                checkBoxCard.setVisibility(View.GONE);
                doubtPointText.setVisibility(View.VISIBLE);
                descriptionText.setVisibility(View.GONE);
                titleText.setText(str);
                // For points 10 and freeDoubts 2, the line reads the you_earned text, 10, the and
                // text, 2, and then free_doubts_last, joined by single spaces with digits
                // formatted for the default locale.
                doubtPointText.setText(String.format(Locale.getDefault(), "%s %d %s %d %s", editProfileActivity.getString(R.string.you_earned), Integer.valueOf(points), editProfileActivity.getString(R.string.and), Integer.valueOf(freeDoubts), editProfileActivity.getString(R.string.free_doubts_last)));
                closeButton.setText(editProfileActivity.getString(R.string.cancel_msg));
                // The try-again text is relabelled with the close string, and the close button
                // shows the cancel string.
                tryAgainText.setText(editProfileActivity.getString(R.string.close));
                editProfileActivity.photoDialog.show();
                tryAgainCard.setOnClickListener(new EditProfileClickListener2(editProfileActivity, 0));
                // The counts passed here are the values shown in the dialog, which are 0 for any
                // missing key.
                backCard.setOnClickListener(new ProfileSaveClickListener(editProfileActivity, str, linearLayout, progressBar, points, freeDoubts));
            } catch (Exception unused) {
                editProfileActivity.progressDialog.dismiss();
                Toast.makeText(editProfileActivity.getApplicationContext(), editProfileActivity.getString(R.string.failed_to_send_otp), Toast.LENGTH_SHORT).show();
            }
        } else {
            editProfileActivity.progressDialog.dismiss();
            Toast.makeText(editProfileActivity.getApplicationContext(), editProfileActivity.getString(R.string.failed_to_send_otp), Toast.LENGTH_SHORT).show();
        }
    }
}
