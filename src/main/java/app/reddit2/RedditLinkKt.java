/*
 * Opens a post in whichever app handles a URL built from its id, and logs an analytics event when
 * the launch succeeds. If no activity can handle the intent, it shows a short toast instead.
 */
package app.reddit2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import greenbits.cuteanimals.R;

public final class RedditLinkKt {
  public static final void openInReddit(Context context, String postId) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reddit.com/" + postId));
      context.startActivity(intent);

      // Reached only if startActivity didn't throw, so the event counts successful launches only.
      FirebaseAnalytics.getInstance(context).logEvent("opened_in_reddit", null);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(context, R.string.no_app_found_to_open_post, Toast.LENGTH_SHORT)
              .show();
    }
  }
}
