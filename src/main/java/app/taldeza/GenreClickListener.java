/*
 * Each chip gets its own instance holding its index and genre, so one shared GenreListener can
 * tell which chip was tapped; the view passed to onClick is not consulted.
 */
package app.taldeza;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.chip.ChipGroup;

import app.data.model.Genre;
import app.home.feed.GenreAdapter;

/** A genre chip's tap: hands the genre and its index on to the listener. */
public class GenreClickListener implements View.OnClickListener {
    /**
     * The chip's position as given by whoever built it, passed back unchanged on every tap.
     */
    public final int index;
    public final Genre genre;
    public final GenreAdapter.GenreListener listener;
    public final LayoutInflater inflater;
    public final ChipGroup group;

    public GenreClickListener(int index, Genre genre, GenreAdapter.GenreListener listener, LayoutInflater inflater,
                              ChipGroup group) {
        this.index = index;
        this.genre = genre;
        this.listener = listener;
        this.inflater = inflater;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        listener.onGenreClicked(index, genre);
    }
}
