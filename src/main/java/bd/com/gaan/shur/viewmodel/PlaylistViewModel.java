package bd.com.gaan.shur.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.content.convert.PlaylistRepository;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.data.resource.Resource;

/** The playlist screen's model: the user's playlists, and what the screen did to the one it shows. */
public class PlaylistViewModel extends ViewModel {
    public final PlaylistRepository repository;
    /**
     * Changes the screen made to its playlist (its tracks sent for download): each a text with a
     * %s for the playlist's name, after which the tracks are shown anew. Null until reset.
     */
    public MutableLiveData<Resource<String>> events;

    public PlaylistViewModel() {
        AppComponent component = ComponentHolder.get();
        // The repository is fixed at construction, so this model keeps the one from the session
        // current at that time.
        repository = component.sessionManager().session.playlistRepository();
    }

    /** Starts the events of the playlist shown (type 2: a playlist, by its uid or id) afresh. */
    public void reset(int type, String uid, long id) {
        // Every reset makes a new LiveData. Observers of the old one hear nothing more, so the
        // screen has to observe events again after a reset.
        events = new MutableLiveData<>();
    }
}
