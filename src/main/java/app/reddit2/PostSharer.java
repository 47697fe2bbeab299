/*
 * Shares a post by opening the system chooser with plain text. The text is the title, a web link
 * built from the post id and two app-promotion strings, separated by blank lines. After the
 * chooser is started, it logs a "share" analytics event.
 */
package app.reddit2;

import android.content.Context;
import android.content.Intent;

import model.Post;

import com.google.firebase.analytics.FirebaseAnalytics;

import greenbits.cuteanimals.R;

public class PostSharer {
    public static String buildPostUrl(String postId) {
        return "https://petpics.example/posts/" + postId;
    }

    public static void share(Context context, Post post) {
        Intent i = new Intent(Intent.ACTION_SEND);

        i.setType("text/plain");
        i.putExtra(
                Intent.EXTRA_TEXT,
                post.getTitle()
                        + "\n\n"
                        + buildPostUrl(post.getId())
                        + "\n\n"
                        + context.getString(R.string.get_the_app_for_more_cuteness)
                        + " "
                        + context.getString(R.string.app_play_store_url_shortened)
        );

        // The analytics event comes after startActivity. If starting the chooser throws, the event
        // is not logged.
        context.startActivity(Intent.createChooser(i, context.getString(R.string.share)));

        FirebaseAnalytics.getInstance(context).logEvent("share", null);
    }
}
