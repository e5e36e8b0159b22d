/*
 * Reacts to a failed Play services task for UserDetailsFragment, with kind choosing the reaction.
 * Kind 0 resets the suggestions. Any other value clears the chosen and pending place and shows a
 * toast.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureHandler implements OnFailureListener {
    public final int kind;
    public final UserDetailsFragment fragment;

    public FailureHandler(UserDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (kind) {
            case 0:
                fragment.resetSuggestions();
                break;
            default:
                fragment.selectedPlace = null;
                fragment.pendingPlaceId = null;
                // The toast needs a context, so it is skipped once the fragment is detached; the
                // fields are cleared either way.
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.requireContext(), "Failed to fetch place details", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
