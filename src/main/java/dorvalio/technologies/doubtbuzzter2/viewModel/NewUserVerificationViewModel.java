package dorvalio.technologies.doubtbuzzter2.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * Whether the signed-in user is a known (registered) user, as the locally saved profile says.
 * refresh() re-reads it after the language screen or the profile screen saved the user.
 */
public final class NewUserVerificationViewModel extends AndroidViewModel {
    /** True once a user id is saved on this device. */
    public final MutableLiveData<Boolean> verified = new MutableLiveData<>();

    public NewUserVerificationViewModel(Application application) {
        super(application);
        refresh();
    }

    public final void refresh() {
        String userId = MyApplication.getString2("userId");
        verified.setValue(userId != null && !userId.isEmpty());
    }
}
