/*
 * Acts as a multi-role helper whose meaning depends on the constructor used: type and payload
 * together decide whether an instance holds a Volley request queue, a bottom-navigation listener,
 * a media DAO or another caller-supplied value. The companion keeps one process-wide instance with
 * a lazily created request queue, and getInstance must run first so the static context exists when
 * the queue is built. addToRequestQueue gives each request a long retry policy and enqueues it
 * there. As a MenuBuilder callback, an instance whose payload is a BottomNavigationListener turns
 * bottom-bar taps on HomeScreen into fragment loads or activity launches. Along the way it logs
 * analytics and consults Firebase Remote Config and subscription state.
 */
package app.bridge

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.Fragment
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.ReelsActivity
import dorvalio.technologies.doubtbuzzter2.activity.BottomNavigationListener
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreenDeferredTask
import dorvalio.technologies.doubtbuzzter2.common.AppUtils
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase
import dorvalio.technologies.doubtbuzzter2.fragments.AnalyticsFragment
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.CompetitiveHomeFragment
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn.CompetitiveLearnFragment
import dorvalio.technologies.doubtbuzzter2.model.NavigationConfig
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig
import com.google.gson.Gson
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

/**
 * Implements MenuBuilder.Callback so a bottom bar's menu can hand selections to an instance; only
 * onMenuItemSelected does any work.
 */
class BridgeHost : MenuBuilder.Callback {

    // Selects which role this instance plays
    @JvmField
    val type: Int

    // Role-specific state
    @JvmField
    var payload: Any? = null

    /**
     * The Boolean is ignored and only separates this overload from (payload, type); payload stays
     * null, which getRequestQueue reads as "queue not yet created".
     */
    constructor(type: Int, unused: Boolean) {
        this.type = type
    }

    constructor(payload: Any?, type: Int) {
        this.type = type
        this.payload = payload
    }

    /**
     * Fixes type to 4 and keeps the media DAO from the application's AppDatabase as payload.
     */
    constructor(application: Application) {
        type = 4
        payload = AppDatabase.getInstance(application).mediaDao()
    }

    /**
     * Creates the queue lazily from the static context's application context, so context must
     * already be set, as getInstance does before its first call.
     */
    fun getRequestQueue(): RequestQueue {
        if ((payload as RequestQueue?) == null) {
            payload = Volley.newRequestQueue(context!!.applicationContext)
        }
        return payload as RequestQueue
    }

    /**
     * Resolves the listener's HomeScreen, logs the tapped title, then picks a destination by
     * comparing item.itemId against fixed ids.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // payload is the bottom bar's BottomNavigationListener, which hands each selected item over here.
        val listener = payload
        var handled = false
        if (listener != null) {
            val navListener = listener as BottomNavigationListener
            val activity = navListener.activity as HomeScreen
            val title = item.title!!.toString()
            HashMap<String, String>().put("bottom_nav_clicked", title)
            Log.d("clickedName", "setupBottomNavigationListener: $title")
            val bundle = Bundle()
            bundle.putString("tab", title)
            activity.analytics.logEvent("BottomNavigation_Clicked", bundle)
            // A tap that arrives while isNavigating is set does nothing except report itself as
            // handled. Otherwise the flag is raised before any branch runs. Nothing in this method
            // clears it.
            val navigating = activity.isNavigating
            var navigationHandled = true
            if (navigating) {
                handled = true
            } else {
                activity.isNavigating = true
                val itemId = item.itemId
                // Runs before every branch, including taps whose id matches none of them.
                HomeScreen.resetNavigation()
                if (itemId == 2131363283) {
                    activity.isNewUser = false
                    activity.prepareForNavigation()
                    activity.updateBottomNavigationUi()
                    val config = navListener.learnConfig as ActivityNavigationConfig?
                    val className = if (config != null && StringUtils.isNotEmpty(config.className)) config.className
                    else "dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListByBatchActivity"
                    val params: Map<*, *>?
                    if (config != null) {
                        params = config.params
                    } else {
                        val paramsMap = HashMap<String, Any>()
                        params = paramsMap
                        paramsMap.put("title", activity.getString(2132017859))
                    }
                    MyApplication.openActivityByName(className, params, activity)
                } else if (itemId == 2131363285) {
                    activity.isNewUser = false
                    activity.prepareForNavigation()
                    activity.updateBottomNavigationUi()
                    // Stored before the fragment loads, so code reading GO_TO_LEARN_FRAGMENT
                    // during that load sees true.
                    MyApplication.saveData(true, "GO_TO_LEARN_FRAGMENT")
                    val fragment: Fragment = CompetitiveLearnFragment()
                    fragment.arguments = Bundle()
                    activity.loadFragment(fragment)
                    MyApplication.logEvent("clicked_learn_bottom_navigation")
                } else if (itemId == 2131363287) {
                    activity.isNewUser = false
                    activity.prepareForNavigation()
                    activity.startActivity(Intent(activity, ReelsActivity::class.java))
                    MyApplication.logEvent("clicked_reels_bottom_navigation")
                    activity.updateBottomNavigationUi()
                } else if (itemId == 2131363284) {
                    // Unlike the other branches, this one reads isNewUser without clearing it, so
                    // the fragment receives the current value under "NewUser".
                    val homeBundle = Bundle()
                    homeBundle.putBoolean("NewUser", activity.isNewUser)
                    if (!activity.isCompetitive) {
                        val fragment: Fragment = HomeFragment()
                        fragment.arguments = homeBundle
                        MyApplication.saveData(true, "HomeDashboardDataReload")
                        activity.loadFragment(fragment)
                        MyApplication.logEvent("clicked_home_bottom_navigation")
                    } else {
                        val fragment: Fragment = CompetitiveHomeFragment()
                        fragment.arguments = homeBundle
                        MyApplication.saveData(true, "HomeDashboardDataReload")
                        activity.loadFragment(fragment)
                        MyApplication.logEvent("clicked_competitive_home_bottom_navigation")
                    }
                } else if (itemId == 2131363282) {
                    // Four outcomes: non-competitive and subscribed goes to analytics or
                    // config-driven navigation; competitive and subscribed opens
                    // HalfYearlyActivity directly; any unsubscribed user opens
                    // CampaignSubscriptionActivity.
                    Log.d("checkSubscription", "setupBottomNavigationListener: " + activity.hasSubscription)
                    activity.updateBottomNavigationUi()
                    if (!activity.isCompetitive) {
                        if (activity.hasSubscription) {
                            activity.isNewUser = false
                            val analyticsClasses = FirebaseRemoteConfig.getInstance().getString("to_show_analytics_icon")
                            val classId = MyApplication.getString2("classId")
                            // A plain substring test on the Remote Config string. For example,
                            // "10,12" with classId "12" loads AnalyticsFragment.
                            if (!StringUtils.isEmpty(analyticsClasses) && !StringUtils.isEmpty(classId)
                                && analyticsClasses.contains(classId)
                            ) {
                                activity.loadFragment(AnalyticsFragment())
                                val tabBundle = Bundle()
                                tabBundle.putString("tab", "Analytics")
                                activity.analytics.logEvent("BottomNavigation_Clicked", tabBundle)
                            } else {
                                val remoteJson = FirebaseRemoteConfig.getInstance().getString("bottom_navigation_config")
                                Log.d("NavigationConfig", "Remote JSON: $remoteJson")
                                // For example, classId "9" and secondaryCourseId "2" give "9_2".
                                val navigationKey = classId + "_" + MyApplication.getString2("secondaryCourseId")
                                Log.d("NavigationConfig", "Navigation Key: $navigationKey")
                                val language = MyApplication.getString2("My_Lang")
                                Log.d("NavigationConfig", "Language: $language")
                                if (!StringUtils.isEmpty(remoteJson)) {
                                    Log.d("NavigationConfig", "Remote JSON is not empty, trying to handle navigation")
                                    try {
                                        // Expects a two-level object, language key then navigation
                                        // key. For example, root["en"]["9_2"] is parsed by Gson
                                        // into a NavigationConfig.
                                        val root = JSONObject(remoteJson)
                                        if (root.has(language)) {
                                            val languageConfig = root.getJSONObject(language)
                                            if (languageConfig.has(navigationKey)) {
                                                val navigationJson = languageConfig.getJSONObject(navigationKey)
                                                AppUtils.navigateFromConfig(
                                                    activity,
                                                    Gson().fromJson(navigationJson.toString(), NavigationConfig::class.java)
                                                )
                                            } else {
                                                navigationHandled = false
                                            }
                                        } else {
                                            navigationHandled = false
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        navigationHandled = false
                                    }
                                    Log.d("NavigationConfig", "Navigation handled: $navigationHandled")
                                    // Reached when the language key or the navigation key is
                                    // absent, or when parsing failed.
                                    if (!navigationHandled) {
                                        Log.d("NavigationConfig", "Navigation not handled, opening HalfYearlyActivity")
                                        val intent = Intent(activity, HalfYearlyActivity::class.java)
                                        intent.putExtra("examId", activity.examId)
                                        intent.putExtra("examName", activity.examName)
                                        activity.prepareForNavigation()
                                        activity.startActivity(intent)
                                    }
                                } else {
                                    Log.d("NavigationConfig", "Remote JSON is empty, opening HalfYearlyActivity")
                                    val intent = Intent(activity, HalfYearlyActivity::class.java)
                                    intent.putExtra("examId", activity.examId)
                                    intent.putExtra("examName", activity.examName)
                                    activity.prepareForNavigation()
                                    activity.startActivity(intent)
                                }
                            }
                        } else {
                            // Unsubscribed users get the subscription screen, with the same event
                            // name used in the competitive branch.
                            val intent = Intent(activity, CampaignSubscriptionActivity::class.java)
                            MyApplication.logEvent("Unnati_icon_clicked")
                            activity.prepareForNavigation()
                            activity.startActivity(intent)
                        }
                    } else if (activity.hasSubscription) {
                        activity.isNewUser = false
                        val intent = Intent(activity, HalfYearlyActivity::class.java)
                        intent.putExtra("examId", activity.examId)
                        intent.putExtra("examName", activity.examName)
                        activity.prepareForNavigation()
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, CampaignSubscriptionActivity::class.java)
                        MyApplication.logEvent("Unnati_icon_clicked")
                        activity.prepareForNavigation()
                        activity.startActivity(intent)
                    }
                } else if (itemId == 2131363286) {
                    activity.isNewUser = false
                    activity.openProfile()
                    MyApplication.logEvent("clicked_profile_bottom_navigation")
                    activity.updateBottomNavigationUi()
                }
                // Posted on the main looper 500 ms later for every accepted tap, whichever branch
                // ran or none.
                Handler(Looper.getMainLooper()).postDelayed(HomeScreenDeferredTask(activity, 3), 500L)
            }
        }
        // True only when the tap was dropped by the isNavigating guard; every accepted tap returns
        // false.
        return handled
    }

    /**
     * Required by MenuBuilder.Callback; menu mode changes are ignored.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {}

    fun addToRequestQueue(request: Request<*>) {
        // 120000 ms initial timeout, one retry, multiplier 1.0. Volley grows the timeout by
        // timeout × multiplier, so the retry waits 240000 ms.
        request.setRetryPolicy(DefaultRetryPolicy(120000, 1, 1.0f))
        getRequestQueue().add(request)
    }

    companion object {
        @JvmField
        var instance: BridgeHost? = null

        @JvmField
        var context: Context? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): BridgeHost {
            if (instance == null) {
                val host = BridgeHost(0, false)
                // Must precede getRequestQueue, which dereferences the static context with !!.
                this.context = context
                host.payload = host.getRequestQueue()
                instance = host
            }
            return instance!!
        }
    }
}
