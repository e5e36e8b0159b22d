/*
 * Logs how large each fragment's saved-state bundle is. onFragmentSaveInstanceState stores the
 * bundle per fragment while enabled is true. The next stop or destroy callback for that fragment
 * takes the bundle out and prints a TooLargeTool breakdown through the Android log. The fragment's
 * arguments are broken down too when they are present.
 */
package app.sizelog

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.log.AndroidLogger
import com.gu.toolargetool.TooLargeTool

internal class FragmentSaveStateLogger(
  private val formatter: AppLogFormatter,
  private val logger: AppLogger
) : FragmentManager.FragmentLifecycleCallbacks() {

  private val pendingBundles = hashMapOf<Fragment, Bundle?>()
  var enabled = true

  override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
    logSavedStateSize(f, fm)
  }

  override fun onFragmentSaveInstanceState(
    fm: FragmentManager,
    f: Fragment,
    bundle: Bundle?
  ) {
    if (enabled) {
      pendingBundles[f] = bundle
    }
  }

  override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
    logSavedStateSize(f, fm)
  }

  private fun logSavedStateSize(f: Fragment, fm: FragmentManager) {
    logger.let {
      // Removing the entry means each stored bundle is logged at most once, so a destroy that
      // follows a stop finds nothing to log.
      val bundle = pendingBundles.remove(f)
      if (bundle != null) {
        try {
          val logMessage = buildString {
            append(f.javaClass.simpleName)
            append(".onSaveInstanceState wrote: ")
            append(TooLargeTool.bundleBreakdown(bundle))
            f.arguments?.let {
              append("\n")
              append("* fragment arguments = ")
              append(TooLargeTool.bundleBreakdown(it))
            }
          }
          val androidLogger = logger as AndroidLogger
          Log.println(androidLogger.priority, androidLogger.tag, logMessage)
        } catch (e: RuntimeException) {
          // A RuntimeException while building or printing the breakdown is logged as a warning
          // instead of escaping the lifecycle callback.
          Log.w((logger as AndroidLogger).tag, e.message, e)
        }
      }
    }
  }
}
