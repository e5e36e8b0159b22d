package app.query

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.B0_2
import androidx.fragment.app.E0_2
import androidx.fragment.app.I_2
import androidx.fragment.app.g_2
import androidx.fragment.app.h_2
import androidx.fragment.app.l
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.common.AppUtils
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment
import dorvalio.technologies.doubtbuzzter2.helper.SubscriptionHelper
import dorvalio.technologies.doubtbuzzter2.helper.SubscriptionSuccessRunnable
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans
import async.AsyncQueue
import async.Observer
import async.ValueSupplier
import auth.AuthResult
import cancel.OnCancelListener
import com.bumptech.glide.c_2
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.util.data.EmailLinkPersistenceManager
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.Gson
import compat.Ordinals
import components.ComponentFactory
import components.Qualified
import container.ComponentContainer
import credential.Credential
import encoding.PathEncoder
import interop.InteropComponent
import layout.CapabilitiesBuilderSource
import layout.LayoutItem
import layout.LayoutMeasure
import lists.MeasureResult
import lists.ResultList
import media.MeasureSpec
import model.DocumentKey
import model.MutableDocument
import model.ObjectValue
import model.Version
import mutation.FieldMask
import mutation.FieldTransform
import mutation.Mutation
import mutation.MutationBatch
import mutation.PatchMutation
import mutation.Precondition
import network.ResponseListener
import numeric.Numbers
import persistence.LocalSerializer
import platform.AppInstance
import platform.Timestamp
import remote.RemoteClient
import storage.MutationBatchProto
import store.DocumentEntry
import store.IndexManager
import store.LocalStore
import store.LocalWriteResult
import store.SqlitePersistence
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import wire.RemoteSerializer

/**
 * kind matters only in onResponse. Every other callback reads the four slots in a fixed way.
 */
class ResultCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Observer, ComponentFactory, ValueSupplier, OnCancelListener, ResponseListener, Continuation<Any?, Any?>, LayoutMeasure {

    // The first result completes the pending task; later ones are queued.
    override fun onValue(value: Any?) {
        val authResult = value as AuthResult
        val signInFlow = first as SignInFlow
        // compareAndSet lets exactly one value, the first one, complete the task, even when values
        // arrive on several threads.
        if ((second as AtomicBoolean).compareAndSet(false, true)) {
            val taskCompletionSource = third as TaskCompletionSource<AuthResult>
            c_2.k(!taskCompletionSource.task.isComplete, "Already fulfilled first user task")
            taskCompletionSource.setResult(authResult)
        } else {
            // Values after the first never touch the task. They are queued for the sign-in flow
            // instead.
            val host = TodayClassHost(0, signInFlow, authResult)
            (fourth as AsyncQueue).enqueue(host)
        }
    }

    // Finds the smallest pixel count that still fills the viewport and marks each item against it.
    override fun measureItems(groupIndex: Int, measureSpec: MeasureSpec, support: IntArray): MeasureResult {
        val itemIndex = (third as IntArray)[groupIndex]
        val source = first as CapabilitiesBuilderSource
        // A non-null viewport point overrides the source's viewport size.
        val viewport = fourth as Point?
        val maxWidth: Int
        if (viewport != null) {
            maxWidth = viewport.x
        } else {
            maxWidth = source.viewportWidth
        }
        val maxHeight: Int
        if (viewport != null) {
            maxHeight = viewport.y
        } else {
            maxHeight = source.viewportHeight
        }
        val orientationMayChange = source.viewportOrientationMayChange
        var maxPixels: Int
        // If either dimension is unbounded there is no pixel limit, and every item is marked
        // selectable below.
        if (maxWidth != Int.MAX_VALUE && maxHeight != Int.MAX_VALUE) {
            maxPixels = Int.MAX_VALUE
            for (i in 0 until measureSpec.length) {
                val format = measureSpec.formats[i]
                val width = format.width
                if (width > 0) {
                    val height = format.height
                    if (height > 0) {
                        val fitWidth: Int
                        val fitHeight: Int
                        // When orientation may change and the format's orientation differs from
                        // the viewport's, the fit box is swapped. Example: viewport 1080x1920 with
                        // format 1920x1080 gives a fit box of 1920x1080.
                        if (orientationMayChange && (width > height) != (maxWidth > maxHeight)) {
                            fitWidth = maxHeight
                            fitHeight = maxWidth
                        } else {
                            fitHeight = maxHeight
                            fitWidth = maxWidth
                        }
                        // Cross-multiplying compares aspect ratios without division. The larger
                        // side decides whether the format is fitted to the box width or to its
                        // height.
                        val scaledByHeight = width * fitHeight
                        val scaledByWidth = height * fitWidth
                        val point: Point
                        if (scaledByHeight >= scaledByWidth) {
                            // Example: format 1280x720 in box 1920x1080 gives 1382400 on both
                            // sides, so the point is (1920, ceil(1382400/1280)) = (1920, 1080).
                            point = Point(fitWidth, Numbers.ceilDivide(scaledByWidth, width))
                        } else {
                            point = Point(Numbers.ceilDivide(scaledByHeight, height), fitHeight)
                        }
                        val formatWidth = format.width
                        val pixels = formatWidth * height
                        // A format counts as filling the box if it is at most 2% smaller per side.
                        // For a 1920x1080 point that means at least 1881x1058. The smallest
                        // qualifying pixel count is kept.
                        if (formatWidth >= (point.x * 0.98f).toInt() && height >= (point.y * 0.98f).toInt() && pixels < maxPixels) {
                            maxPixels = pixels
                        }
                    }
                }
            }
        } else {
            maxPixels = Int.MAX_VALUE
        }
        val builder = ResultList.builder()
        for (i in 0 until measureSpec.length) {
            val pixelCount = measureSpec.formats[i].pixelCount()
            // With a limit in place, a format whose pixel count is -1 is never selectable.
            val selectable = maxPixels == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels
            builder.add(LayoutItem(groupIndex, measureSpec, i, source, support[i], second as String, itemIndex, selectable))
        }
        return builder.build()
    }

    override fun create(container: ComponentContainer): Any {
        // The first three qualified executors are plain. The fourth must be a
        // ScheduledExecutorService.
        return RemoteClient(
            container.get(AppInstance::class.java) as AppInstance,
            container.getProvider(InteropComponent::class.java),
            container.getQualified(first as Qualified) as Executor,
            container.getQualified(second as Qualified) as Executor,
            container.getQualified(third as Qualified) as Executor,
            container.getQualified(fourth as Qualified) as ScheduledExecutorService,
        )
    }

    // Writes a mutation batch with its base mutations and stores the resulting overlays.
    override fun get(): Any? {
        val store = first as LocalStore
        val keys = second as HashSet<DocumentKey>
        val documents = store.remoteDocuments.getAll(keys)
        val missingKeys = HashSet<DocumentKey>()
        for (entry in documents.entries as Set<Map.Entry<*, *>>) {
            // Keys whose document state has ordinal 1 are remembered, because their overlay mask
            // is dropped below.
            if (Ordinals.same((entry.value as MutableDocument).documentState, 1)) {
                missingKeys.add(entry.key as DocumentKey)
            }
        }
        val documentsView = store.documentsView
        val overlayMap = HashMap<Any?, Any?>()
        documentsView.populateOverlays(overlayMap, documents.keys)
        val views = documentsView.computeViews(documents, overlayMap, HashSet<Any?>())
        val baseMutations = ArrayList<Mutation>()
        val mutations = third as List<Mutation>
        for (mutation in mutations) {
            val document = (views[mutation.key] as DocumentEntry).document
            // A base value is built only when some transform yields one. Mutations without such
            // transforms add no base mutation.
            var baseValue: ObjectValue? = null
            for (transform in mutation.fieldTransforms as List<FieldTransform>) {
                val fieldPath = transform.fieldPath
                val current = document.data.get(fieldPath)
                val base = transform.operation.computeBaseValue(current)
                if (base != null) {
                    if (baseValue == null) {
                        baseValue = ObjectValue()
                    }
                    baseValue.set(transform.fieldPath, base)
                }
            }
            if (baseValue != null) {
                // The mask lists exactly the fields set in the base value, so the patch touches
                // only those fields.
                val mask = ObjectValue.extractFieldMask(baseValue.build().mapValue())
                val precondition = Precondition(null, true)
                val key = mutation.key
                baseMutations.add(PatchMutation(key, baseValue, mask, precondition))
            }
        }
        val queue = store.mutationQueue
        val writeTime = fourth as Timestamp
        val batchId = queue.nextBatchId
        // The batch id is reserved and the counter advanced before anything is written.
        queue.nextBatchId = batchId + 1
        val batch = MutationBatch(batchId, writeTime, baseMutations, mutations)
        val id = batch.batchId
        val serializer = queue.serializer as LocalSerializer
        val builder = MutationBatchProto.newBuilder()
        builder.m()
        MutationBatchProto.setBatchId(builder.b as MutationBatchProto, id)
        val remoteSerializer = serializer.remoteSerializer as RemoteSerializer
        val encodedTime = remoteSerializer.encodeTimestamp(batch.localWriteTime)
        builder.m()
        MutationBatchProto.setLocalWriteTime(builder.b as MutationBatchProto, encodedTime)
        for (mutation in batch.baseMutations as ArrayList<Mutation>) {
            val write = remoteSerializer.encodeMutation(mutation)
            builder.m()
            MutationBatchProto.addBaseWrite(builder.b as MutationBatchProto, write)
        }
        for (mutation in batch.mutations as List<Mutation>) {
            val write = remoteSerializer.encodeMutation(mutation)
            builder.m()
            MutationBatchProto.addWrite(builder.b as MutationBatchProto, write)
        }
        val batchProto = builder.k() as MutationBatchProto
        val bytes = batchProto.i()
        val uid = queue.uid as String
        val args = arrayOf<Any?>(uid, batchId, bytes)
        val persistence = queue.persistence as SqlitePersistence
        persistence.execute("INSERT INTO mutations (uid, batch_id, mutations) VALUES (?, ?, ?)", args)
        val indexedKeys = HashSet<DocumentKey>()
        val statement = persistence.database.compileStatement("INSERT INTO document_mutations (uid, path, batch_id) VALUES (?, ?, ?)")
        for (mutation in mutations) {
            val key = mutation.key
            // A key mutated several times in one batch gets only one index row, because add
            // returns false for duplicates.
            if (!indexedKeys.add(key)) {
                continue
            }
            val rowArgs = arrayOf<Any?>(uid, PathEncoder.encode(key.path), batchId)
            // The statement is compiled once and reused for every key, so old bindings are cleared
            // before each row is bound.
            statement.clearBindings()
            SqlitePersistence.bindArgs(statement, rowArgs)
            statement.executeUpdateDelete()
            val parent = key.parentPath()
            (queue.indexManager as IndexManager).addParent(parent)
        }
        val overlayMutations = HashMap<DocumentKey, Mutation>()
        for (key in batch.keys() as HashSet<DocumentKey>) {
            val document = (views[key] as DocumentEntry).document
            var mask: FieldMask? = batch.applyToLocalView(document, (views[key] as DocumentEntry).mutatedFields)
            // For keys collected above, the mask is replaced by null before the overlay is
            // calculated.
            if (missingKeys.contains(key)) {
                mask = null
            }
            val overlay = Mutation.calculateOverlay(document, mask)
            if (overlay != null) {
                overlayMutations[key] = overlay
            }
            // This runs after the overlay is computed, so the version reset does not affect the
            // saved overlay.
            if (Ordinals.same(document.documentState, 1)) {
                document.setVersion(Version.NONE)
            }
        }
        // Overlays are saved under the same batch id as the stored mutation row.
        store.overlays.saveOverlays(id, overlayMutations)
        return LocalWriteResult.of(id, views)
    }

    override fun onCancel() {
        val controller: E0_2 = second as l
        val animationInfo: h_2 = third as g_2
        val operation = fourth as B0_2
        val view = first as View
        // The animation is cleared before the view transition ends, so the pending removal of the
        // view can finish.
        view.clearAnimation()
        controller.a.endViewTransition(view)
        animationInfo.a()
        // The cancel message is logged only at verbose level.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Animation from operation $operation has been cancelled.")
        }
    }

    override fun onResponse(response: Any?) {
        when (kind) {
            4 -> {
                val testSeriesId = third as String
                val testSeriesTitle = fourth as String
                val json = response as JSONObject
                val fragment = first as HomeFragment
                val dialog: Dialog = second as ProgressDialog
                // The dialog is closed before parsing, so it closes whether the response succeeds,
                // fails or throws.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                try {
                    Log.d("x0", "navigateToTestSeriesSection: $json")
                    val success = json.optBoolean("success", false)
                    val data = json.optJSONObject("data")
                    if (success && data != null) {
                        // When "attempted" is missing, false is passed.
                        fragment.navigateToTestSeries(testSeriesId, testSeriesTitle, data.optBoolean("attempted", false))
                    } else {
                        Log.e("navigateToTestSeries", "Response unsuccessful: $json")
                    }
                } catch (e: Exception) {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    Log.e("navigateToTestSeries", "Error parsing response", e)
                }
            }
            5 -> {
                val dialog = second as Dialog
                val userName = third as String
                val activity = fourth as I_2
                val json = response as JSONObject
                val fragment = first as HomeFragment
                try {
                    // Converting through toString accepts both a boolean true and the string
                    // "true". Any other value, including "1", counts as false.
                    if (json.get("success").toString().toBoolean()) {
                        dialog.dismiss()
                        MyApplication.savePreference(userName, "name")
                        HashMap<Any?, Any?>().put("source", "home_screen")
                        MyApplication.logEvent("name_input_popup_submit_click")
                        fragment.refreshUserDetails()
                        fragment.namePromptView.visibility = View.GONE
                        AppUtils.showMessage(fragment.activityContext, fragment.getString(2132018704))
                    } else {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    Log.e("x0", "showInputDialog: ", e)
                }
            }
            else -> {
                val context = second as Context
                val gson = third as Gson
                val plans = fourth as SubscriptionPlans
                val json = response as JSONObject
                val helper = first as SubscriptionHelper
                try {
                    // A missing or non-boolean "success" throws. That is caught below and shows
                    // the generic error toast.
                    if (json.get("success") as Boolean) {
                        // The no-argument Handler posts to the calling thread's looper. The
                        // success step runs after 1000 ms.
                        Handler().postDelayed(SubscriptionSuccessRunnable(helper, context, gson, json, plans), 1000L)
                    } else {
                        Toast.makeText(context, "Sorry we faced some technical problem, contact us.", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(context, context.getString(2132019106), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val credential = third as Credential
        val idpResponse = fourth as IdpResponse
        // The continuation only forwards the stored handler, manager, credential and response
        // together with the finished task.
        return EmailLinkSignInHandler.f(first as EmailLinkSignInHandler, second as EmailLinkPersistenceManager, credential, idpResponse, task)
    }
}
