package app.home.feed;

import app.data.model.Genre;

/** The genre chips of the search screen; the screen lays them out itself, so only the listener is here. */
public final class GenreAdapter {
    /**
     * Never instantiated; the class only holds GenreListener.
     */
    private GenreAdapter() {
    }

    public interface GenreListener {
        void onGenreClicked(int position, Genre genre);
    }
}
