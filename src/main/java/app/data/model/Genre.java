package app.data.model;

import bd.com.gaan.shur.api.ApiGenre;

/** A genre, known by its name: the name is its id, and two genres with one name are equal. */
public class Genre {
    public final String id;
    public final String name;

    public Genre(String name) {
        // The name serves as the id, so the two fields are always the same.
        this.id = name;
        this.name = name;
    }

    public Genre(ApiGenre genre) {
        // Only the API genre's name is kept.
        this(genre.name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Genre && name != null && name.equals(((Genre) o).name);
    }

    @Override
    public int hashCode() {
        // Genres with the same name hash alike, as equals needs.
        return name == null ? 0 : name.hashCode();
    }
}
