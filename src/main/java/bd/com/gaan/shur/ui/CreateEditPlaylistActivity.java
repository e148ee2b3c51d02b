/*
 * Collects a playlist name and a public flag in a form and hands them back to the caller as the
 * activity result. onCreate binds the two inputs and picks the title from the intent's action.
 * Only in edit mode, on a first creation, it fills the inputs from the intent's extras. The save
 * button runs save(), which checks the name before it sets the result and finishes.
 */
package bd.com.gaan.shur.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import bd.com.gaan.shur.R;

/**
 * A playlist's name and visibility, typed in: blank for a new playlist, or, with ACTION_EDIT, the
 * ones passed in. Saving returns them ("bd.com.gaan.name", "bd.com.gaan.is_public"); a playlist
 * needs a name.
 */
public class CreateEditPlaylistActivity extends AppCompatActivity {
    private static final String NAME_KEY = "bd.com.gaan.name";
    private static final String PUBLIC_KEY = "bd.com.gaan.is_public";

    private EditText nameInput;
    private CheckBox publicInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_playlist);
        nameInput = findViewById(R.id.playlist_name);
        publicInput = findViewById(R.id.playlist_public);

        Intent intent = getIntent();
        boolean edit = Intent.ACTION_EDIT.equals(intent.getAction());
        setTitle(edit ? R.string.playlist_edit : R.string.playlist_new);
        // Checking savedInstanceState keeps what the user typed across a rotation, because the
        // inputs' restored text and checked state would otherwise be overwritten by the intent's
        // values.
        if (edit && savedInstanceState == null) {
            nameInput.setText(intent.getStringExtra(NAME_KEY));
            publicInput.setChecked(intent.getBooleanExtra(PUBLIC_KEY, false));
        }
        findViewById(R.id.action_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimming makes a name of only spaces count as empty, and it keeps leading and trailing
        // spaces out of the result.
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.playlist_name_required));
            return;
        }
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra(NAME_KEY, name)
                .putExtra(PUBLIC_KEY, publicInput.isChecked()));
        finish();
    }
}
