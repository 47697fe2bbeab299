/*
 * Lazily creates a single Volley request queue from the application context on the first call, and
 * returns that same queue on later calls.
 */
package app.reddit;

import com.android.volley.RequestQueue;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public final class RequestQueueProvider {

    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

}
