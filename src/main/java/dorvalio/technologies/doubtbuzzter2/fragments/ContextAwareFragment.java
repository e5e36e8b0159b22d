package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.helper.LocaleContextWrapper;

/**
 * Attachment reaches onContextAttached once, so subclasses hook attachment through that method:
 * from onAttach(Activity) under a host activity, else from onAttach(Context).
 */
public abstract class ContextAwareFragment extends Fragment {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        onContextAttached(activity);
    }

    @Override
    public final void onAttach(Context context) {
        // Only super receives the locale-wrapped context. Under a host activity super has already
        // called onAttach(Activity), which ran the hook.
        super.onAttach(LocaleContextWrapper.wrap(context, MyApplication.applyCurrentLocale()));
        if (getActivity() == null) {
            onContextAttached(context);
        }
    }

    public abstract void onContextAttached(Context context);
}
