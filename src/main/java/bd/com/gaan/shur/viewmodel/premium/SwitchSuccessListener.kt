package bd.com.gaan.shur.viewmodel.premium

import bd.com.gaan.shur.ui.StartActivity
import bd.com.gaan.shur.ui.premium.SubscribeActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult

/** Signed in to the account that owns the phone number: its session goes on with the flow. */
class SwitchSuccessListener(private val activity: SubscribeActivity) : OnSuccessListener<AuthResult> {
    override fun onSuccess(result: AuthResult) {
        // nextStage chooses between sign-in, deals and promotion from the session's phone number,
        // so it must run after the login.
        StartActivity.login(result.user)
        activity.viewModel.nextStage()
    }
}
