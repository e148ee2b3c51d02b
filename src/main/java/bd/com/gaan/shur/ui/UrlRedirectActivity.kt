/*
 * Opens app-scheme deep links and web links once a Firebase user is signed in. onCreate splits the
 * incoming URI into a type and an id, and routeLink starts a two-screen task, home under a detail
 * screen, for track, album, artist or playlist types. A null id or unknown type falls back to
 * launching home, and the activity then finishes itself. Without a signed-in user it opens login
 * instead and routes nothing.
 */
package bd.com.gaan.shur.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.google.firebase.auth.FirebaseAuth

import androidx.appcompat.app.AppCompatActivity

class UrlRedirectActivity : AppCompatActivity() {

    /**
     * Type codes are "tr", "al", "ar" and "pl"; each puts the id into that screen's uid extra.
     */
    fun routeLink(type: String, id: String?) {
        // Stays 0 for a null id or an unmatched type, which leads to the home launch below.
        var redirectCode = 0

        id?.let {
            when (type) {
                "tr" -> {
                    val intents = mutableListOf<Intent>()
                    intents.add(Intent(this, HomeActivity::class.java))
                    // Track links open AlbumActivity, passing the track uid.
                    intents.add(Intent(this, AlbumActivity::class.java).putExtra("bd.com.gaan.track.uid", id))
                    if (intents.isEmpty()) {
                        throw IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities")
                    } else {
                        val intentArray = intents.toTypedArray()
                        // the first intent starts a fresh task on top of home
                        intentArray[0] = Intent(intentArray[0]).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
                        )
                        startActivities(intentArray, null)
                    }
                    redirectCode = 1
                }
                "al" -> {
                    val intents = mutableListOf<Intent>()
                    intents.add(Intent(this, HomeActivity::class.java))
                    intents.add(Intent(this, AlbumActivity::class.java).putExtra("bd.com.gaan.album.uid", id))
                    if (intents.isEmpty()) {
                        throw IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities")
                    } else {
                        val intentArray = intents.toTypedArray()
                        intentArray[0] = Intent(intentArray[0]).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
                        )
                        startActivities(intentArray, null)
                    }
                    redirectCode = 1
                }
                "ar" -> {
                    val intents = mutableListOf<Intent>()
                    intents.add(Intent(this, HomeActivity::class.java))
                    intents.add(Intent(this, ArtistActivity::class.java).putExtra("bd.com.gaan.artist.uid", id))
                    if (intents.isEmpty()) {
                        throw IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities")
                    } else {
                        val intentArray = intents.toTypedArray()
                        intentArray[0] = Intent(intentArray[0]).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
                        )
                        startActivities(intentArray, null)
                    }
                    redirectCode = 1
                }
                "pl" -> {
                    val intents = mutableListOf<Intent>()
                    intents.add(Intent(this, HomeActivity::class.java))
                    intents.add(Intent(this, PlaylistActivity::class.java).putExtra("bd.com.gaan.playlist.uid", id))
                    if (intents.isEmpty()) {
                        throw IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities")
                    } else {
                        val intentArray = intents.toTypedArray()
                        intentArray[0] = Intent(intentArray[0]).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
                        )
                        startActivities(intentArray, null)
                    }
                    redirectCode = 1
                }
            }
        }

        if (redirectCode == 0) {
            StartActivity.launchHome(this)
        }
        // finishAfterTransition exists from API 21, so older devices use finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition()
        } else {
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val currentUser = FirebaseAuth.getInstance().currentUser
        // Without a user, login opens, and this activity neither routes nor finishes here.
        if (intent == null || currentUser == null) {
            StartActivity.launchLogin(this)
            return
        }

        // Runs before routing, so the screens started below see the signed-in user.
        StartActivity.login(currentUser)

        intent.data?.run {
            if (scheme == "gaan") {
                routeLink(host.orEmpty(), if (pathSegments.size > 0) pathSegments[0] else path)
            } else if (pathSegments.size > 1) {
                routeLink(pathSegments[0], pathSegments[1])
            } else if (pathSegments.size > 0) {
                routeLink(pathSegments[0], null)
            } else {
                routeLink("gaan", null)
            }
        }
    }
}
