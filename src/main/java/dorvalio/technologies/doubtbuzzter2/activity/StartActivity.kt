/*
 * Launcher activity whose handleLaunchCount routes the user to HomeScreen with at most one popup
 * flag, chosen from a launch count kept in MyApplication storage. onCreate sets up Facebook app
 * events, a one-time install-referrer fetch, the saved language and a notification channel, then
 * shows LauncherFragment. onResume posts two delayed LauncherStartupRunnable tasks on
 * launchHandler that share one flag, and onPause cancels them. In handleLaunchCount, launches 1 to
 * 3 lead to the how-to video (or, on launch 1, a new-session popup), 4 to a refer poster, 5 and 6
 * to a poster, 7 and 8 to a notification prompt, and later ones to home with any deep link. Each
 * popup has its own capped counter, and once a cap is passed the method calls itself, which raises
 * the launch count and tries the next branch.
 */
package dorvalio.technologies.doubtbuzzter2.activity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import app.ui.FragmentNavigator
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.tasks.DispatchRunnable
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.R
import dorvalio.technologies.doubtbuzzter2.fragments.LauncherFragment
import org.apache.commons.lang3.StringUtils
import java.util.Locale

/**
 * Of the FragmentNavigator callbacks, only showFragment and onDismiss act here; onResult, onCancel
 * and onRetry are empty.
 */
open class StartActivity : BaseAuthActivity(), FragmentNavigator {
    companion object {
        /**
         * JvmField exposes this as a static field to Java callers instead of through a companion
         * getter.
         */
        @JvmField
        var initialLaunchCount = 0
    }

    /**
     * Bound to the main looper, so posted launch tasks run on the UI thread; all of its pending
     * posts are dropped in onPause.
     */
    private val launchHandler = Handler(Looper.getMainLooper())

    override fun onResult(requestKey: String?, result: String?) {
    }

    override fun onCancel() {
    }
    /**
     * Every call, including the recursive calls made when a popup is capped, increments and stores
     * the count before choosing a branch.
     */
    fun handleLaunchCount() {
        var launchCount = MyApplication.getIntData("launchCount")
        // Negative stored values are treated as 0, so the first launch produces 1.
        launchCount = if (launchCount < 0) 0 else launchCount
        launchCount = launchCount + 1

        MyApplication.saveData(launchCount, "launchCount")

        val shouldReset = FirebaseRemoteConfig.getInstance().getBoolean("home_screen_reset_launch_counter")
        val resetDone = MyApplication.getBoolean("resetLaunchCount")

        Log.d("StartActivity", "LaunchCount: $launchCount, shouldReset: $shouldReset, ResetDone: $resetDone")

        // The reset runs at most once, because resetLaunchCount is then stored as true. Example:
        // at count 9 with the flag on, the language's HOME_SCREEN_COUNT key is removed and 1 is
        // stored, but this call still routes on the local 9; the next launch reads 1 and becomes
        // 2.
        if (shouldReset && !resetDone && (launchCount > 8 || launchCount == 1)) {
            MyApplication.removeDataValue("HOME_SCREEN_COUNT"+MyApplication.getString2("My_Lang"))
            MyApplication.saveData(1, "launchCount")
            MyApplication.saveData(true, "resetLaunchCount")
        }
        // Branches on the local count, not on a value just rewritten by the reset above.
        when (launchCount) {
            1 -> {
                val classId = MyApplication.getString2("classId")
                // classId is compared as a string, so only the exact text 5 or 6 selects the
                // new-session popup.
                if (classId == "5" || classId == "6") {
                    Log.d("StartActivity", "openNewSessionPopup: ")
                    try {
                        val intent = Intent(this, HomeScreen::class.java)
                        intent.putExtra("NewUser", false);
                        intent.putExtra("home_screen.location_permission_popup", true)

                        // CLEAR_TASK with NEW_TASK starts HomeScreen in a fresh task, so Back does
                        // not return to this launcher.
                        intent.flags = (
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                        intent.putExtra("open_new_session_popup", true)
                        startActivity(intent)
                        finish()
                    } catch (e: Exception) {
                        Log.e("openHowTo", e.message)
                    }
                }else {
                    openHowToVideo()
                }

            }

            2, 3 -> {
                openHowToVideo()
            }

            4 -> {
                try {
                    var referPosterCount = MyApplication.getIntData("refer_poster_count")
                    referPosterCount = if (referPosterCount < 0) 0 else referPosterCount
                    referPosterCount += 1

                    val shouldShow = FirebaseRemoteConfig.getInstance().getBoolean("refer_win_poster_pop_visibility")

                    // The poster is shown on at most two passes through launch 4, and only while
                    // the remote flag is on.
                    if (shouldShow && referPosterCount <= 2) {
                        val intent = Intent(this, HomeScreen::class.java)

                        intent.putExtra("redirect_to_home", false);
                        intent.putExtra("open_refer_win_poster_popup", true);
                        intent.putExtra("home_screen.location_permission_popup", true)

                        intent.flags = (
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                        startActivity(intent)
                        finish()
                    }else {
                        // Recursing stores launch count 5 and moves on to the poster branch within
                        // the same call.
                        handleLaunchCount()
                    }

                    // Saved on both paths, so when the recursive call returns, the poster count
                    // still goes up even though the poster was not shown.
                    MyApplication.saveData(referPosterCount, "refer_poster_count")
                } catch (e: Exception) {
                    // Failures while showing the popup are ignored.
                }
            }

            5, 6 -> {
                try {
                    // Unlike the other counters, this key comes from a string resource.
                    var popupCount = MyApplication.getIntData(getString(R.string.posters_pop_up_count))
                    popupCount = if (popupCount < 0) 0 else popupCount
                    popupCount = popupCount + 1
                    Log.d("StartActivity", "Welcome Sequence: Count Popup: $popupCount")

                    // No remote-config gate here; only the two-show cap applies.
                    if (popupCount <= 2) {
                        val intent = Intent(this, HomeScreen::class.java)

                        intent.putExtra("redirect_to_home", false);
                        intent.putExtra("open_poster_popup", true);
                        intent.putExtra("home_screen.location_permission_popup", true)

                        intent.flags = (
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                        startActivity(intent)
                        Log.d("StartActivity", "Welcome Sequence: " + intent.extras)
                        finish()
                    }else {
                        handleLaunchCount()
                    }

                    MyApplication.saveData(popupCount, getString(R.string.posters_pop_up_count))
                } catch (e: Exception) {
                    // Failures while showing the popup are ignored.
                }
            }

            7, 8 -> {
                try {
                    var popupBlockingCount =
                        MyApplication.getIntData(getString(R.string.push_notification_block_counter))
                    popupBlockingCount = if (popupBlockingCount < 0) 0 else popupBlockingCount
                    popupBlockingCount = popupBlockingCount + 1

                    // This counter is saved only when the prompt is shown, so once it reaches 2
                    // every later pass computes 3 and recurses.
                    if (popupBlockingCount <= 2) {
                        val intent = Intent(this, HomeScreen::class.java)

                        intent.putExtra("redirect_to_home", true);
                        intent.putExtra("open_notification_popup", true);
                        intent.putExtra("home_screen.location_permission_popup", true)

                        intent.flags = (
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                        startActivity(intent)

                        MyApplication.saveData(
                            popupBlockingCount,
                            getString(R.string.push_notification_block_counter)
                        )
                        finish()
                    }else {
                        handleLaunchCount()
                    }
                } catch (e: Exception) {
                    // Failures while showing the popup are ignored.
                }
            }

            else -> {
                // Reached when the count is above 8, including after recursion from a capped
                // launch 7 or 8.
                openHomeWithDeepLink()
            }
        }
    }

    fun openHomeWithDeepLink() {
        val deepLink = getDeepLink()
        val intent = Intent(this, HomeScreen::class.java)
        // Stores refresh as true before HomeScreen starts.
        MyApplication.saveData(true, "refresh")
        intent.putExtra("NewUser", false);
        intent.putExtra("home_screen.location_permission_popup", true)
        // The deeplink extra is added only when getDeepLink returned non-empty text.
        if (StringUtils.isNotEmpty(deepLink)) {
            intent.putExtra("deeplink", deepLink);
        }
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

        try {
            // An ActivityNotFoundException is logged, and the launcher then stays open.
            if (applicationContext != null) {
                startActivity(intent)
                finish()
            }
        } catch (e: ActivityNotFoundException) {
            Log.e("HomeScreen", "Activity not found: ${e.message}")
        }
    }

    /**
     * Scans every extra and matches the key deepLink case-insensitively, so the last matching key
     * wins; with no extras or no match it returns an empty string.
     */
    fun getDeepLink(): String? {
        val bundle = intent.extras
        var deepLink: String? = ""
        if (bundle != null) {
            for (key in intent.extras!!.keySet()) {
                val value = intent.extras!![key]
                if (key.equals("deepLink", ignoreCase = true)) {
                    // Kotlin's toString on a null value gives the text null, so a present but null
                    // extra still counts as non-empty.
                    deepLink = value.toString()
                }
            }
        }
        return deepLink
    }

    fun openHowToVideo() {
        try {
            // The counter key ends with the saved language code, so each language gets its own two
            // video views.
            var homeScreenCount =
                MyApplication.getIntData("HOME_SCREEN_COUNT"+MyApplication.getString2("My_Lang"))
            homeScreenCount = if (homeScreenCount < 0) 0 else homeScreenCount
            homeScreenCount += 1

            // Example: if the stored count is 2, this pass computes 3, nothing is saved, and
            // handleLaunchCount raises the launch count, which may call this method again until a
            // later branch is reached.
            if (homeScreenCount <= 2) {
                val intent = Intent(this, HomeScreen::class.java)
                intent.putExtra("NewUser", false);
                intent.putExtra("home_screen.location_permission_popup", true)

                intent.flags = (
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                intent.putExtra("open_how_to_video", true)
                startActivity(intent)
                finish()

                // Saved after finish(); finish only schedules destruction, so this write still
                // runs.
                MyApplication.saveData(homeScreenCount, "HOME_SCREEN_COUNT"+MyApplication.getString2("My_Lang"))
            }else {
                handleLaunchCount()
            }
        } catch (ex: Exception) {
            Log.e("openHowTo", ex.message)
        }
    }

    override fun onRetry() {
    }

    /**
     * Dismissing the fragment opens HomeScreen in a cleared task with no extras.
     */
    override fun onDismiss() {
        val homeScreenIntent = Intent(this,HomeScreen::class.java)
        homeScreenIntent.flags= Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(homeScreenIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initializes the Facebook SDK only if it is not already initialized, before logging app
        // activation.
        if (!FacebookSdk.isFullyInitialized()) {
            // Stores the enabled setting with a timestamp.
            FacebookSdk.setAutoInitEnabled(true)
            FacebookSdk.fullyInitialize()
        }
        AppEventsLogger.activateApp(application, null)
        // A launch that lands on top of an existing task closes itself here, so setup and routing
        // run only in a root instance.
        if (!isTaskRoot) {
            finish();
            return;
        }
        setContentView(R.layout.activity_start)
        // The install-referrer lookup runs until referral_data_set is preserved as true; on an OK
        // response the connected client goes to DispatchRunnable with kind 18.
        if (!MyApplication.getPreservedBoolean("referral_data_set")) {
            val context = applicationContext
                ?: throw IllegalArgumentException("Please provide a valid Context.")
            val referrerClient = InstallReferrerClient.newBuilder(context).build()
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) DispatchRunnable(referrerClient, 18).run()
                }

                override fun onInstallReferrerServiceDisconnected() {}
            })
        }
        Log.d("launcherBug","onCreateCalled.")
        val languageToLoad = MyApplication.getString2("My_Lang")
        Log.d("langcode", "" + languageToLoad)
        // Applies the saved language to the default locale and the base resources before any
        // fragment inflates strings.
        languageToLoad?.let {
            val locale = Locale(languageToLoad)
            Locale.setDefault(locale)
            val resources = baseContext.resources
            val config = Configuration()
            config.locale = locale
            baseContext.resources.updateConfiguration(config, resources.displayMetrics)
        }
        // Notification channels exist only from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "app_notification",
                "General Notifications",
                NotificationManager.IMPORTANCE_LOW
            )
            getSystemService(NotificationManager::class.java)
                .createNotificationChannel(channel)
        }
        getDeepLink()
        // LauncherFragment is shown through showFragment, which replaces the root content view.
        showFragment(LauncherFragment(0))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getDeepLink calls read the newest extras.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Cancels both delayed launch tasks, so a paused activity does not route; the next
        // onResume posts new ones.
        launchHandler.removeCallbacksAndMessages(null)
        Log.d("launcherBug","onPauseCalled.")
    }

    /**
     * Each resume creates a fresh flag, and pending posts are removed in onPause. So only a
     * resume whose posts run routes (LauncherStartupRunnable) and advances the counter.
     */
    override fun onResume() {
        super.onResume()
        Log.d("launcherBug","counterBegin called")
        val handler = launchHandler
        val delays = listOf(1000L,1500L)
        // A one-element array lets both posted tasks read and set the same mutable flag.
        val hasExecuted = BooleanArray(1)
        // The primary task (kind 0) routes first; the fallback (kind 1) acts only if it has not run.
        for ((kind, delay) in delays.withIndex()) {
            handler.postDelayed(LauncherStartupRunnable(this, hasExecuted, kind), delay)
        }
    }

    override fun showFragment(fragment: Fragment) {
        // runOnUiThread lets callers on other threads request a fragment swap safely.
        runOnUiThread {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
        }
    }
}
