package bd.com.gaan.shur.api

import android.content.Context
import app.music.client.core.auth.FirebaseLoginRequest
import app.music.client.core.di.AppComponent
import app.music.client.core.di.ComponentHolder

/** Keeps the account that a phone number was added to: its user id and number, on this device. */
class SaveUserRunnable(private val login: FirebaseLoginRequest) : Runnable {
    /**
     * Needs ComponentHolder already set, which GaanApp.onCreate does. commit() blocks until the
     * preferences are written. A null phone number removes the "phone" key.
     */
    override fun run() {
        val context = ComponentHolder.get<AppComponent>().context()
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
            .putString("user_id", login.userId)
            .putString("phone", login.user.phoneNumber)
            .commit()
    }
}
