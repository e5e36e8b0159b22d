/*
 * Turns a failed Google Play services task into the next step for the screen that started it,
 * using kind to tell the task types apart. Kind 0 handles a failed last-known-location fetch on
 * HomeScreen by starting high-accuracy updates. Kind 1 either launches the system resolution
 * dialog through HomeScreen's activityResultLauncher or falls through to its welcome sequence. Any
 * other kind shows an upload-failure toast on EditProfileActivity.
 */
package dorvalio.technologies.doubtbuzzter2.activity

import android.util.Log
import android.widget.Toast
import dorvalio.technologies.doubtbuzzter2.MyApplication
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity

class TaskFailureListener(val target: AppCompatActivity, val kind: Int) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 require target to be a HomeScreen; any other activity fails the
                // cast with a ClassCastException.
                val screen = target as HomeScreen
                Log.d("HomeScreen", "--> fetchLastKnownLocation: Failure")
                screen.startHighAccuracyLocationUpdates()
            }

            1 -> {
                val screen = target as HomeScreen
                // Only a ResolvableApiException carries a status with an intent sender to resolve. Any other
                // failure goes straight to the welcome sequence.
                if (exception is ResolvableApiException) {
                    // A missing denial count reads as 0.
                    val currentCount = MyApplication.dataPrefs.getInt("user_location_denial_count", 0)

                    // Resolution is offered while the denial count is at most
                    // denialCountBeforeSettings; above that, the user goes on to the welcome
                    // sequence.
                    if (currentCount <= HomeScreen.denialCountBeforeSettings) {
                        // Asks the user to resolve the failure through the exception's pending intent.
                        val resolutionRequest = IntentSenderRequest.Builder(exception.resolution).build()

                        screen.activityResultLauncher.launch(resolutionRequest)
                    } else {
                        screen.handleWelcomeSequence()
                    }
                } else {
                    screen.handleWelcomeSequence()
                }
            }

            else -> {
                // Every kind other than 0 and 1 requires an EditProfileActivity target.
                val activity = target as EditProfileActivity
                Toast.makeText(activity, "Upload failed: ${exception.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
