package app.data.model;

import bd.com.gaan.shur.api.ApiGenre;

/** A genre, known by its name: two genres with one name are equal. */
public class Genre {
    public final long id;
    public final String name;

    public Genre(String name) {
        this(0, name);
    }

    public Genre(ApiGenre genre) {
        this(genre.id, genre.name);
    }

    public Genre(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Genre && name != null && name.equals(((Genre) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
