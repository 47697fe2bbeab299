package testing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import coil.ImageLoader
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import standin.reddit.RedditStandIn

/**
 * Starts the Reddit stand-in, which the app's own fetchers reach, before the activity of the
 * next rule starts; Coil's loader sends the image hosts to it too, path and query kept.
 */
class StandInRule : ExternalResource() {
    lateinit var standIn: RedditStandIn

    override fun before() {
        standIn = RedditStandIn.start()
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val host = request.url.host
            chain.proceed(
                if (host !in RedditStandIn.IMAGE_HOSTS) request
                else request.newBuilder().header("Host", host)
                    .url(request.url.newBuilder().scheme("http").host("127.0.0.1").port(standIn.port()).build()).build()
            )
        }.build()
        // Robolectric's connectivity counts as offline, and Coil would then answer from its cache alone.
        val context = ApplicationProvider.getApplicationContext<Context>()
        Coil.setImageLoader(ImageLoader.Builder(context).okHttpClient(client).networkObserverEnabled(false).build())
    }
}
