package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * kind 0 resets the suggestions. Every other kind clears both selectedPlace and pendingPlaceId, so
 * no stale place stays chosen after a failed lookup.
 */
public final class FailureHandler implements OnFailureListener {
    public final int kind;
    public final UserDetailsFragment fragment;

    public FailureHandler(UserDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception e) {
        UserDetailsFragment f = fragment;
        switch (kind) {
            case 0:
                f.resetSuggestions();
                break;
            default:
                f.selectedPlace = null;
                f.pendingPlaceId = null;
                // The toast is shown only while attached, since requireContext throws otherwise.
                if (f.isAdded()) {
                    Toast.makeText(f.requireContext(), "Failed to fetch place details", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
