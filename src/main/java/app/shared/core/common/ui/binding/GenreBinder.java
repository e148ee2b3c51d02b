package app.shared.core.common.ui.binding;

import com.google.android.material.chip.Chip;

import app.data.model.Genre;

/** Shows a genre on its chip. */
public final class GenreBinder {
    private GenreBinder() {
    }

    /**
     * genre must not be null. Only its name reaches the chip.
     */
    public static void bind(Chip chip, Genre genre) {
        chip.setText(genre.name);
    }
}
