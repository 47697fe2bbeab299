/*
 * Renders a swipeable pager of posts with a top bar of post actions, a bottom adaptive banner ad
 * and a snackbar that asks for storage permission, and turns the view model's state into screen
 * content. PostsScreen collects state and favorite events from PostsViewModel, holds the
 * permission state, the post awaiting permission and the current interstitial ad, and passes
 * callbacks into the stateless PostsScreenContent. An image download either enqueues a
 * DownloadManager job straight away or first goes through checkStoragePermission, whose result
 * callback finishes the download. A video download opens an external info page instead, and both
 * paths show an interstitial ad when one is loaded.
 */
package app.posts

import android.Manifest
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import greenbits.cuteanimals.R
import greenbits.cuteanimals.feature.posts.common.view.component.ImagePost
import greenbits.cuteanimals.feature.posts.common.view.component.LinkPost
import greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar
import greenbits.cuteanimals.feature.posts.common.view.component.VideoPost
import model.Post
import model.PostMediaType
import feature.posts.viewmodel.PostsUiState
import feature.posts.viewmodel.PostsViewModel
import theme.AppTheme
import app.reddit2.RedditLinkKt.openInReddit
import app.reddit2.PostSharer.share as sharePost
import kotlinx.coroutines.flow.distinctUntilChanged
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

@Composable
fun BannerAd(modifier: Modifier = Modifier) {
    // Stays null until the first layout pass, so nothing is drawn and no ad is requested before
    // the width is known.
    var adSize by remember { mutableStateOf<AdSize?>(null) }

    val context = LocalContext.current
    val density = LocalDensity.current

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .onGloballyPositioned { coordinates ->
                // The adaptive banner size is computed once, from the measured width in dp
                if (adSize == null) {
                    // Converts pixels to dp, for example 1080 px at density 2.625 gives 411.43,
                    // truncated to 411 dp, and the null check keeps later layout passes from
                    // resizing the banner.
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        context,
                        (coordinates.size.width / density.density).toInt()
                    )
                }
            }
    ) {
        // The height modifier below reserves the ad's computed height, so the slot keeps its size
        // while the ad is still loading.
        adSize?.let { size ->
            AndroidView(
                factory = { ctx ->
                    AdView(ctx).apply {
                        // The size has to be set before loadAd is called, which is why the factory
                        // sets the size and unit id before building the request.
                        setAdSize(size)
                        adUnitId = ctx.getString(R.string.admob_view_post_banner)
                        loadAd(AdRequest.Builder().build())
                    }
                },
                modifier = Modifier.height(size.height.dp)
            )
        }
    }
}

@Composable
private fun BoxScope.PermissionPrompt(onGrantPermissionClicked: () -> Unit) {
    // Anchored to the bottom of the enclosing box, so it overlays the pager instead of taking
    // space in the column.
    Snackbar(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(
                horizontal = dimensionResource(R.dimen.activity_horizontal_margin),
                vertical = dimensionResource(R.dimen.activity_vertical_margin)
            ),
        action = {
            TextButton(
                onClick = onGrantPermissionClicked,
                colors = ButtonDefaults.textButtonColors(contentColor = SnackbarDefaults.primaryActionColor)
            ) {
                Text(text = stringResource(R.string.grant_permission))
            }
        }
    ) {
        Text(text = stringResource(R.string.storage_permission_rationale))
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PostsScreen(viewModel: PostsViewModel, onBack: () -> Unit) {
    val context = LocalContext.current

    // Keyed on Unit, so a single collector runs for as long as the screen is composed and shows a
    // toast for each favorite add or remove.
    LaunchedEffect(Unit) {
        viewModel.getFavoriteAction().collect { isAdded ->
            val resId = if (isAdded) R.string.added_to_favorites else R.string.removed_from_favorites
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        }
    }

    // Starts as Loading until the view model's flow emits its first state.
    val uiState by viewModel.getScreenState().collectAsState(initial = PostsUiState.Loading)

    // Remembers which post asked for permission, because the result callback below is shared and
    // gets no post of its own.
    var selectedPost by remember { mutableStateOf<Post?>(null) }

    // Runs once the system dialog returns, and downloads only if the permission was granted. The
    // prompt is hidden and the selection is cleared in both cases, so a later grant never
    // downloads a stale post.
    val writeStoragePermissionState = rememberPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE) { granted ->
        if (granted) {
            selectedPost?.let { downloadPost(context, it) }
        }
        viewModel.showPermissionRequest(false)
        selectedPost = null
    }

    // Holds a loaded ad or null, and requestInterstitialAd resets it to null after a failed load
    // or a dismissal.
    var interstitialAd by remember { mutableStateOf<InterstitialAd?>(null) }

    // Loads the first interstitial when the screen enters composition, and again only if the
    // context changes; requestInterstitialAd chains later loads itself.
    LaunchedEffect(context) {
        requestInterstitialAd(context) { ad -> interstitialAd = ad }
    }

    PostsScreenContent(
        uiState = uiState,
        navigateUp = onBack,
        addToFavorites = { post -> viewModel.addToFavorites(post.id) },
        removeFromFavorites = { post -> viewModel.removeFromFavorites(post.id) },
        sharePost = { post -> sharePost(context, post) },
        download = { post ->
            val analytics = FirebaseAnalytics.getInstance(context)
            when (post.mediaType) {
                PostMediaType.IMAGE -> {
                    // The same event name is logged for image and video downloads, before the
                    // download is attempted.
                    analytics.logEvent("download_media", null)
                    // On API 29 and above the download is enqueued with no permission check, and
                    // on older versions it goes through the storage permission flow.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        downloadPost(context, post)
                        // Shown only if an ad has finished loading, and otherwise the download
                        // simply proceeds with no ad.
                        interstitialAd?.show(context as AppCompatActivity)
                    } else {
                        checkStoragePermission(
                            writeStoragePermissionState,
                            viewModel::showPermissionRequest,
                            { selectedPost = post },
                            {
                                downloadPost(context, post)
                                interstitialAd?.show(context as AppCompatActivity)
                            }
                        )
                    }
                }
                // Videos are not saved through DownloadManager. Instead an external page is
                // opened, using the post's permalink.
                PostMediaType.VIDEO -> {
                    analytics.logEvent("download_media", null)
                    try {
                        openPostInfoPage(context, post)
                        interstitialAd?.show(context as AppCompatActivity)
                    } catch (e: ActivityNotFoundException) {
                        // Raised when no installed app can handle the view intent, and the user
                        // gets a toast while the ad is skipped.
                        Toast.makeText(context, R.string.no_app_found_to_open_post, Toast.LENGTH_SHORT).show()
                    } catch (e: UnsupportedEncodingException) {
                        throw RuntimeException(e)
                    }
                }
                else -> {}
            }
        },
        openInReddit = { link -> openInReddit(context, link) },
        onGrantPermissionClicked = { writeStoragePermissionState.launchPermissionRequest() },
        onPageChanged = viewModel::setCurrentPage
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PostsScreenContent(
    uiState: PostsUiState,
    navigateUp: () -> Unit,
    addToFavorites: (Post) -> Unit,
    removeFromFavorites: (Post) -> Unit,
    sharePost: (Post) -> Unit,
    download: (Post) -> Unit,
    openInReddit: (String) -> Unit,
    onGrantPermissionClicked: () -> Unit,
    onPageChanged: (Int) -> Unit,
) {
    // The app theme is applied with true.
    AppTheme(true) {
        Scaffold(
            topBar = {
                PostAppBar(
                    (uiState as? PostsUiState.Success)?.currentPost,
                    (uiState as? PostsUiState.Success)?.isFavorite,
                    navigateUp,
                    addToFavorites,
                    removeFromFavorites,
                    sharePost,
                    download,
                    openInReddit
                )
            }
        ) { contentPadding ->
            Box(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
                // Only Success draws posts, Loading shows a spinner and Error leaves the box empty
                // while it navigates away.
                when (uiState) {
                    PostsUiState.Loading -> {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                    PostsUiState.Error -> {
                        val context = LocalContext.current
                        // Keyed on Unit inside the Error branch, so the toast and navigateUp fire
                        // once each time the state becomes Error, not on each recomposition.
                        LaunchedEffect(Unit) {
                            Toast.makeText(context, R.string.error_getting_post, Toast.LENGTH_SHORT).show()
                            navigateUp()
                        }
                    }
                    is PostsUiState.Success -> {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // initialPage is applied only when this state is first created, so
                            // later changes to uiState.initialPage do not move the pager, while
                            // the page count is read from the current list.
                            val pagerState = rememberPagerState(initialPage = uiState.initialPage) { uiState.posts.size }

                            // snapshotFlow emits the current page once at start and then on every
                            // settle, and distinctUntilChanged drops repeats, so the view model
                            // hears the initial page once and each real page change once.
                            LaunchedEffect(Unit) {
                                snapshotFlow { pagerState.currentPage }
                                    .distinctUntilChanged()
                                    .collect { page -> onPageChanged(page) }
                            }

                            // weight(1f) gives the pager all height left over after the banner is
                            // measured.
                            HorizontalPager(
                                modifier = Modifier.weight(1f),
                                state = pagerState
                            ) { page ->
                                val post = uiState.posts[page]
                                // isCurrent is true only for the page whose post equals the
                                // state's currentPost, and VideoPost uses it to play only that
                                // post's video.
                                PostPage(post, uiState.currentPost == post)
                            }

                            BannerAd(modifier = Modifier.align(Alignment.CenterHorizontally))
                        }
                    }
                }
                // Placed after the when block, so the prompt is drawn on top of the pager, and it
                // appears only while a Success state asks for it.
                if ((uiState as? PostsUiState.Success)?.showPermissionRequest == true) {
                    PermissionPrompt(onGrantPermissionClicked = onGrantPermissionClicked)
                }
            }
        }
    }
}

/**
 * One page of a post pager: the post's image, video or link. Only a current page plays its video.
 */
@Composable
fun PostPage(post: Post, isCurrent: Boolean) {
    when (post.mediaType) {
        PostMediaType.IMAGE -> ImagePost(post)
        PostMediaType.VIDEO -> VideoPost(post, isCurrent)
        PostMediaType.LINK -> LinkPost(post)
    }
}

private fun downloadPost(context: Context, post: Post) {
    // Every download is labeled image/jpeg and saved as a .jpg, whatever the URL serves. For
    // example, post id abc goes to Pictures/<downloaded_media_directory>/abc.jpg.
    val request = DownloadManager.Request(Uri.parse(post.url))
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setMimeType("image/jpeg")
        .setDestinationInExternalPublicDir(
            Environment.DIRECTORY_PICTURES,
            "${context.getString(R.string.downloaded_media_directory)}/${post.id}.jpg"
        )

    // enqueue hands the transfer to the system service and returns at once, and the notification
    // stays after completion. The returned download id is not kept.
    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    downloadManager.enqueue(request)
}

// Shows the rationale prompt or asks for the permission when it is missing, otherwise runs the download
@OptIn(ExperimentalPermissionsApi::class)
private fun checkStoragePermission(
    permissionState: PermissionState,
    showPermissionRequest: (Boolean) -> Unit,
    onPermissionMissing: () -> Unit,
    onGranted: () -> Unit,
) {
    when (permissionState.status) {
        is PermissionStatus.Denied -> {
            // Read before any callback runs, so the choice between the rationale prompt and a
            // direct request uses the status as it was when the user tapped download.
            val shouldShowRationale = permissionState.status.shouldShowRationale
            // Called before either branch so that selectedPost is already set when the permission
            // result callback fires.
            onPermissionMissing()
            if (shouldShowRationale) {
                // The snackbar's button later calls launchPermissionRequest, which leads to the
                // same result callback.
                showPermissionRequest(true)
            } else {
                permissionState.launchPermissionRequest()
            }
        }
        PermissionStatus.Granted -> {
            onGranted()
        }
    }
}

@Throws(UnsupportedEncodingException::class)
private fun openPostInfoPage(context: Context, post: Post) {
    // The permalink is encoded as a UTF-8 query value, so a value like /r/a b becomes %2Fr%2Fa+b.
    val url = "https://redditsave.com/info?url=" + URLEncoder.encode(post.permalink, StandardCharsets.UTF_8.name())
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    // Throws ActivityNotFoundException when no app can handle the intent, and PostsScreen catches
    // that case.
    context.startActivity(intent)
}

private fun requestInterstitialAd(context: Context, onAdLoaded: (InterstitialAd?) -> Unit) {
    InterstitialAd.load(
        context,
        context.getString(R.string.download_media_interstitial),
        AdRequest.Builder().build(),
        object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A failed load clears the held ad and is not retried, so no interstitial is shown
                // until the screen is composed again or the context changes.
                onAdLoaded(null)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                onAdLoaded(interstitialAd)

                // Attached before the ad is shown, so a dismissal always clears the used ad and
                // starts a new load through the same onAdLoaded callback.
                interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        onAdLoaded(null)
                        // Preload the next interstitial after the current one is dismissed
                        requestInterstitialAd(context, onAdLoaded)
                    }
                }
            }
        }
    )
}
