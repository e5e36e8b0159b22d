/*
 * Runs the sign-in screen: a splash area that shows either a campaign image or rotating login
 * images, with authentication fragments swapped into either a container or a bottom sheet by
 * showFragment. onCreate picks the first fragment from the stored course and onboarding flags,
 * initialises the Truecaller SDK and registers the launchers for its OAuth result and for the
 * Google phone-number hint. A login card tap starts the Truecaller PKCE flow. If that flow is
 * disabled, unusable, throws or returns without success, showFallbackLogin requests a phone hint,
 * which TaskResultDispatcher then launches. onResult hands the number to OnboardingActivityNew,
 * and onDismiss moves to HomeScreen in a fresh task.
 */
package dorvalio.technologies.doubtbuzzter2.activity

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.media3.ui.PlayerView
import app.auth.AuthFlowListener
import app.network.NetworkMonitor
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.ui.FragmentNavigator
import util.ViewInflater
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.R
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.CourseSelectionFragment
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OnboardingFragment
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.PhoneNumberFragment
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.UserDetailsFragment
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.material.card.MaterialCardView
import com.truecaller.android.sdk.oAuth.TcOAuthCallback
import com.truecaller.android.sdk.oAuth.TcSdk
import com.truecaller.android.sdk.oAuth.TcSdkOptions
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

class UserAuthenticationActivity : BaseAuthActivity(), FragmentNavigator, AuthFlowListener {
 
    /**
     * Time in milliseconds of the last back press that showed the exit toast. handleBackPress
     * compares the next press against it.
     */
    var lastBackPressTime: Long = 0
    @JvmField var header: View? = null
 
    @JvmField var player: ExoPlayer? = null
 
    @JvmField var playerView: PlayerView? = null
    @JvmField var container: FrameLayout? = null;

    /**
     * Drawables cycled by the slider. The slide index wraps modulo this list's size, and the first
     * entry is also the error fallback for a campaign image.
     */
    @JvmField val sliderImages = arrayListOf(R.drawable.img_login_1, R.drawable.img_login_2, R.drawable.img_login_3)
    /**
     * This no-argument Handler uses the looper of the thread that builds the activity, which is
     * the main thread. onDestroy sets it to null.
     */
    @JvmField var sliderHandler: Handler? = Handler()
    var sliderRunnable: Runnable? = null
    @JvmField var currentSlide = 0
    /**
     * Set once the runnable has been posted, so later startImageSlider calls only refresh the
     * image. resetImageSlider clears it.
     */
    @JvmField var sliderRunning = false
    lateinit var primaryImage: ImageView
    lateinit var secondaryImage: ImageView

    /**
     * A non-empty campaign URL takes priority: only that image is shown and rotation is marked as
     * stopped. Otherwise the current slide is shown at once and the next one is scheduled 7
     * seconds later.
     */
    fun startImageSlider() {

        val str = getCampaignBasedUrl()
        if (!str.isNullOrEmpty()) {
            primaryImage.visibility = View.VISIBLE
            secondaryImage.visibility = View.GONE
            Glide.with(this).load(str).into(primaryImage)
            sliderRunning = false
            return
        }
        val images = arrayOf(primaryImage)

        // Advances to the next slide and schedules itself again
        sliderRunnable = Runnable {

            // Example with three images starting at index 0: after 7 s slide 1 shows, after 14 s
            // slide 2, and after 21 s (2+1)%3 brings back slide 0.
            currentSlide = (currentSlide + 1) % sliderImages.size
            Glide.with(this).load(sliderImages[currentSlide] as Any?).into(images[0])
            sliderRunnable?.let { sliderHandler?.postDelayed(it, 7000) }
        }

        // Runs before the running check, so a repeated call refreshes the shown image without
        // posting the runnable a second time.
        Glide.with(this).load(sliderImages[currentSlide] as Any?).into(images[0])

        if (sliderImages.isEmpty() || sliderRunning) return

        sliderRunning = true
        val runnable = sliderRunnable
        if (runnable == null)
            startImageSlider()
        else
            sliderHandler?.postDelayed(runnable, 7000)

    }

    /**
     * Stops rotation and returns the splash to its first state. It removes the pending runnable
     * without discarding it, resets the index to 0, cancels animations, clears the offsets and
     * shows only the primary image. A campaign URL is loaded in place of the first slide and falls
     * back to the first drawable if loading fails.
     */
    fun resetImageSlider() {
        try {
            val str = getCampaignBasedUrl()
            sliderRunning = false

            sliderHandler?.let {
                sliderRunnable?.let { runnable ->
                    it.removeCallbacks(runnable)
                }
            }

            currentSlide = 0

            primaryImage.animate().cancel()
            secondaryImage.animate().cancel()

            val primary = primaryImage
            val isValid = !str.isNullOrEmpty()
            if (isValid) {
                val request = Glide.with(this).load(str)
                val placeholder = sliderImages[0]
                val finalRequest = request.error(placeholder as Any?)
                finalRequest.into(primary)
            } else {
                val target = primary
                Glide.with(this)
                    .load(sliderImages[0] as Any?).into(target)
            }

            primaryImage.visibility = View.VISIBLE
            primaryImage.translationX = 0f

            secondaryImage.visibility = View.GONE
            secondaryImage.translationX = 0f

            Log.d("UserAuthenticationActivity", "---> Image slider stopped : First image showed")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Every login card tap goes through here with this activity's single verifier, so all attempts
     * within one activity instance share it.
     */
    override fun onRetry() {
        attempLoginWithTruecaller(CODE_VERIFIER)
    }

    /**
     * Set in the authCodeLauncher callback whatever the result, and never cleared. From then on
     * attempLoginWithTruecaller returns without doing anything.
     */
    @JvmField var truecallerStarted = false
    /**
     * The PKCE code verifier is 64 SecureRandom bytes in URL-safe Base64 without padding or
     * wrapping: 21 full 3-byte groups give 84 characters and the last byte gives 2, for 86 in all.
     */
    val CODE_VERIFIER: String = Base64.encodeToString(ByteArray(64).apply {
        SecureRandom().nextBytes(this)
    }, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)

    @JvmField var loginCard: MaterialCardView? = null
    /**
     * Read by handleBackPress: "c" returns to course selection, "k" returns to onboarding with
     * fragmentArgs, and any other value falls through to the double-press exit.
     */
    @JvmField var  loginType: String? = null;
    /**
     * When this is "k", showFragment puts switch_class on a PhoneNumberFragment and leaves an
     * argument-less OnboardingFragment without the p_s_log arguments.
     */
    @JvmField var originScreen: String?=  null;
    var fragmentArgs: Bundle? = null;


    /**
     * Opens the Truecaller consent sheet only when remote config enables it and the SDK reports
     * the OAuth flow as usable. Otherwise, or if anything throws, including an SDK that was never
     * initialised, it shows the phone-hint fallback. The outcome arrives in authCodeLauncher.
     */
    private fun attempLoginWithTruecaller(codeVerifier: String?) {
        if (truecallerStarted) {
            return
        }
        try {
            if (MyApplication.remoteConfig.getBoolean("true_caller_enabled") && TcSdk.getInstance() != null && TcSdk.getInstance().isOAuthFlowUsable) {
                // The challenge is the SHA-256 of the verifier's ASCII bytes in the same Base64
                // form, so 32 digest bytes become 43 characters. If hashing fails it stays null
                // and no challenge is set on the SDK.
                var codeChallenge: String? = null
                try {
                    val sha256 = MessageDigest.getInstance("SHA-256")
                    val charset: Charset? = Charset.forName("US-ASCII")
                    sha256.update(codeVerifier!!.toByteArray(charset!!))
                    codeChallenge = Base64.encodeToString(sha256.digest(), Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
                } catch (ignored: NoSuchAlgorithmException) {
                } catch (ignored: UnsupportedEncodingException) {
                }

                Log.i("TRUECALLER", "CODE_VERIFIER generated")
                codeChallenge?.let { TcSdk.getInstance().setCodeChallenge(it) }
                // A fresh random UUID is set as the OAuth state on each attempt.
                TcSdk.getInstance().setOAuthState(UUID.randomUUID().toString())

                TcSdk.getInstance().setOAuthScopes(
                    arrayOf(
                        "phone",
                        "email",
                        "openid",
                        "address",
                        "profile",
                    )
                )

                MyApplication.logFirebaseEventWithParams("truecaller_sheet_view", HashMap<String, Any?>().apply {
                    put("course", MyApplication.getPreservedStringValue("selected_course_id"))
                })

                // Uses authCodeLauncher, which onCreate registers, so this must not run before
                // onCreate has finished.
                TcSdk.getInstance().getAuthorizationCode(this, authCodeLauncher)

            } else {
                showFallbackLogin()
                return
            }
        } catch (e: Exception) {
            Log.e("TRUECALLER", "TcSdk not initialized, falling back: ${e.message}")
            showFallbackLogin()
        }

        return
    }

    companion object{
        const val DEFAULT_CODE = 0
        /**
         * Maps the stored UTM campaign to an image URL through the campaign_map JSON object in
         * remote config. The name is trimmed and lower-cased before lookup, so "  Summer " matches
         * the key "summer". It returns an empty string when there is no campaign or matching key,
         * when the value is empty, or when the JSON fails to parse.
         */
        fun getCampaignBasedUrl(): String {
            val campaignName = MyApplication.getUtmCampaign()
            Log.d("UserAuthenticationActivity", "getCampaignBasedUrl: $campaignName")
            if (!StringUtils.isNotEmpty(campaignName)) return "";

            val json = MyApplication.remoteConfig.getString("campaign_map")
            return try {
                val jsonObject = JSONObject(json)
                val normalizedKey = campaignName!!.trim().lowercase(Locale.getDefault())
                if (jsonObject.has(normalizedKey)) {
                    val url = jsonObject.optString(normalizedKey)
                    Log.d("UserAuthenticationActivity", "getCampaignBasedUrl--: $url")
                    if (!StringUtils.isNotEmpty(url)) "" else url
                } else {
                    ""
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                ""
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_new)
        playerView = findViewById(R.id.video_player)
        container = findViewById(R.id.splash_images_layout)
        loadingAnimation = findViewById<LottieAnimationView>(R.id.animation_view)
        loginCard = findViewById(R.id.login_card);
        primaryImage = findViewById(R.id.iv_splash_card_1)
        secondaryImage = findViewById(R.id.iv_splash_card_2)
        header = findViewById(2131365148)
        handlingStatusBar()


        // The callback object given to the SDK is empty; the authorisation outcome is read from
        // authCodeLauncher's result instead. onDestroy calls TcSdk.clear.
        TcSdk.init(
            TcSdkOptions.Builder(this, object : TcOAuthCallback {})
                .buttonColor(Color.parseColor("#26c6da")).buttonTextColor(0)
                .sdkOptions(32)
                .loginTextPrefix(0)
                .ctaText(1).buttonShapeOptions(128)
                .footerType(1)
                .consentTitleOption(2).build()
        )

        bottomSheetContainer = findViewById<FrameLayout>(R.id.bottom_sheet_container)
        val f = IntentFilter()
        f.addAction("checkinternet")

        Log.d("launcherBug", "onCreateCalled.")
        MyApplication.saveData(null, "exploreActivity")
        val lang = MyApplication.getString2("My_Lang")
        ViewInflater.logWithPrefix("", lang, "langcode")
        // A stored language code becomes the JVM default locale and is applied to the base
        // resources before any fragment is shown.
        if (lang != null) {
            val myLocale: Locale = Locale(lang)
            Locale.setDefault(myLocale)
            val config = Configuration()
            config.locale = myLocale
            baseContext.resources.updateConfiguration(
                config,
                baseContext.resources.displayMetrics
            )
        }
        val map = ViewInflater.singleEntryMap("Steps", "log_in_screen")
        try {
            MyApplication.logFirebaseEventWithParams("User_onBoarding_process", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val backFromOnboarding = intent.getBooleanExtra("backFromOnboardingActivityNew", false)

        val selectedCourseId = MyApplication.getPreservedStringValue("selected_course_id")
        val hasCourse = StringUtils.isNotEmpty(selectedCourseId)

        // With no stored course, course selection is shown. With a course, onboarding is shown
        // when authentication is done but no name was entered, or when returning from the
        // onboarding activity; otherwise the phone number screen is shown. Only the onboarding
        // path starts the image slider.
        if (hasCourse) {
            val shouldShowOnboarding = (MyApplication.getBoolean("authentication_done")
                    && StringUtils.isEmpty(MyApplication.getString2("user_name_entered_during_onboarding"))) || backFromOnboarding
            if (shouldShowOnboarding) {
                showFragment(OnboardingFragment())
                startImageSlider()
            } else {
                showFragment(PhoneNumberFragment())
            }
        } else {
            showFragment(CourseSelectionFragment())
        }
        MyApplication.logFirebaseEvent("login_screen_viewed")

        // This has no effect once truecallerStarted is set.
        loginCard!!.setOnClickListener {
            onRetry()
        }


        // Back presses and back gestures reach handleBackPress with the type "physical" for as
        // long as this callback stays enabled.
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress("physical")
            }
        })

        NetworkMonitor(this).observe(this) { isConnected ->

        }

        // RESULT_OK moves on to the user details fragment; any other result code leads to the
        // phone-hint fallback.
        authCodeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            truecallerStarted = true

            if (activityResult.resultCode == RESULT_OK) {
                showFragment(UserDetailsFragment())
            } else
                showFallbackLogin()
        }


        // Handles the hint sheet that TaskResultDispatcher launches. It reads the chosen number
        // with getPhoneNumberFromIntent and only logs it; if reading the number throws, the
        // exception is caught and logged.
        phoneHintLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            Log.d("PhoneHint", "onActivityResultCalled")
            try {
                val number = Identity.getSignInClient(this).getPhoneNumberFromIntent(result.data)
                Log.d("PhoneHint", "Masked: $number")
            } catch (e: Exception) {
                Log.d("PhoneHint", "Failed to read number $e")
            }
        }

        // Sets a screen trace name when an onboarding or phone fragment resumes. The true flag
        // also covers fragments nested in child fragment managers.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                when (f) {
                    is OnboardingFragment -> MyApplication.setCurrentScreenTrace(
                        "login_onboarding_fragment"
                    )

                    is PhoneNumberFragment -> MyApplication.setCurrentScreenTrace(
                        "login_phone_fragment"
                    )
                }
            }
        }, true)

    }


    /**
     * Marks authentication as done and stores the number, then opens OnboardingActivityNew with
     * the number and user id. finish closes this screen so back does not return to it.
     */
    override fun onResult(number: String?, userId: String?) {
        MyApplication.saveData(true, "authentication_done")
        MyApplication.saveData(number, "user_phone_number_entered_during_onboarding")
        var intent = Intent(this@UserAuthenticationActivity, OnboardingActivityNew::class.java)
        intent.putExtra("number", number)
        intent.putExtra("userId", userId)
        startActivity(intent)
        finish()
    }
    /**
     * The Truecaller number is not known to the backend yet (LoginErrorListener): onboarding goes
     * on with that number and a fresh id, as for a new phone sign-in.
     */
    fun continueLogin(number: String?, userId: String?) {
        onResult(number, userId)
    }

    /**
     * After 500 ms this leads to the same phone-hint request that showFallbackLogin makes.
     */
    override fun onCancel() {
        Handler().postDelayed({ showTruecallerSdk() }, 500)
    }

    /**
     * Requests a phone-number hint PendingIntent from Google Identity. On success,
     * TaskResultDispatcher with kind 2 launches it through phoneHintLauncher; a failure is only
     * logged.
     */
    private fun showTruecallerSdk() {
        try {
            Log.d("PhoneHint", "showPhoneHint Started")

            val request = GetPhoneNumberHintIntentRequest.builder().build()

            Identity.getSignInClient(this@UserAuthenticationActivity).getPhoneNumberHintIntent(request)
                .addOnSuccessListener(TaskResultDispatcher(this, 2))
                .addOnFailureListener { e ->
                    Log.d("PhoneHint", "Failed to get hint $e");
                }

        } catch (e: Exception) {
            Log.i("PhoneHint", "EXCEPTION: ${e.localizedMessage}")
        }
    }

    /**
     * Posts to the main looper, so callers on any thread end up running the request on the UI
     * thread 500 ms later.
     */
    fun showFallbackLogin() {
        Handler(Looper.getMainLooper()).postDelayed({
            showTruecallerSdk()
        }, 500)
    }

    @JvmField var loadingAnimation: LottieAnimationView? = null


    /**
     * A press that starts above the top of the bottom sheet container, while UserDetailsFragment
     * is in it, hides the keyboard and clears the focused input. The event is still dispatched as
     * usual. Example: with the sheet's top at screen y 1200, a press at rawY 800 triggers this and
     * one at 1300 does not.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val sheetContainer = findViewById<View>(R.id.bottom_sheet_container)
            if (sheetContainer != null) {
                try {
                    val location = IntArray(2)
                    sheetContainer.getLocationOnScreen(location)
                    val x = ev.rawX
                    val y = ev.rawY
                    if (y < location[1]) {
                        val fragment = supportFragmentManager.findFragmentById(R.id.bottom_sheet_container)
                        if (fragment is UserDetailsFragment) {
                            fragment.hideKeyboard()
                            fragment.clearFocusedInput()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Starts HomeScreen in a new, cleared task with extras for the location permission and new
     * session popups, after launchCount is set to 1.
     */
    override fun onDismiss() {
        val intent = Intent(this, HomeScreen::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("home_screen.location_permission_popup", true)
        MyApplication.saveData(1, "launchCount")
        val classId = MyApplication.getString2("classId")
        ViewInflater.logWithPrefix("Class Id: ", classId, "UserAuthenticationActivity")
        intent.putExtra("open_new_session_popup", true)
        startActivity(intent)
        finish()
    }

    @JvmField var bottomSheetContainer: FrameLayout? = null
    lateinit var phoneHintLauncher: ActivityResultLauncher<IntentSenderRequest>
    lateinit var authCodeLauncher : ActivityResultLauncher<Intent>
    /**
     * The swap is posted to the UI thread. PhoneNumberFragment goes into the container with the
     * login card visible and the bottom sheet hidden. Every other fragment goes into the bottom
     * sheet, which is shown while the container and card are hidden. Each swap is added to the
     * back stack.
     */
    override fun showFragment(fragment: Fragment) {
        try {
            runOnUiThread {
                val visibility = if (fragment is PhoneNumberFragment) View.VISIBLE else View.GONE
                findViewById<FrameLayout>(R.id.container)?.visibility = visibility
                loginCard?.visibility = visibility
                bottomSheetContainer?.visibility = if (fragment is PhoneNumberFragment) View.GONE else View.VISIBLE
                val transaction = supportFragmentManager.beginTransaction()
                
                if (fragment is PhoneNumberFragment && originScreen=="k"){
                    if (fragment.arguments == null) fragment.arguments = Bundle()
                    fragment.requireArguments().putBoolean("switch_class", true)
                }
                var involveContainer = fragment is PhoneNumberFragment
                // An OnboardingFragment without arguments takes the saved p_s_log value as p_fr,
                // unless the origin is "k" or the value is empty. The stored value is then set to
                // an empty string, so it is used only once.
                if (fragment is OnboardingFragment
                        && fragment.arguments == null && originScreen!="k"
                        ) {
                    val source = MyApplication.getString2("p_s_log")
                    if (source != "") {
                        MyApplication.saveData("", "p_s_log")
                        val bundle = Bundle()
                        bundle.putString("p_s", "auth_activity")
                        bundle.putString("p_fr", source)
                        fragment.arguments = bundle
                    }
                }
                if (fragment is OnboardingFragment && bottomSheetContainer?.visibility != View.GONE) {
                    involveContainer = false
                }
                val parent = if (involveContainer) R.id.container else R.id.bottom_sheet_container
                transaction.replace(parent, fragment).addToBackStack(null).commit()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Clears the SDK, stops the slider for good by dropping both handler and runnable, and
     * releases any player still attached to the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        TcSdk.clear()

        if (sliderHandler != null && sliderRunnable != null) {
            sliderHandler?.removeCallbacks(sliderRunnable!!)
            sliderRunnable = null
            sliderHandler = null
        }

        if (playerView?.player != null) {
            (playerView?.player as ExoPlayer).release()
        }
    }

    /**
     * Removes pending slides while the screen is hidden but keeps the runnable, so onResume can
     * post it again.
     */
    override fun onPause() {
        super.onPause()
        if (sliderHandler != null && sliderRunnable != null) {
            sliderHandler?.removeCallbacks(sliderRunnable!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // The runnable is removed before it is posted again 4 seconds later, so it is never queued
        // twice. This also restarts rotation after the reset in onStop, because resetImageSlider
        // keeps the runnable.
        if (sliderHandler != null && sliderRunnable != null) {
            sliderHandler?.removeCallbacks(sliderRunnable!!)
            sliderHandler?.postDelayed(sliderRunnable!!, 4000);
        }
    }

    /**
     * Pauses and releases the held player, drops the reference, hides the video and shows the
     * image area reset to its first image.
     */
    override fun onStop() {
        super.onStop()
        val container = findViewById<FrameLayout>(R.id.splash_images_layout)
        val playerBase: Player? = player
        if (playerBase != null) {
            playerBase.pause()
            player!!.release()
            player = null
        }
        playerView?.visibility = View.GONE
        container?.let {
            it.visibility = View.VISIBLE
            resetImageSlider()
        }
    }

    /**
     * Does nothing when no player is held. removeMediaItems with Int.MAX_VALUE as its end index
     * removes every item, because Media3 clamps the end to the playlist size.
     */
    fun releasePlayer() {
        if (player != null) {
            player!!.stop()
            player!!.removeMediaItems(0, Int.MAX_VALUE)
            player!!.release()
            player = null
            Log.d("VideoDebug", "Player released completely.")
        }
    }

    /**
     * Makes the status bar transparent, lets the layout draw under it and requests dark status bar
     * icons.
     */
    private fun handlingStatusBar() {
        val w = window
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        w.statusBarColor = Color.TRANSPARENT
        w.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) or (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /**
     * A loginType of "c" or "k" turns back into a navigation step that is logged with clickType.
     * Otherwise two presses within 1500 ms call finishAffinity. Example: presses at 10000 and
     * 11200 ms are 1200 apart and exit; a second press at 12000 ms would be 2000 apart, so it only
     * shows the toast again and resets the timer.
     */
    fun handleBackPress(clickType: String) {
        try {
            if(loginType!=null && StringUtils.isNotEmpty(loginType) ){
                if(loginType.equals("c")){
                    showFragment(CourseSelectionFragment())
                    val map1 = HashMap<String, Any?>().apply {
                        put("type", clickType)
                        put("user_onboarding_login_phone_number", MyApplication.getString2("user_onboarding_login_phone_number") ?: "")
                    }
                    MyApplication.logFirebaseEventWithParams("user_login_back_button_click", map1)
                    return
                }
                else if(loginType.equals("k")){
                    val onboardingFragment = OnboardingFragment().apply {
                        arguments = fragmentArgs
                    }
                    showFragment(onboardingFragment)
                    val map1 = HashMap<String, Any?>().apply {
                        put("type", clickType)
                        put("user_onboarding_login_phone_number", MyApplication.getString2("user_onboarding_login_phone_number") ?: "")
                    }
                    MyApplication.logFirebaseEventWithParams("user_onboarding_location_back_click",map1)
                    return
                }
            }
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressTime < 1500) {
                finishAffinity()
            } else {
                lastBackPressTime = currentTime
                Toast.makeText(this, getString(R.string.press_back_exit_message), Toast.LENGTH_SHORT).show()
                // HapticFeedbackConstants.CONFIRM exists only from API 30, hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.decorView.performHapticFeedback(android.view.HapticFeedbackConstants.CONFIRM)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
