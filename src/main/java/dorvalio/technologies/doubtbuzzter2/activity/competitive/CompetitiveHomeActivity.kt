/*
 * Inflates the competitive home layout, creates a `HomeScreenViewModel` scoped to this activity
 * and registers a back-press callback built from this activity and `DEFAULT_TAB`, which ties that
 * callback's lifetime to this activity's lifecycle.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import dorvalio.technologies.doubtbuzzter2.R
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel
import app.listeners2.BackPressCallback

open class CompetitiveHomeActivity : BasePopUpActivity() {
    @JvmField var startTime: Long = 0

    /**
     * Declared final, so subclasses of this open class cannot replace this setup.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_competitive_home)
        var viewModel = ViewModelProvider(this)[HomeScreenViewModel::class.java]
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, DEFAULT_TAB))
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
