/*
 * Before each draw, rebuilds a set of hash codes for every view under a weakly held root that
 * reports itself dirty. Each pass replaces the previous pass's set, so readers see only the latest
 * pass.
 */
package app.replay

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

import java.lang.ref.WeakReference

internal class DirtyViewTracker(rootView: View) : android.view.ViewTreeObserver.OnPreDrawListener {
    /**
     * Weak, so this tracker never keeps the view tree alive; once the root is collected, each pass
     * leaves the set empty.
     */
    private val rootViewRef = WeakReference(rootView)
    val dirtyViewHashes = mutableSetOf<Int>()

    private fun collectDirtyViews(view: View) {
        if (view.isDirty) {
            dirtyViewHashes.add(view.hashCode())
        }

        if (view is ViewGroup) {
            for (child in view.children) {
                collectDirtyViews(child)
            }
        }
    }

    override fun onPreDraw(): Boolean {
        dirtyViewHashes.clear()

        rootViewRef.get()?.let { root ->
            collectDirtyViews(root)
        }

        // Returning true lets the draw go ahead.
        return true
    }
}
