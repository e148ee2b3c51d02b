/*
 * Extends AppCompatImageView so that each drawable set through setImageDrawable is checked. When
 * it is a bitmap drawable and a listener is set, its Palette is made in the background and handed
 * to that listener.
 */
package bd.com.gaan.shur.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.palette.graphics.Palette;

/** An image view that tells its listener the palette of each bitmap it is given. */
public class PaletteImageView extends AppCompatImageView {
    public interface PaletteListener {
        void onPaletteLoaded(Palette palette);
    }

    private PaletteListener listener;

    public PaletteImageView(Context context) {
        super(context);
    }

    public PaletteImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PaletteListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        if (listener != null && drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The listener is copied first so the asynchronous callback goes to the one set now,
            // even if setListener replaces or clears it before the palette is ready.
            PaletteListener target = listener;
            Palette.from(((BitmapDrawable) drawable).getBitmap()).generate(target::onPaletteLoaded);
        }
    }
}
