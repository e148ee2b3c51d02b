package bd.com.gaan.shur.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.music.client.core.di.SessionManager;
import bd.com.gaan.shur.R;

/** The home screen; it needs a signed-in session, else it goes back to sign-in. */
public class HomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager sessionManager = ((AppComponent) ComponentHolder.get()).sessionManager();
        if (!sessionManager.isLoggedIn()) {
            StartActivity.launchLogin(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        ((TextView) findViewById(R.id.home_account)).setText(
                getString(R.string.home_signed_in, sessionManager.session.request.getAccountName()));
    }
}
