/*
 * Shows a lecture's comments in a bottom sheet, with its wording, page size and scroll threshold
 * taken from remote config chosen by the stored language. The caller must set `metadata` before
 * `onCreate` and `lecture` and `comments` before `onCreateView`, because all three are
 * dereferenced without null checks. `onCreateView` finds the views, builds an adapter over the
 * shared `comments` list, observes the activity-scoped `CommentsViewModel`, starts a load if one
 * has not finished, and copies comments the view model already holds into the adapter.
 * `showCommentDetail` fills a user header and requests that user's nested comments, while
 * `updateComments` turns each batch into the value of `canLoadMoreLive`. Every network request
 * carries a tag so that `onDestroyView` can cancel it.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import app.adapter.FeedAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.R
import dorvalio.technologies.doubtbuzzter2.common.AppUtils
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentConfigModel
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel
import dorvalio.technologies.doubtbuzzter2.model.microlecture.MicrolectureMetadataModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.dispatch.BaseBottomSheetFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import androidx.core.content.ContextCompat
import action.CommentActionHandler
import app.todo.ScrollListener
import app.bridge.JsonObjectRequest
import app.bridge.BridgeHost
import org.apache.commons.lang3.StringUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Random

class CommentsBottomSheet : BaseBottomSheetFragment() {
    lateinit var viewModel: CommentsViewModel
    @JvmField var pageCount = 0
    var bgColors: List<String>? = null
    @JvmField var gson: Gson? = null
    @JvmField var lecture: MicroLectureDto? = null
    var metadata: MicrolectureMetadataModel? = null
    var currentUserId: String? = null
    /**
     * The adapter is given this same list as its items, so anything appended through
     * `adapter.items` also changes this list.
     */
    lateinit var comments: ArrayList<CommentModel>
    var dismissCallback: Runnable? = null
    /**
     * Stays false when `lecture` is null, because `onCreate` only computes it when a lecture is
     * set.
     */
    var showLikeDislike: Boolean = false
    @JvmField var pendingComment: CommentModel? = null
    lateinit var adapter: FeedAdapter
    lateinit var commentsList: RecyclerView
    lateinit var footerLayout: LinearLayout
    lateinit var initialProgress: ProgressBar
    lateinit var pagingProgress: ProgressBar
    lateinit var emptyView: TextView
    lateinit var commentInput: EditText
    lateinit var postButton: ImageView
    lateinit var filterButton: ImageView
    lateinit var errorLayout: RelativeLayout
    lateinit var contentLayout: LinearLayout
    lateinit var sortButton: ImageView
    lateinit var refreshButton: ImageView

    lateinit var userNameText: TextView
    lateinit var userInitialsText: TextView
    lateinit var loadingProgress: ProgressBar
    lateinit var avatarCard: androidx.cardview.widget.CardView
    lateinit var titleText: TextView
    lateinit var nestedCommentsList: RecyclerView
    lateinit var userPicView: ImageView
    /**
     * Parsed in `onCreate` and assumed non-null everywhere after that.
     */
    @JvmField var commentConfig: CommentConfigModel? = null
    @JvmField var label: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because the style only affects the dialog if it is set before `onCreateDialog`
        // builds it.
        setStyle(STYLE_NORMAL, R.style.CommentsBottomSheetTheme)

        // Scoped to the activity, so loaded comments and flags outlive this fragment and are still
        // there when the sheet is opened again.
        viewModel = ViewModelProvider(requireActivity())[CommentsViewModel::class.java]
        // The config key changes with the value stored under "My_Lang", so each language has its
        // own comment settings.
        val str_comment_config = FirebaseRemoteConfig.getInstance().getString("lecture_comment_" + MyApplication.getString2("My_Lang"))
        commentConfig = Gson().fromJson<CommentConfigModel>(
            str_comment_config,
            CommentConfigModel::class.java
        )
        // Written to a companion field, so the sheet created most recently sets the threshold for
        // every instance.
        commentScrollThreshold = commentConfig!!.getCommentScrollVisibleThresold()
        val metadata1: MicrolectureMetadataModel = metadata!!
        Log.d(TAG, "Metadata: " + metadata1.toString())
        if (lecture != null) {
            // True if the video is finished or the resume position is past the minimum time; for
            // example, with a minimum of 30000 ms, a resume position of 45000 gives true and 20000
            // on an unfinished video gives false.
            showLikeDislike =
                lecture!!.isVideoCompleted || metadata1.show_like_dislike_comment_min_time_ms < lecture!!.getVideoDetails()!!
                    .getResumePosition()
        }
        Log.d(TAG, "---> " + showLikeDislike)
    }

    /**
     * Adds the show listener and sets the dim to zero so the screen behind the sheet is not
     * darkened; if either step throws, the error is printed and the dialog is still returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: BottomSheetDialog =
            super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        try {
            dialog.setOnShowListener(BottomSheetShowListener(this))
            dialog.window!!.setDimAmount(0.0f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.vh_feed_comments_view, container, false)

        val sheetContainer = view.findViewById<CardView>(R.id.sheet_container)
        filterButton = view.findViewById<ImageView>(R.id.ib_filter)
        commentInput = view.findViewById<EditText>(R.id.et_comment)
        postButton = view.findViewById<ImageView>(R.id.ib_post)
        commentsList = view.findViewById<RecyclerView>(R.id.rv_comments)
        footerLayout = view.findViewById<LinearLayout>(R.id.ll_footer)
        initialProgress = view.findViewById<ProgressBar>(R.id.pb_loading)
        pagingProgress = view.findViewById<ProgressBar>(R.id.loadingPbid)
        emptyView = view.findViewById<TextView>(R.id.tv_empty)
        errorLayout = view.findViewById<RelativeLayout>(R.id.ll_server_error)
        contentLayout = view.findViewById<LinearLayout>(R.id.ll_content)
        refreshButton = view.findViewById<ImageView>(R.id.ib_refresh)
        sortButton = view.findViewById<ImageView>(R.id.ib_sort)
        userNameText = view.findViewById<TextView>(R.id.tv_username)
        loadingProgress = view.findViewById<ProgressBar>(R.id.pb_user_info)
        titleText = view.findViewById<TextView>(R.id.tv_title)
        nestedCommentsList = view.findViewById<RecyclerView>(R.id.rv_nested_comments)
        avatarCard = view.findViewById<CardView>(R.id.v_avatar)
        userInitialsText = view.findViewById<TextView>(R.id.tv_user_short_name)
        userPicView = view.findViewById<ImageView>(R.id.iv_user_pic)

        // All progress, empty and title views start hidden.
        footerLayout.setVisibility(View.GONE)
        initialProgress.setVisibility(View.GONE)
        emptyView.setVisibility(View.GONE)
        pagingProgress.setVisibility(View.GONE)
        loadingProgress.setVisibility(View.GONE)
        titleText.setVisibility(View.GONE)
        emptyView.setText(commentConfig!!.getNoCommentMessage())

        // A JSON array of color strings, used by the adapter and as the source of random avatar
        // colors in `showCommentDetail`.
        val bgColorsJson: String? = FirebaseRemoteConfig.getInstance().getString("lecture_comment_colors")
        bgColors = Gson().fromJson(
            bgColorsJson,
            object : TypeToken<List<String?>?>() {}.getType()
        )

        // Set before the `loadComments` call below, so the load uses this lecture and the
        // configured page size.
        viewModel.microlectureId = lecture!!.getId()
        viewModel.pageSize = commentConfig!!.getCommentPageSize()
        currentUserId = MyApplication.getString2("userId")
        postButton.setOnClickListener(CommentSendListener(this, 3))
        commentsList.setLayoutManager(LinearLayoutManager(context))
        val adapterContext = requireContext()
        val actionHandler = CommentActionHandler(this, 26)
        val feedAdapter = FeedAdapter(7)
        feedAdapter.owner = adapterContext
        feedAdapter.source = bgColors
        // Shares `comments` instead of copying it; see the append further down.
        feedAdapter.items = comments
        feedAdapter.extra = actionHandler
        feedAdapter.callback = currentUserId
        adapter = feedAdapter
        commentsList.setAdapter(feedAdapter)

        // Bound to the view lifecycle, so the observers are removed when the view is destroyed,
        // and a recreated view does not add duplicates to the longer-lived view model.
        viewModel.commentsLive.observe(getViewLifecycleOwner(), CommentStateObserver(this, 1))
        viewModel.isLoadingLive.observe(getViewLifecycleOwner(), CommentStateObserver(this, 2))
        viewModel.errorMessageLive.observe(getViewLifecycleOwner(), CommentStateObserver(this, 3))
        viewModel.loadFinishedLive.observe(getViewLifecycleOwner(), BooleanObserver())
        viewModel.canLoadMoreLive.observe(getViewLifecycleOwner(), CommentStateObserver(this, 0))
        // Only an explicit false starts a load; a null value starts nothing.
        if (false == viewModel.loadFinishedLive.getValue()) {
            viewModel.loadComments()
        }

        // Put the comments the view model already holds into the adapter
        val commentsAdapter = adapter
        // Assumes `commentsLive` holds a non-null list. Its entries go after whatever the caller
        // already put in `comments`; for example, 0 existing and 20 held gives an insert of range
        // (0, 20).
        val loadedComments = viewModel.commentsLive.getValue() as List<CommentModel>
        val adapterItems = commentsAdapter.items as ArrayList<CommentModel>
        val start = adapterItems.size
        adapterItems.addAll(loadedComments)
        commentsAdapter.notifyItemRangeInserted(start, loadedComments.size)

        commentsList.addOnScrollListener(ScrollListener(this, 5))
        filterButton.setOnClickListener(CommentSendListener(this, 0))
        sortButton.setOnClickListener(CommentSendListener(this, 1))
        refreshButton.setOnClickListener(CommentSendListener(this, 2))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // `NESTED_COMMENT_REQUEST_TAG` has the same value as `COMMENT_REQUEST_TAG`, so the second
        // call also cancels pending nested-comment requests.
        BridgeHost.getInstance(MyApplication.instance).getRequestQueue().cancelAll(SEND_COMMENT_REQUEST_TAG)
        BridgeHost.getInstance(MyApplication.instance).getRequestQueue().cancelAll(COMMENT_REQUEST_TAG)
    }

    /**
     * With a successful result and a comment, fills the header and requests nested comments;
     * otherwise shows the error layout in place of the content.
     */
    fun showCommentDetail(success: Boolean, selectedComment: CommentModel?) {
        if (success && selectedComment != null) {
            userNameText.setText(
                String.format(
                    Locale.US,
                    "%s",
                    if (StringUtils.isEmpty(selectedComment.getUserName())) selectedComment.getUserShortName() else selectedComment.getUserName()
                        .replace("\\s+".toRegex(), "")
                )
            )
            userInitialsText.setText(selectedComment.getUserShortName())
            var color: Int = selectedComment.getBgColor()
            // Transparent counts as no stored color; a random entry from `bgColors` is used
            // instead, so the avatar color can change from one call to the next.
            if (color == Color.TRANSPARENT) {
                val colors = bgColors
                if (colors != null && !colors.isEmpty()) {
                    val index: Int = Random().nextInt(colors.size)
                    color = Color.parseColor(colors[index])
                } else {
                    color = ContextCompat.getColor(requireContext(), R.color.blueish)
                }
            }
            avatarCard.setCardBackgroundColor(color)
            // Clears any earlier load into this reused view; when the comment has no picture URL,
            // the view stays empty.
            Glide.with(requireContext()).clear(userPicView)
            if (!StringUtils.isEmpty(selectedComment.getUserPic())) {
                Glide.with(requireContext())
                    .load(selectedComment.getUserPic())
                    .placeholder(R.drawable.default_avatar_for_comments)
                    .listener(ViewStateCallback(this, 0) as RequestListener<Drawable>).into(userPicView)
            }
            // The nested list is emptied and hidden while the new request is in flight.
            nestedCommentsList.setLayoutManager(LinearLayoutManager(context))
            nestedCommentsList.setAdapter(null)
            nestedCommentsList.setVisibility(View.GONE)
            val userId: String? = selectedComment.getUserId()
            val videoId: String? = lecture!!.getId()
            try {
                val map = HashMap<String, String?>()
                map.put("microlectureId", videoId)
                map.put("userId", userId)
                Log.d(TAG, "Request: " + map.toString())
                loadingProgress.setVisibility(View.VISIBLE)
                val url: String =
                    AppUtils.buildUrlWithParams("/secure/get/nested/comments", map)
                val success = CommentsResponseListener(this, 0)
                val errorListener = CommentsResponseListener(this, 1)
                val request = JsonObjectRequest(
                    0,
                    url,
                    null,
                    success,
                    errorListener
                )
                // Tagged so that `onDestroyView` cancels the request if the view goes away first.
                request.setTag(NESTED_COMMENT_REQUEST_TAG)
                BridgeHost.getInstance(MyApplication.instance).addToRequestQueue(request)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            errorLayout.setVisibility(View.GONE)
            contentLayout.setVisibility(View.VISIBLE)
        } else {
            errorLayout.setVisibility(View.VISIBLE)
            contentLayout.setVisibility(View.GONE)
        }
    }

    /**
     * `hasOwnComment` checks only the incoming batch and dereferences `currentUserId` and each
     * comment without null checks. A forced update, or one made while `comments` is empty, sets
     * `canLoadMoreLive` to the computed value. Any other update can only raise it to true and
     * never lowers it. For example, with `showLikeDislike` true and no own comment, the computed
     * value is false, and an unforced update leaves a false or null value as it is.
     */
    fun updateComments(comments: List<CommentModel?>, forceUpdate: Boolean) {
        var force = forceUpdate
        val hasOwnComment: Boolean = comments.any { comment ->
            currentUserId!!.equals(comment!!.getUserId())
        }
        if (this.comments.isEmpty()) {
            force = true
        }
        // The empty view appears only once loading has finished with no comments, not while the
        // first page is still loading.
        emptyView.setVisibility(if (this.comments.isEmpty() && true == viewModel.loadFinishedLive.getValue()) View.VISIBLE else View.GONE)
        // False only when the video was watched far enough and the user has not commented yet
        val ownCommentState = hasOwnComment || !showLikeDislike
        val ownCommentStateLive = viewModel.canLoadMoreLive
        if (force) {
            ownCommentStateLive.setValue(ownCommentState)
        } else if (true != ownCommentStateLive.getValue() && ownCommentState) {
            ownCommentStateLive.setValue(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, and only if the caller set a callback.
        if (dismissCallback != null) {
            dismissCallback!!.run()
        }
    }

    override fun onStart() {
        super.onStart()
        // `getDialog` is non-null here because the dialog exists once `onStart` runs for a shown
        // sheet.
        val view: View? = getDialog()!!.findViewById<View>(R.id.design_bottom_sheet)
        if (view != null) {
            val behavior = BottomSheetBehavior.from(view)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            // Opens the sheet fully expanded, and skipping the collapsed state means dragging down
            // hides it instead of stopping halfway.
            behavior.skipCollapsed = true
        }
    }

    companion object {
        private const val TAG = "j"
        private const val COMMENT_REQUEST_TAG = "j"
        private const val SEND_COMMENT_REQUEST_TAG = "l"
        private const val NESTED_COMMENT_REQUEST_TAG = "j"
        /**
         * Stays 3 until the first `onCreate` replaces it with the configured value.
         */
        @JvmField
        var commentScrollThreshold = 3
    }
}
