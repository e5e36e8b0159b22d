package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.helper.LocaleContextWrapper;

/**
 * Both onAttach overloads forward to onContextAttached, so subclasses hook attachment through that
 * method.
 */
public abstract class ContextAwareFragment extends Fragment {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        onContextAttached(activity);
    }

    @Override
    public final void onAttach(Context context) {
        // Only super receives the locale-wrapped context. The hook gets the context as passed in.
        super.onAttach(LocaleContextWrapper.wrap(context, MyApplication.applyCurrentLocale()));
        onContextAttached(context);
    }

    public abstract void onContextAttached(Context context);
}
