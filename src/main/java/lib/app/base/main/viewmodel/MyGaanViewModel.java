package lib.app.base.main.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import app.content.convert.LibraryRepository;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.premium.model.Cell;

/**
 * The user's library as grid cells: {@link #reset(int)} with 1 loads the library's sections, with 2
 * the user's playlists alone (the picker), with 0 marks the last load as delivered.
 */
public class MyGaanViewModel extends ViewModel {
    public final FirebaseAnalytics analytics;
    public final LibraryRepository playlistRepository;
    public final LibraryRepository repository;

    public MutableLiveData<List<Cell>> sections;
    public MutableLiveData<List<Cell>> playlists;

    public MyGaanViewModel() {
        AppComponent app = (AppComponent) ComponentHolder.get();
        analytics = app.analytics();
        repository = new LibraryRepository(app.sessionManager().session);
        playlistRepository = repository;
    }

    public void reset(int what) {
        switch (what) {
            case 1:
                if (sections == null) {
                    sections = new MutableLiveData<>();
                }
                repository.loadSections(sections);
                break;
            case 2:
                if (playlists == null) {
                    playlists = new MutableLiveData<>();
                }
                repository.loadPlaylists(playlists);
                break;
            default:
                break;
        }
    }
}
