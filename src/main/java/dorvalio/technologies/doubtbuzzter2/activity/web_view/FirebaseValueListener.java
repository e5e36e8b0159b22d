package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;


import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListMain;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.ProfileFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.CompetitiveHomeFragment;
import dorvalio.technologies.doubtbuzzter2.model.firebase.rdb.TechnicalErrorPopUp;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

public final class FirebaseValueListener implements ValueEventListener {

    /**
     * 0 is the technical error popup, 1 the home fragment, 2 the profile fragment, and anything
     * else the competitive home fragment; the same value selects the onCancelled log.
     */
    public final int kind;
    public final Object target;

    public FirebaseValueListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void handleError(DatabaseError databaseError) { }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Cancellation only logs, and kind 2 does nothing at all. No branch retries or removes the
        // listener.
        switch(kind) {
            case 0:
                Log.e("WebViewByUrlActivity", "Listener cancelled: " + databaseError.getMessage());
                return;
            case 1:
                Log.e("Firebase", "Error fetching data: " + databaseError.getMessage());
                return;
            case 2: return;
            default:
                Log.e("Firebase", "Error fetching data: " + databaseError.getMessage());
                return;
        }
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        switch(kind) {
            case 0:
                try {
                    // An absent node logs and returns before getValue, so the popup appears only
                    // for existing data.
                    if (!dataSnapshot.exists()) {
                        Log.d("WebViewByUrlActivity", "No model data found.");
                        return;
                    }
                    TechnicalErrorPopUp technicalErrorPopUp = dataSnapshot.getValue(TechnicalErrorPopUp.class);
                    // A failed mapping or a target of the wrong type lands in the catch and is
                    // logged instead of crashing the callback.
                    WebViewByUrlActivity.showTechnicalErrorPopUp((WebViewByUrlActivity) target, technicalErrorPopUp);
                } catch (Exception e) {
                    Log.e("WebViewByUrlActivity", "Error reading poster data", e);
                    e.printStackTrace();
                }
                return;
            case 1:
                if (dataSnapshot.exists()) {
                    try {
                        // The default branch reads the same resource id, so both fragments write
                        // the snapshot string under the same key.
                        String firestoreVisits = ((HomeFragment) target).getString(2132019393);
                        MyApplication.saveData(dataSnapshot.getValue(String.class), firestoreVisits);
                    } catch (Exception e) {
                        Log.d("onDataChange", e.getMessage());
                    }
                }
                return;
            case 2:
                boolean isUserRegistered;
                try {
                    // If the existence check throws, the event is dropped without navigating.
                    isUserRegistered = dataSnapshot.exists();
                } catch (Exception e) {
                    return;
                }
                ProfileFragment profileFragment = (ProfileFragment) target;
                try {
                    if (isUserRegistered) {
                        // The null check covers a handler that was never set, so removal runs only
                        // when there is one.
                        if (profileFragment.contactHandler != null) {
                            MyApplication.getUserRoutineStatusRef().removeEventListener(profileFragment.contactHandler);
                        }
                        Intent in = new Intent(profileFragment.requireActivity(), ToDoListMain.class);
                        in.putExtra("GoToProfileFragment", true);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        profileFragment.startActivity(in);
                    } else {
                        if (profileFragment.contactHandler != null) {
                            MyApplication.getUserRoutineStatusRef().removeEventListener(profileFragment.contactHandler);
                        }
                        Intent in = new Intent(profileFragment.requireActivity(), ToDoListMain.class);
                        in.putExtra("GoToProfileFragment", true);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        profileFragment.startActivity(in);

                        // This runs after startActivity. requireActivity throws if the fragment is
                        // already detached, and the catch below logs that.
                        HomeScreenViewModel2 viewModel = ((MyApplication) profileFragment.requireActivity().getApplication()).primaryViewModel;

                        viewModel.loadProgress(true);
                        viewModel.loadToDoList(true);
                    }
                } catch (Exception e) {
                    Log.e("ProfileFragment", "Error handling registration status", e);
                }
                return;
            default:
                if (dataSnapshot.exists()) {
                    try {
                        String firestoreVisits = ((CompetitiveHomeFragment) target).getString(2132019393);
                        MyApplication.saveData(dataSnapshot.getValue(String.class), firestoreVisits);
                    } catch (Exception e) {
                        Log.d("onDataChange", e.getMessage());
                    }
                }
                return;
        }
    }
}
