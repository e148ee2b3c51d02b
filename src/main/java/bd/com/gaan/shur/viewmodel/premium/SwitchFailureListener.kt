package bd.com.gaan.shur.viewmodel.premium

import androidx.core.app.ActivityCompat
import bd.com.gaan.shur.ui.StartActivity
import bd.com.gaan.shur.ui.premium.SubscribeActivity
import com.google.android.gms.tasks.OnFailureListener

/**
 * The switch to the phone number's account failed after the session was already closed: the
 * credential is dropped and the app starts over at sign-in.
 */
class SwitchFailureListener(
    private val vm: SubscribeViewModel,
    private val activity: SubscribeActivity
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // The credential is cleared so a later attempt starts from a fresh sign-in instead of
        // reusing it.
        vm.credential = null
        StartActivity.launchLogin(activity)
        // Sign-in is started before this activity finishes, so the task is not left without a
        // screen.
        ActivityCompat.finishAfterTransition(activity)
    }
}
