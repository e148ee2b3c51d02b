package lib.app.base.main.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import app.content.convert.LibraryRepository;
import app.content.convert.PlaylistRepository;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.premium.model.Cell;

/**
 * The user's library as grid cells: {@link #reset(int)} with 1 loads the library's sections, with 2
 * the user's playlists alone (the picker), with 0 marks the last load as delivered. libraryRepository
 * answers edits with their success alone, repository with the edited playlist.
 */
public class MyGaanViewModel extends ViewModel {
    public final FirebaseAnalytics analytics;
    public final LibraryRepository libraryRepository;
    public final PlaylistRepository repository;

    public MutableLiveData<List<Cell>> sections;
    public MutableLiveData<List<Cell>> playlists;

    public MyGaanViewModel() {
        AppComponent app = ComponentHolder.get();
        analytics = app.analytics();
        // libraryRepository is built for this model, while repository is the session's own. Both
        // use the session current at construction.
        libraryRepository = new LibraryRepository(app.sessionManager().session);
        repository = app.sessionManager().session.playlistRepository();
    }

    public void reset(int what) {
        switch (what) {
            case 1:
                // Each list's LiveData is made once and reused, so observers stay attached across
                // reloads.
                if (sections == null) {
                    sections = new MutableLiveData<>();
                }
                libraryRepository.loadSections(sections);
                break;
            case 2:
                if (playlists == null) {
                    playlists = new MutableLiveData<>();
                }
                libraryRepository.loadPlaylists(playlists);
                break;
            // Any other value leaves both lists as they are.
            default:
                break;
        }
    }
}
