/*
 * Shows a link post as its largest preview image, fitted to the width, above the link text, all
 * centered in the space it is given. Clicking the text starts an ACTION_VIEW intent for the post's
 * URL from the composition's context.
 */
package greenbits.cuteanimals.feature.posts.common.view.component

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import greenbits.cuteanimals.R
import model.Post

/**
 * A post that links to another page: its preview and the link, which opens in the browser.
 */
@Composable
fun LinkPost(post: Post, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Previews run smallest first, so last() picks the largest; last() throws on an empty
        // list, so a link post needs at least one preview.
        AsyncImage(
            model = post.previewImageUrls.last().url,
            contentDescription = null,
            placeholder = painterResource(R.drawable.placeholder),
            contentScale = ContentScale.Fit,
            modifier = Modifier.fillMaxWidth()
        )
        // The 16dp padding sits inside the clickable modifier, so the click area reaches past the
        // text itself.
        Text(
            text = post.url,
            color = MaterialTheme.colors.primary,
            modifier = Modifier
                .padding(16.dp)
                .clickable { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(post.url))) }
        )
    }
}
