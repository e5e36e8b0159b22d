/*
 * Builds a custom view for each tab that a TabLayoutMediator attaches, choosing one of four
 * layouts by the kind code given at construction. The target supplies the Context used for
 * inflation, fonts and colors, and extra is the per-position data list, indexed by tab position.
 * In kinds 24 and 26 and in the fallback branch, the tab at position 0 gets the selected style
 * (filled card, no stroke, bold font) and every other tab gets the unselected style (stroked card,
 * regular font). The fallback branch first turns the raw subject key into a display name from a
 * remote config JSON array, then shows it.
 */
package app.core

import com.google.firebase.remoteconfig.FirebaseRemoteConfig




import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView

import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListByBatchActivity
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity
import dorvalio.technologies.doubtbuzzter2.common.AppUtils
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.ChaptersBySubjectFragment
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto
import dorvalio.technologies.doubtbuzzter2.model.batch.UserBatchDto

import com.google.android.material.card.MaterialCardView

import java.io.File
import java.util.ArrayList


import org.json.JSONArray
import org.json.JSONException

/**
 * Holds a kind selector and two untyped payloads. Each branch of onConfigureTab casts them to the
 * types it expects, so pairing a kind with the wrong target or extra throws ClassCastException
 * when the tabs are set up.
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) :
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Called once per tab position by the mediator. Position must be a valid index into extra, or
     * the list lookup throws.
     */
    override fun onConfigureTab(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        // Only 24, 25 and 26 are matched exactly. Any other value, including 0 or a negative
        // number, falls through to the fragment branch.
        when (kind) {
            24 -> {
                val activity = target as AdaptiveSubjectPracticeActivity
                val name = ((extra as List<*>)[position] as NameAndIdDto).name
                // Selection is fixed when the view is built, and only the first tab gets the
                // selected style. Later tab switches do not pass through this method.
                val selected = position == 0
                // Passing a null parent means the layout's root attributes are not applied until
                // setCustomView attaches the view.
                val view = LayoutInflater.from(activity).inflate(2131558564, null)
                val card = view.findViewById<android.view.View>(2131364636) as MaterialCardView
                val title = view.findViewById<android.view.View>(2131364635) as TextView
                // Both fonts are loaded up front, but each branch applies only one of them.
                val regular = androidx.core.content.res.ResourcesCompat.getFont(activity, 2131296266)
                val bold = androidx.core.content.res.ResourcesCompat.getFont(activity, 2131296267)
                title.text = name
                title.text = name
                if (selected) {
                    card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, 2131101145))
                    card.setStrokeWidth(0)
                    title.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131101196))
                    title.setTypeface(bold)
                } else {
                    card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, 2131101196))
                    // setStrokeWidth takes pixels, so this stroke is 2 px on every screen density.
                    card.setStrokeWidth(2)
                    card.setStrokeColor(androidx.core.content.ContextCompat.getColor(activity, 2131101162))
                    title.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131101161))
                    title.setTypeface(regular)
                }
                tab.setCustomView(view)
            }

            25 -> {
                val activity = target as ChapterListByBatchActivity
                val view = LayoutInflater.from(activity).inflate(2131558862, null)
                val title = view.findViewById<android.view.View>(2131364630) as TextView
                // Kind 25 has no selected state. Every tab shows the batch's displayName in the
                // same fixed grey.
                title.text = ((extra as List<*>)[position] as UserBatchDto).displayName
                title.setTextColor(Color.parseColor("#747474"))
                tab.setCustomView(view)
            }

            26 -> {
                val activity = target as ChapterListBySubjectsActivity
                val name = ((extra as List<*>)[position] as NameAndIdDto).name
                val selected = position == 0
                val view = LayoutInflater.from(activity).inflate(2131559106, null)
                val card = view.findViewById<android.view.View>(2131364636) as MaterialCardView
                val title = view.findViewById<android.view.View>(2131364635) as TextView
                val regular = androidx.core.content.res.ResourcesCompat.getFont(activity, 2131296266)
                val bold = androidx.core.content.res.ResourcesCompat.getFont(activity, 2131296267)
                // Unlike kind 24, the name goes through AppUtils.getSubjectShortName before it is
                // shown.
                title.text = AppUtils.getSubjectShortName(name)
                if (selected) {
                    card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, 2131101145))
                    card.setStrokeWidth(0)
                    title.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131101196))
                    title.setTypeface(bold)
                } else {
                    card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, 2131101196))
                    card.setStrokeWidth(2)
                    card.setStrokeColor(androidx.core.content.ContextCompat.getColor(activity, 2131101162))
                    title.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131101161))
                    title.setTypeface(regular)
                }
                tab.setCustomView(view)
            }

            else -> {
                val fragment = target as ChaptersBySubjectFragment
                // Here extra must be an ArrayList of Strings. subjectKey is a var because the
                // lookup below may replace it with the resolved name.
                var subjectKey = (extra as ArrayList<*>)[position] as String
                val selected = position == 0
                val view = LayoutInflater.from(fragment.requireContext()).inflate(2131559106, null)
                val card = view.findViewById<android.view.View>(2131364636) as MaterialCardView
                val title = view.findViewById<android.view.View>(2131364635) as TextView
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                // The stored selected course id decides below whether the full name or the short
                // name is shown.
                val courseId = MyApplication.getString2("selectedCourseId")
                Log.d("SubjectUtils", "getShortName called | key=$subjectKey | userCourseId=$courseId")
                // Resolves the subject's full or short name from the remote subject config.
                run lookup@{
                    // The labeled run lets return@lookup exit early and still reach the title
                    // assignment. A JSONException leaves subjectKey unchanged.
                    try {
                        val config = remoteConfig.getString("subjectsV2_for_subjects_scetions")
                        // An empty config skips parsing, and the raw key becomes the title.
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
                            // Keys are compared without regard to case, so "PHY" matches "phy".
                            // The first matching entry wins, and any later entry with the same key
                            // is never examined.
                            if (!subjectKey.equals(key, ignoreCase = true)) {
                                index++
                                continue
                            }
                            Log.d("SubjectUtils", "Key matched | subjectKey=$key")
                            // Example: with courseId "c1", an entry whose full-form-course-ids is
                            // ["c1","c2"] yields its "name". With courseId "c3", it falls back to
                            // "short-name".
                            val courseIds = subject.optJSONArray("full-form-course-ids")
                            var resolved: String? = null
                            if (courseIds != null) {
                                for (i in 0 until courseIds.length()) {
                                    val candidate = courseIds.optString(i)
                                    Log.d("SubjectUtils", "Checking courseId | subjectKey=$key | courseId=$candidate")
                                    // This is a case-insensitive match against each listed id, and
                                    // it stops at the first hit.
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
                                // Reached when the id list is missing or has no matching id. If
                                // "short-name" is absent, optString returns the original key.
                                resolved = subject.optString("short-name", subjectKey)
                                Log.d("SubjectUtils", "Course not matched | Returning short-name=$resolved")
                            }
                            // resolved cannot be null here, because both optString calls supply a
                            // non-null fallback.
                            subjectKey = resolved!!
                            return@lookup
                        }
                        // Reached only when the loop ends without any key matching.
                        Log.w("SubjectUtils", "No matching subject key found | key=$subjectKey")
                    } catch (e: JSONException) {
                        Log.e("SubjectUtils", "JSON parsing failed in getShortName", e)
                    }
                    // Runs after a failed match or a JSON error. It does not run after a
                    // successful match or an empty config, since both of those return from lookup
                    // first.
                    Log.d("SubjectUtils", "Fallback return | key=$subjectKey")
                }
                // Shows either the resolved name or the original key, depending on how the lookup
                // ended.
                title.text = subjectKey
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // this branch must run while the fragment is attached.
                val regular = androidx.core.content.res.ResourcesCompat.getFont(fragment.requireContext(), 2131296266)
                val bold = androidx.core.content.res.ResourcesCompat.getFont(fragment.requireContext(), 2131296267)
                if (selected) {
                    card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), 2131101145))
                    card.setStrokeWidth(0)
                    title.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), 2131101196))
                    title.setTypeface(bold)
                } else {
                    // Same unselected styling as kinds 24 and 26, keeping fragment tabs consistent
                    // with the activity-hosted ones.
                    card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), 2131101196))
                    card.setStrokeWidth(2)
                    card.setStrokeColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), 2131101162))
                    title.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), 2131101161))
                    title.setTypeface(regular)
                }
                // setCustomView replaces the tab's default label with the inflated card.
                tab.setCustomView(view)
            }
        }
    }
}
