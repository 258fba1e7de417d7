/*
 * Opens the link carried in the launching intent's data in a viewer after forcing the https scheme
 * and rebuilding its query. Only a parameter whose value is the literal UUID is swapped for the
 * user's uuid, and only when the link's host matches the root_url host.
 */
package com.fenrevik.messaging

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenrevik.R
import com.fenrevik.base.BaseApplication

class InAppMessagingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish only schedules the end, so the rest of onCreate still runs; with no intent data,
        // nothing is opened.
        finish()
        intent.data?.let {
            val builder: Uri.Builder = it.buildUpon().scheme("https")
            builder.clearQuery()
            // The user's identifier is filled in only for the app's own server.
            val ownServer = it.host == Uri.parse(getString(R.string.root_url)).host
            it.queryParameterNames.forEach { key ->
                var value = it.getQueryParameter(key)
                if (value == "UUID" && ownServer) {
                    // This drops the last three characters, so "abcdef" becomes "abc", and a uuid
                    // of three characters or fewer becomes empty.
                    value =
                            (application as BaseApplication).user.uuid.run { substring(0, Math.max(length - 3, 0)) }
                }
                builder.appendQueryParameter(key, value)
            }
            startActivity(Intent(Intent.ACTION_VIEW, builder.build()))
        }
    }
}
