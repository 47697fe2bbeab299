/*
 * Draws a black top bar for a post: a back button, a title of up to two lines, and actions for
 * favorites, sharing and a dropdown with download and open-in-Reddit. The post and its favorite
 * flag may be null; a null post leaves the title empty and disables share, download and
 * open-in-Reddit, and a null flag disables the favorite button. The title dialog and the dropdown
 * each keep their own remembered MutableState flag. Each click handler is a remembered object
 * keyed on that flag and the callbacks it uses, so recomposition reuses it until one of them
 * changes.
 */
package greenbits.cuteanimals.feature.posts.common.view.component

import androidx.compose.foundation.clickable
import androidx.compose.material.AlertDialog
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import greenbits.cuteanimals.R
import model.Post
import theme.AppTheme

/**
 * Top app bar for a post, with favorite, share and more-options actions. A click on the title
 * opens a dialog with the whole title.
 */
@Composable
fun PostAppBar(
    post: Post?,
    isFavorite: Boolean?,
    navigateUp: () -> Unit,
    addToFavorites: (Post) -> Unit,
    removeFromFavorites: (Post) -> Unit,
    sharePost: (Post) -> Unit,
    download: (Post) -> Unit,
    openInReddit: (String) -> Unit
) {
    // Drives the title dialog; the dropdown keeps its own state in ActionsRow.
    val menuOpen = remember { mutableStateOf(false) }
    TopAppBar(
        title = {
            AppTheme {
                // Cut to two lines with an ellipsis; the dialog below repeats the full title.
                Text(
                    text = titleOf(post),
                    modifier = Modifier.clickable(onClick = remember(menuOpen) { TitleClickAction(menuOpen) }),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.subtitle1
                )
            }
        },
        navigationIcon = {
            AppTheme {
                IconButton(onClick = navigateUp) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
            }
        },
        actions = {
            AppTheme {
                // Placed in the bar's actions slot, which is a row, so its buttons sit side by
                // side.
                ActionsRow(post, isFavorite, addToFavorites, removeFromFavorites, sharePost, download, openInReddit)
            }
        },
        backgroundColor = Color.Black
    )
    // Composed only while the flag is true, so clearing the flag removes the dialog from the
    // composition.
    if (menuOpen.value) {
        AppTheme {
            AlertDialog(
                onDismissRequest = remember(menuOpen) { DismissMoreMenuAction(menuOpen) },
                confirmButton = {},
                dismissButton = {
                    TextButton(onClick = remember(menuOpen) { DismissMenuAction(menuOpen) }) {
                        Text(stringResource(R.string.close))
                    }
                },
                title = { Text(titleOf(post)) }
            )
        }
    }
}

@Composable
private fun ActionsRow(
    post: Post?,
    isFavorite: Boolean?,
    addToFavorites: (Post) -> Unit,
    removeFromFavorites: (Post) -> Unit,
    sharePost: (Post) -> Unit,
    download: (Post) -> Unit,
    openInReddit: (String) -> Unit
) {
    // A null flag means the favorite status is unknown: the button gets the shared no-op handler
    // and is disabled. Otherwise the handler is rebuilt whenever the post or the callback changes.
    val favoriteAction: () -> Unit = when (isFavorite) {
        true -> remember(removeFromFavorites, post) { RemoveFromFavoritesAction(removeFromFavorites, post) }
        false -> remember(addToFavorites, post) { AddToFavoritesAction(addToFavorites, post) }
        null -> NoOpAction.INSTANCE
    }
    IconButton(onClick = favoriteAction, enabled = isFavorite != null) {
        // Filled and tinted with the primary color when the post is a favorite; otherwise an
        // outline in the current content color at the current content alpha.
        Icon(
            imageVector = if (isFavorite == true) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
            contentDescription = stringResource(
                if (isFavorite == true) R.string.remove_from_favorites else R.string.add_to_favorites
            ),
            tint = if (isFavorite == true) MaterialTheme.colors.primary
            else LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
        )
    }
    // Enabled only when there is a post; the handler is still built, with a null post, while the
    // button is disabled.
    IconButton(onClick = remember(sharePost, post) { ShareAction(sharePost, post) }, enabled = post != null) {
        Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.share))
    }
    // Kept apart from the title-dialog flag in PostAppBar, so the dropdown and the dialog open
    // independently.
    val menuOpen = remember { mutableStateOf(false) }
    // Tagged "moreOptions" so UI tests can find the menu button; it stays enabled even without a
    // post.
    IconButton(
        onClick = remember(menuOpen) { OpenMenuAction(menuOpen) },
        modifier = Modifier.testTag("moreOptions")
    ) {
        Icon(Icons.Filled.MoreVert, contentDescription = null)
    }
    DropdownMenu(expanded = menuOpen.value, onDismissRequest = remember(menuOpen) { CloseMenuAction(menuOpen) }) {
        // Both items get menuOpen along with the post and are disabled while the post is null.
        DropdownMenuItem(
            onClick = remember(menuOpen, download, post) { DownloadAction(download, post, menuOpen) },
            enabled = post != null
        ) { Text(stringResource(R.string.download)) }
        DropdownMenuItem(
            onClick = remember(menuOpen, openInReddit, post) { OpenInRedditAction(openInReddit, post, menuOpen) },
            enabled = post != null
        ) { Text(stringResource(R.string.open_in_reddit)) }
    }
}

/**
 * Written by the click handlers of this file (Java sees it as PostAppBarKt.setMenuOpen).
 */
fun setMenuOpen(menuOpen: MutableState<Boolean>, value: Boolean) {
    // Writing the state recomposes every composable that reads menuOpen.value, which shows or
    // hides the matching dialog or dropdown.
    menuOpen.value = value
}

/**
 * A missing post gives an empty title, so the bar and the dialog still render while no post is
 * set.
 */
private fun titleOf(post: Post?): String = post?.title ?: ""
