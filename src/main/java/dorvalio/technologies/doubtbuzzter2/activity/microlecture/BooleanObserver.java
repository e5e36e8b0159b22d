/*
 * Observes Boolean LiveData values and does nothing with each one received.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import androidx.lifecycle.Observer;

public final class BooleanObserver implements Observer<Boolean> {
	@Override
	public final void onChanged(Boolean isError) {
	}
}
