package startup

import android.app.Activity
import com.google.android.gms.ads.MobileAds

/**
 * The work a home screen does once it is created.
 */
object StartupTasks {
    @JvmStatic
    fun run(activity: Activity) {
        MobileAds.initialize(activity)
    }
}
