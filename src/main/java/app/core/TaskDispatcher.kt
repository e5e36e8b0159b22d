package app.core

import Ce.F0_2

import Lc.U_2
import Lc.g0
import Lc.h0_2

import Ua.M_2
import Ua.P_2

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView

import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListByBatchActivity
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity
import dorvalio.technologies.doubtbuzzter2.common.SubjectUtils
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.SubjectChapterFragment
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto
import dorvalio.technologies.doubtbuzzter2.model.batch.UserBatchDto

import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.viewmodel.email.WelcomeBackPasswordHandler
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.card.MaterialCardView
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay

import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.PriorityQueue
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Lambda

import org.json.JSONArray
import org.json.JSONException

/**
 * One object stands in for many single-method callbacks. `kind` picks the branch in every
 * override, and `target` and `extra` hold that branch's captured arguments, which are cast to the
 * types the branch expects. If `kind` does not match the types passed in, the cast throws
 * ClassCastException when the callback first runs.
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : Ha.o_2,
    D6.l,
    K9.f_2,
    Continuation<Any?, Any?>,
    y0.i_2,
    Za.a_2,
    FirebaseInAppMessagingDisplay,
    ad.a_2,
    ad.c_2,
    N1.l,
    N1.k_2,
    a9.l {

    /**
     * Always builds the kind 7 variant. e() casts `target` to ExecutorService and `extra` to
     * Function0, so the two must stay in this order.
     */
    constructor(executor: ExecutorService, function: Function0<*>) : this(7, executor, function as Lambda<*>)

    override fun a(downloadName: File) {
        val evictionStrategy = target as E6.c_2
        evictionStrategy.g = extra as E6.b_2?
        evictionStrategy.f = downloadName
        evictionStrategy.h?.run()
    }

    override fun apply(value: Any?): Any? {
        when (kind) {
            2 -> {
                val document = value as Da.k_2
                // True if Aa.A_2.f accepts the document, or if the document's `a` is in the
                // `extra` set.
                return (target as Aa.A_2).f(document) || (extra as Set<*>).contains(document.a)
            }

            // Appends the impression in `extra` to the existing list, then writes the updated list
            // through the storage client.
            15 -> {
                val impressions = value as Mb.d_2
                val storage = target as Ua.s_2
                val builder = Mb.d_2.G(impressions)
                val impression = extra as Mb.b_2?
                builder.m()
                Mb.d_2.C(builder.b as Mb.d_2, impression)
                val updated = builder.k() as Mb.d_2
                val client = storage.a
                return fd.b_2(H9.d_2(5, client, updated), 2).b(Ua.r(storage, updated, 0))
            }

            16 -> {
                val impressions = value as Mb.d_2
                val storage = target as Ua.s_2
                I3.v_2.s("Existing impressions: " + impressions.toString())
                val builder = Mb.d_2.F()
                // Impressions whose campaign id is in the `extra` set are dropped; all others are
                // copied into the new list in their original order.
                for (impression in impressions.D() as Iterable<Mb.b_2>) {
                    val campaignId = impression.E()
                    if (!(extra as HashSet<*>).contains(campaignId)) {
                        builder.m()
                        Mb.d_2.C(builder.b as Mb.d_2, impression)
                    }
                }
                val cleared = builder.k() as Mb.d_2
                I3.v_2.s("New cleared impression list: " + cleared.toString())
                val client = storage.a
                return fd.b_2(H9.d_2(5, client, cleared), 2).b(Ua.r(storage, cleared, 1))
            }

            17 -> {
                val impressions = value as Mb.d_2
                val manager = target as Ua.A_2
                val result: Wc.g_2
                // With automatic data collection off, no request is sent. A response built with C
                // set to 1L is returned instead.
                if (!manager.n.a()) {
                    I3.v_2.t("Automatic data collection is disabled, not attempting campaign fetch from service.")
                    val builder = Mb.j_2.G()
                    builder.m()
                    Mb.j_2.C(builder.b as Mb.j_2, 1L)
                    result = Wc.g_2.a(builder.k() as Mb.j_2)
                } else {
                    val cached = extra as Wc.g_2
                    val filtered = hd.g_2(cached, U0.j_2(23), 0)
                    val fetched: Wc.g_2 = hd.k_2(filtered, TaskDispatcher(19, manager, impressions), 1)
                    val emptyBuilder = Mb.j_2.G()
                    emptyBuilder.m()
                    Mb.j_2.C(emptyBuilder.b as Mb.j_2, 1L)
                    val withDefault = fetched.d(Wc.g_2.a(emptyBuilder.k() as Mb.j_2))
                    val empty = cd.c_2.d
                    val step1 = hd.s_2(withDefault, U0.j_2(24), empty)
                    val step2 = hd.s_2(step1, Ua.u_2(manager, 0), empty)
                    val step3 = hd.s_2(step2, B8.a_2(manager.j, 29), empty)
                    val step4 = hd.s_2(step3, Ua.v_2(manager.k, 0), empty)
                    val step5 = hd.s_2(step4, empty, U0.j_2(25))
                    result = hd.k_2(step5, I1.b_2(hd.e_2.a, 2), 2)
                }
                return result
            }

            19 -> {
                val manager = target as Ua.A_2
                val impressions = extra as Mb.d_2
                val installation = value as Ua.d_2
                val client = manager.e
                I3.v_2.t("Fetching campaigns from service.")
                val installer = client.d
                // A failure from m8.a_2.a is printed and the fetch goes on.
                try {
                    m8.a_2.a(installer.a)
                } catch (e: N7.g_2) {
                    e.printStackTrace()
                } catch (e: N7.h_2) {
                    e.printStackTrace()
                }
                val grpcClient = client.a.get() as Ua.o_2
                val requestBuilder = Mb.h_2.H()
                val app = client.b
                // app.b() is called before app.c is read, here and again before the app id is
                // read.
                app.b()
                val projectNumber = app.c.e
                requestBuilder.m()
                Mb.h_2.C(requestBuilder.b as Mb.h_2, projectNumber)
                val impressionList = impressions.D()
                requestBuilder.m()
                Mb.h_2.D(requestBuilder.b as Mb.h_2, impressionList)

                val signalsBuilder = u9.b_2.G()
                val sdkVersion = Build.VERSION.SDK_INT.toString()
                signalsBuilder.m()
                u9.b_2.E(signalsBuilder.b as u9.b_2, sdkVersion)
                val languageCode = Locale.getDefault().toString()
                signalsBuilder.m()
                u9.b_2.F(signalsBuilder.b as u9.b_2, languageCode)
                val timeZone = TimeZone.getDefault().id
                signalsBuilder.m()
                u9.b_2.D(signalsBuilder.b as u9.b_2, timeZone)
                val context = client.c
                val versionName: String? = try {
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("FIAM.Headless", "Error finding versionName : " + e.message)
                    null
                }
                // The version name is sent only when non-empty. A missing package gives null here,
                // so the field is left unset.
                if (!TextUtils.isEmpty(versionName)) {
                    signalsBuilder.m()
                    u9.b_2.C(signalsBuilder.b as u9.b_2, versionName)
                }
                val signals = signalsBuilder.k() as u9.b_2
                requestBuilder.m()
                Mb.h_2.E(requestBuilder.b as Mb.h_2, signals)

                val instanceBuilder = Mb.f_2.F()
                val app2 = client.b
                app2.b()
                val appId = app2.c.b
                instanceBuilder.m()
                Mb.f_2.C(instanceBuilder.b as Mb.f_2, appId)
                val installationId = installation.a
                instanceBuilder.m()
                Mb.f_2.D(instanceBuilder.b as Mb.f_2, installationId)
                val installationToken = installation.b.a
                instanceBuilder.m()
                Mb.f_2.E(instanceBuilder.b as Mb.f_2, installationToken)
                val appInstance = instanceBuilder.k() as Mb.f_2
                requestBuilder.m()
                Mb.h_2.F(requestBuilder.b as Mb.h_2, appInstance)
                val request = requestBuilder.k() as Mb.h_2

                val stub = grpcClient.a
                val unit: TimeUnit? = TimeUnit.MILLISECONDS
                val callOptions = stub.b as Lc.e_2
                if (unit == null) {
                    throw NullPointerException("units")
                }
                // The call deadline is 30,000 ms, converted to nanoseconds: 30,000,000,000 ns.
                val deadline = Lc.t_2(unit.toNanos(30000L))
                val deadlineOptions = Lc.e_2.b(callOptions)
                deadlineOptions.a = deadline
                val optionsWithDeadline = Lc.e_2(deadlineOptions)
                val channel = stub.a as Lc.f_2
                B6.w_2.j(channel, "channel")
                // The method descriptor is built lazily once and cached in Mb.l.a. The second null
                // check inside the class lock stops two threads from both building and storing it.
                var method: h0_2? = Mb.l.a
                if (method == null) {
                    synchronized(Mb.l::class.java) {
                        method = Mb.l.a
                        if (method == null) {
                            val methodName = h0_2.a(
                                "google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing",
                                "FetchEligibleCampaigns"
                            )
                            method = h0_2(
                                g0.UNARY,
                                methodName,
                                Sc.b_2(Mb.h_2.G()),
                                Sc.b_2(Mb.j_2.D()),
                                true
                            )
                            Mb.l.a = method
                        }
                    }
                }
                val executor = Tc.c_2()
                val blockingOptions = Lc.e_2.b(optionsWithDeadline.c(Tc.e_2.c, Tc.b_2.BLOCKING))
                blockingOptions.b = executor
                val call = channel.h(method, Lc.e_2(blockingOptions))

                // Blocking unary call: drains the executor until the response arrives and
                // restores the interrupt flag if the wait was interrupted.
                val response: Any?
                var interrupted = false
                try {
                    val future = try {
                        Tc.e_2.b(call, request)
                    } catch (e: RuntimeException) {
                        Tc.e_2.a(call, e)
                        throw NullPointerException()
                    } catch (e: Error) {
                        Tc.e_2.a(call, e)
                        throw NullPointerException()
                    }
                    try {
                        // This thread runs the call's own executor until the future completes, so
                        // the call makes progress on the caller's thread. An interrupt cancels the
                        // call but does not end the loop; the loop still waits for the future to
                        // finish.
                        while (!future.isDone()) {
                            try {
                                executor.a()
                            } catch (e: InterruptedException) {
                                interrupted = true
                                call.a("Thread interrupted", e)
                            }
                        }
                        // The executor is shut down only after the future is done, so no queued
                        // response work is dropped.
                        executor.shutdown()
                        response = Tc.e_2.c(future)
                    } catch (e: RuntimeException) {
                        Tc.e_2.a(call, e)
                        throw NullPointerException()
                    } catch (e: Error) {
                        Tc.e_2.a(call, e)
                        throw NullPointerException()
                    }
                } finally {
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }

                val campaigns = response as Mb.j_2
                val expiration = campaigns.E()
                // A fetched response is kept only if its expiration falls between one minute and
                // three days from now. For example, with now = T, anything before T + 60,000 ms or
                // after T + 259,200,000 ms is replaced below.
                if (expiration >= TimeUnit.MINUTES.toMillis(1L) + System.currentTimeMillis()) {
                    val expiration2 = campaigns.E()
                    if (expiration2 <= TimeUnit.DAYS.toMillis(3L) + System.currentTimeMillis()) {
                        return campaigns
                    }
                }
                val campaignsBuilder: com.google.protobuf.E_2 = campaigns.B() as Mb.i_2
                // An out-of-range expiration is replaced by now plus one day (86,400,000 ms). The
                // rest of the response is copied unchanged from the fetched one.
                val defaultExpiration = TimeUnit.DAYS.toMillis(1L) + System.currentTimeMillis()
                campaignsBuilder.m()
                Mb.j_2.C(campaignsBuilder.b as Mb.j_2, defaultExpiration)
                return campaignsBuilder.k() as Mb.j_2
            }

            else -> {
                val counter = value as M_2
                val counterBuilder = M_2.J(counter)
                counterBuilder.m()
                M_2.D(counterBuilder.b as M_2)
                val count = counter.H() + 1L
                counterBuilder.m()
                M_2.C(counterBuilder.b as M_2, count)
                val updatedCounter = counterBuilder.k() as M_2
                val limitsBuilder = P_2.F(target as P_2)
                limitsBuilder.m()
                P_2.C(limitsBuilder.b as P_2).put("APP_FOREGROUND_ONE_PER_DAY_LIMITER_KEY", updatedCounter)
                return limitsBuilder.k() as P_2
            }
        }
    }

    override fun b(tab: a9.g_2, position: Int) {
        when (kind) {
            24 -> {
                val activity = target as AdaptiveSubjectPracticeActivity
                val name = ((extra as List<*>)[position] as NameAndIdDto).name
                // Position 0 gets the selected style: a filled card, no stroke, bold text. Every
                // other position gets a 2-pixel stroke and regular text.
                val selected = position == 0
                val view = LayoutInflater.from(activity).inflate(2131558564, null)
                val card = view.findViewById<android.view.View>(2131364636) as MaterialCardView
                val title = view.findViewById<android.view.View>(2131364635) as TextView
                val regular = L0.l.b(activity, 2131296266)
                val bold = L0.l.b(activity, 2131296267)
                title.text = name
                title.text = name
                if (selected) {
                    card.setCardBackgroundColor(J0.e_2.getColor(activity, 2131101145))
                    card.setStrokeWidth(0)
                    title.setTextColor(J0.e_2.getColor(activity, 2131101196))
                    title.setTypeface(bold)
                } else {
                    card.setCardBackgroundColor(J0.e_2.getColor(activity, 2131101196))
                    card.setStrokeWidth(2)
                    card.setStrokeColor(J0.e_2.getColor(activity, 2131101162))
                    title.setTextColor(J0.e_2.getColor(activity, 2131101161))
                    title.setTypeface(regular)
                }
                tab.b(view)
            }

            25 -> {
                val activity = target as ChapterListByBatchActivity
                val view = LayoutInflater.from(activity).inflate(2131558862, null)
                val title = view.findViewById<android.view.View>(2131364630) as TextView
                title.text = ((extra as List<*>)[position] as UserBatchDto).displayName
                // This tab uses a fixed grey text color and no selected styling, whatever its
                // position.
                title.setTextColor(Color.parseColor("#747474"))
                tab.b(view)
            }

            26 -> {
                val activity = target as ChapterListBySubjectsActivity
                val name = ((extra as List<*>)[position] as NameAndIdDto).name
                val selected = position == 0
                val view = LayoutInflater.from(activity).inflate(2131559106, null)
                val card = view.findViewById<android.view.View>(2131364636) as MaterialCardView
                val title = view.findViewById<android.view.View>(2131364635) as TextView
                val regular = L0.l.b(activity, 2131296266)
                val bold = L0.l.b(activity, 2131296267)
                // Subject names pass through SubjectUtils.formatSubjectName before display.
                title.text = SubjectUtils.formatSubjectName(name)
                if (selected) {
                    card.setCardBackgroundColor(J0.e_2.getColor(activity, 2131101145))
                    card.setStrokeWidth(0)
                    title.setTextColor(J0.e_2.getColor(activity, 2131101196))
                    title.setTypeface(bold)
                } else {
                    card.setCardBackgroundColor(J0.e_2.getColor(activity, 2131101196))
                    card.setStrokeWidth(2)
                    card.setStrokeColor(J0.e_2.getColor(activity, 2131101162))
                    title.setTextColor(J0.e_2.getColor(activity, 2131101161))
                    title.setTypeface(regular)
                }
                tab.b(view)
            }

            else -> {
                val fragment = target as SubjectChapterFragment
                var subjectKey = (extra as ArrayList<*>)[position] as String
                val selected = position == 0
                val view = LayoutInflater.from(fragment.requireContext()).inflate(2131559106, null)
                val card = view.findViewById<android.view.View>(2131364636) as MaterialCardView
                val title = view.findViewById<android.view.View>(2131364635) as TextView
                val remoteConfig = wb.b_2.e()
                val courseId = MyApplication.getPreferenceString("selectedCourseId")
                Log.d("SubjectUtils", "getShortName called | key=$subjectKey | userCourseId=$courseId")
                // Resolves the subject's full or short name from the remote subject config.
                run lookup@{
                    try {
                        val config = remoteConfig.g("subjectsV2_for_subjects_scetions")
                        // An empty config, no matching key, or a JSON error leaves the raw key as
                        // the tab title.
                        if (config.isEmpty()) {
                            Log.w("SubjectUtils", "subjectsV2 config is empty or null")
                            return@lookup
                        }
                        val subjects = JSONArray(config)
                        Log.d("SubjectUtils", "subjectsV2 parsed | totalSubjects=" + subjects.length())
                        var index = 0
                        while (index < subjects.length()) {
                            val subject = subjects.getJSONObject(index)
                            val key = subject.optString("key")
                            Log.d("SubjectUtils", "Checking subject | index=$index | subjectKey=$key")
                            if (!subjectKey.equals(key, ignoreCase = true)) {
                                index++
                                continue
                            }
                            Log.d("SubjectUtils", "Key matched | subjectKey=$key")
                            val courseIds = subject.optJSONArray("full-form-course-ids")
                            var resolved: String? = null
                            if (courseIds != null) {
                                for (i in 0 until courseIds.length()) {
                                    val candidate = courseIds.optString(i)
                                    Log.d("SubjectUtils", "Checking courseId | subjectKey=$key | courseId=$candidate")
                                    // Course ids are also compared ignoring case.
                                    if (courseId.equals(candidate, ignoreCase = true)) {
                                        resolved = subject.optString("name", subjectKey)
                                        Log.d("SubjectUtils", "Course matched | Returning full name=$resolved")
                                        break
                                    }
                                }
                            } else {
                                Log.w("SubjectUtils", "No courseIds found for subjectKey=$key")
                            }
                            if (resolved == null) {
                                resolved = subject.optString("short-name", subjectKey)
                                Log.d("SubjectUtils", "Course not matched | Returning short-name=$resolved")
                            }
                            subjectKey = resolved!!
                            return@lookup
                        }
                        Log.w("SubjectUtils", "No matching subject key found | key=$subjectKey")
                    } catch (e: JSONException) {
                        Log.e("SubjectUtils", "JSON parsing failed in getShortName", e)
                    }
                    X4.a_2.x("Fallback return | key=", subjectKey, "SubjectUtils")
                }
                title.text = subjectKey
                val regular = L0.l.b(fragment.requireContext(), 2131296266)
                val bold = L0.l.b(fragment.requireContext(), 2131296267)
                if (selected) {
                    card.setCardBackgroundColor(J0.e_2.getColor(fragment.requireContext(), 2131101145))
                    card.setStrokeWidth(0)
                    title.setTextColor(J0.e_2.getColor(fragment.requireContext(), 2131101196))
                    title.setTypeface(bold)
                } else {
                    card.setCardBackgroundColor(J0.e_2.getColor(fragment.requireContext(), 2131101196))
                    card.setStrokeWidth(2)
                    card.setStrokeColor(J0.e_2.getColor(fragment.requireContext(), 2131101162))
                    title.setTextColor(J0.e_2.getColor(fragment.requireContext(), 2131101161))
                    title.setTypeface(regular)
                }
                tab.b(view)
            }
        }
    }

    override fun c(listener: Za.b_2) {
        (target as Za.a_2).c(listener)
        (extra as Za.a_2).c(listener)
    }

    override fun d(container: C7.f_2): Any? {
        when (kind) {
            4 -> return H9.e_2(
                container.get(v9.h_2::class.java),
                container.f(target as K9.t_2) as Executor,
                container.f(extra as K9.t_2) as Executor
            )

            else -> {
                // The trace section covers only the component factory call. endSection runs in
                // finally, so begin and end stay paired even if the factory throws.
                val sectionName = target as String
                val component = extra as K9.c_2
                try {
                    Trace.beginSection(sectionName)
                    return component.f.d(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    override fun displayMessage(message: Ya.i_2, callbacks: Ka.s_2) {
        val display = target as Ma.f_2
        // Only one message is shown at a time. While `t` is set, later triggers are logged and
        // dropped rather than queued.
        if (display.t == null) {
            display.t = message
            display.H = callbacks
            display.d(extra as Activity?)
        } else {
            Oa.e_2.a("Active FIAM exists. Skipping trigger")
        }
    }

    override fun e(completer: y0.h_2): Any? {
        when (kind) {
            6 -> {
                // The cancel listener goes on the completer's future before the work is submitted.
                // A cancellation that arrives before the task starts still sets the flag that the
                // task receives.
                val cancelled = AtomicBoolean(false)
                val cancelListener = H3.p_2(cancelled, 0)
                val directExecutor = H3.m_2.INSTANCE
                val future = completer.c
                future?.h(cancelListener, directExecutor)
                (target as Executor).execute(Aa.p_2(cancelled, completer, extra as R3.n_2?, 4))
                // Kind 6 returns a string, kind 7 returns Unit, and the other kinds return
                // `extra`.
                return "setForegroundAsync"
            }

            7 -> {
                val cancelled = AtomicBoolean(false)
                val cancelListener = H3.p_2(cancelled, 1)
                val directExecutor = H3.m_2.INSTANCE
                val future = completer.c
                future?.h(cancelListener, directExecutor)
                (target as ExecutorService).execute(Aa.p_2(cancelled, completer, extra as Function0<*>))
                return Unit
            }

            else -> {
                val job: F0_2 = target as Ce.P_2
                // The completer is handed to the job's completion handler together with the job.
                job.invokeOnCompletion(I3.I_2(13, completer, job))
                return extra
            }
        }
    }

    override fun f(listener: Any?, flags: K1.o_2) {
        val analyticsListener = listener as V1.b_2
        // Builds the event set from the flags and V1.d_2's `e`, then passes it to the listener
        // along with `extra`.
        val events = Q3.c_2(flags, (target as V1.d_2).e)
        analyticsListener.Y(extra as K1.O_2?, events)
    }

    override fun get_2(): Any? {
        when (kind) {
            0 -> {
                val activeTargetIds = (target as Ca.k_2).j
                val gcRun = extra as Ca.p_2
                val delegate = gcRun.a as Ca.z_2
                val persistence = delegate.b as Ca.F_2
                val pageCount: Long = persistence.g("PRAGMA page_count").Z().use { cursor ->
                    if (cursor.moveToFirst()) cursor.getLong(0) else null
                }!!
                val pageSize: Long = persistence.g("PRAGMA page_size").Z().use { cursor ->
                    if (cursor.moveToFirst()) cursor.getLong(0) else null
                }!!
                val cacheSize = pageSize * pageCount
                // Collection runs only at or above 104,857,600 bytes (100 × 1024 × 1024). For
                // example, 25,600 pages of 4,096 bytes is exactly the threshold and does trigger a
                // run.
                if (cacheSize >= 104857600L) {
                    val startTs = System.currentTimeMillis()
                    val persistence2 = delegate.b as Ca.F_2
                    val targetCount = persistence2.c.f
                    val orphanedCount: Long? = persistence2.g(
                        "SELECT COUNT(*) FROM (SELECT sequence_number FROM target_documents GROUP BY path HAVING COUNT(*) = 1 AND target_id = 0)"
                    ).Z().use { cursor ->
                        if (cursor.moveToFirst()) cursor.getLong(0) else null
                    }
                    // This aims to collect 10% of orphaned documents plus targets. For example,
                    // 900 + 100 gives 100 sequence numbers, while 40,000 + 10,000 gives 5,000,
                    // which is capped to 1,000 below.
                    var sequenceNumbers = (10 / 100.0f * (orphanedCount!! + targetCount)).toInt()
                    if (sequenceNumbers > 1000) {
                        com.bumptech.glide.d_2.d(
                            1, "LruGarbageCollector",
                            X4.a_2.j(
                                sequenceNumbers,
                                "Capping sequence numbers to collect down to the maximum of 1000 from "
                            )
                        )
                        sequenceNumbers = 1000
                    }
                    val countedTargetsTs = System.currentTimeMillis()
                    val upperBound: Long
                    // With nothing to collect, the bound is -1, so the removal queries below match
                    // only rows whose sequence number is -1 or lower.
                    if (sequenceNumbers == 0) {
                        upperBound = -1L
                    } else {
                        val buffer = Ca.o_2()
                        buffer.a = sequenceNumbers
                        // The queue is sized to the number of sequence numbers to collect. Targets
                        // and orphaned documents both feed the same buffer, and its head after
                        // both scans becomes the upper bound.
                        buffer.b = PriorityQueue(sequenceNumbers, Ca.o_2.c)
                        val targetConsumer = Ca.m_2(buffer, 0)
                        val targetCache = (delegate.b as Ca.F_2).c
                        targetCache.a.g("SELECT target_proto FROM targets").Z().use { cursor ->
                            while (cursor.moveToNext()) {
                                targetConsumer.accept(targetCache.a(cursor.getBlob(0)))
                            }
                        }
                        val sequenceConsumer = Ca.m_2(buffer, 1)
                        (delegate.b as Ca.F_2)
                            .g("select sequence_number from target_documents group by path having COUNT(*) = 1 AND target_id = 0")
                            .Z().use { cursor ->
                                while (cursor.moveToNext()) {
                                    sequenceConsumer.accept(cursor.getLong(0))
                                }
                            }
                        upperBound = (buffer.b as PriorityQueue<*>).peek() as Long
                    }
                    val determinedTs = System.currentTimeMillis()
                    val targetCache = (delegate.b as Ca.F_2).c
                    val removedTargets = IntArray(1)
                    val targetQuery = targetCache.a.g("SELECT target_id FROM targets WHERE last_listen_sequence_number <= ?")
                    // Targets last listened to at or before the bound are candidates. Ca.A_2
                    // receives the active target ids and a one-element counter, which it fills in
                    // for the log below.
                    targetQuery.C(upperBound)
                    targetQuery.K(Ca.A_2(targetCache, activeTargetIds, removedTargets, 1))
                    targetCache.f()
                    val targetsRemoved = removedTargets[0]
                    val removedTargetsTs = System.currentTimeMillis()
                    val removedDocuments = IntArray(1)
                    val documentsToRemove = ArrayList<Any?>()
                    val lastPath = arrayOf(Da.m_2.b)
                    var pagePersistence: Ca.F_2
                    var pageQuery: Q3.m_2
                    // Removes orphaned documents in pages of 100.
                    do {
                        pagePersistence = delegate.b as Ca.F_2
                        pageQuery = pagePersistence.g(
                            "select path from target_documents group by path having COUNT(*) = 1 AND target_id = 0 AND sequence_number <= ? AND path > ? LIMIT ?"
                        )
                        // Each page starts after lastPath, which the row consumer advances, so the
                        // next query resumes where the previous page ended. The loop stops on the
                        // first page with fewer than 100 rows.
                        pageQuery.C(upperBound, W8.a_2.f(lastPath[0]), 100)
                    } while (pageQuery.K(Ca.y_2(delegate, removedDocuments, documentsToRemove, lastPath)) == 100)
                    // Collected documents are removed in one call after paging ends, not while the
                    // path cursor is still being read.
                    pagePersistence.d.L(documentsToRemove)
                    val documentsRemoved = removedDocuments[0]
                    val removedDocumentsTs = System.currentTimeMillis()
                    val builder = Aa.d_2.l(
                        X4.a_2.p(
                            StringBuilder("LRU Garbage Collection:\n\tCounted targets in "),
                            countedTargetsTs - startTs, "ms\n"
                        )
                    )
                    com.bumptech.glide.d_2.d(
                        1, "LruGarbageCollector",
                        Aa.d_2.l(
                            Aa.d_2.l(
                                Aa.d_2.l(
                                    builder.append(
                                        "\tDetermined least recently used $sequenceNumbers sequence numbers in " +
                                            (determinedTs - countedTargetsTs) + "ms\n"
                                    ).toString()
                                ).append(
                                    "\tRemoved $targetsRemoved targets in " + (removedTargetsTs - determinedTs) + "ms\n"
                                ).toString()
                            ).append(
                                "\tRemoved $documentsRemoved documents in " +
                                    (removedDocumentsTs - removedTargetsTs) + "ms\n"
                            ).toString()
                        ).append("Total Duration: " + (removedDocumentsTs - startTs) + "ms").toString()
                    )
                    return Ca.n_2()
                }
                com.bumptech.glide.d_2.d(
                    1, "LruGarbageCollector",
                    "Garbage collection skipped; Cache size $cacheSize is lower than threshold 104857600"
                )
                return Ca.n_2()
            }

            else -> {
                val localStore = target as Ca.k_2
                val batchResult = extra as C7.f_2
                val batch = batchResult.b as Ea.i_2
                val mutationQueue = localStore.c
                val streamToken = batchResult.e as com.google.protobuf.m_2
                mutationQueue.f = streamToken
                mutationQueue.L()
                val iterator = batch.b().iterator()
                val results = batchResult.d as ArrayList<*>
                val mutations = batch.d
                while (iterator.hasNext()) {
                    val key = iterator.next() as Da.h_2
                    val documentCache = localStore.e
                    val document = documentCache.o(key)
                    val ackVersion = (batchResult.f as ca.c_2).d(key) as Da.n_2?
                    com.bumptech.glide.c_2.k(ackVersion != null, "docVersions should contain every doc in the write.")
                    // Only documents whose stored version compares below the acknowledged version
                    // get the batch's results applied. Documents that already reflect the write
                    // are left as they are.
                    if (document.c.b(ackVersion) < 0) {
                        val size = mutations.size
                        // Results are matched to mutations by index, so both lists must have the
                        // same length.
                        com.bumptech.glide.c_2.k(
                            results.size == size,
                            "Mismatch between mutations length (%d) and results length (%d)", size, results.size
                        )
                        for (i in 0 until size) {
                            val mutation = mutations[i] as Ea.h_2
                            if (mutation.a.equals(document.a)) {
                                mutation.b(document, results[i] as Ea.j_2)
                            }
                        }
                        if (!z0.e_2.b(document.b, 1)) {
                            documentCache.a(document, batchResult.c as Da.n_2?)
                        }
                    }
                }
                // The batch is removed and the queue is updated before the batch id is passed to
                // localStore.d.
                localStore.c.F(batch)
                localStore.c.A()
                localStore.d.N(batch.a)
                val localDocuments = localStore.f
                val changedKeys = HashSet<Any?>()
                var i = 0
                while (i < results.size) {
                    // Only mutations whose result at the same index has a non-empty `b` mark their
                    // key as changed.
                    if (!(results[i] as Ea.j_2).b.isEmpty()) {
                        changedKeys.add((mutations[i] as Ea.h_2).a)
                    }
                    i++
                }
                localDocuments.X((localDocuments.b as Ra.e_2).q(changedKeys))
                // Returns the local view of every key the batch touched, not only the changed
                // ones.
                return localStore.f.L(batch.b())
            }
        }
    }

    override fun invoke(listener: Any?) {
        (listener as V1.b_2).G0(target as V1.a_2?, extra as j2.y_2?)
    }

    override fun run() {
        when (kind) {
            12 -> {
                (target as Ua.f_2).d = extra as Mb.j_2?
            }

            13 -> {
                val controller = target as Ga.x_2
                val callbacks = controller.g as Ua.F_2
                val message = controller.i as Ya.i_2
                // Listeners are added and the dismiss event is reported only when message.b.d is
                // false.
                if (!message.b.d) {
                    val task = (callbacks.c as ab.c_2).d()
                    task.addOnSuccessListener(callbacks.g, Ua.D_2(callbacks, message, extra as Ka.r?, 0))
                }
                val iterator = callbacks.f.d.values.iterator()
                if (iterator.hasNext()) {
                    throw Aa.d_2.h(iterator)
                }
            }

            14 -> {
                val controller = target as Ga.x_2
                val callbacks = controller.g as Ua.F_2
                val message = controller.i as Ya.i_2
                if (!message.b.d) {
                    val task = (callbacks.c as ab.c_2).d()
                    task.addOnSuccessListener(callbacks.g, Ua.D_2(callbacks, message, extra as Ka.q_2?, 1))
                    callbacks.c(message, "fiam_dismiss", false)
                }
                val iterator = callbacks.f.c.values.iterator()
                if (iterator.hasNext()) {
                    throw Aa.d_2.h(iterator)
                }
            }

            else -> {
                val cache = target as Ua.T_2
                // Replaces the cached value with one wrapping `extra`.
                cache.c = Wc.g_2.a(extra as P_2?)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            5 -> {
                val channelProvider = target as E5.e_2
                // Waits for the channel from the task, then opens a call for the method in `extra`
                // using the provider's call options. The result is returned as an
                // already-completed Task.
                val channel: Lc.f_2 = task.result as U_2
                val callOptions = channelProvider.c as Lc.e_2
                return Tasks.forResult(channel.h(extra as h0_2?, callOptions))
            }

            else -> return WelcomeBackPasswordHandler.d(target as I9.d_2?, extra as IdpResponse?, task)
        }
    }
}
