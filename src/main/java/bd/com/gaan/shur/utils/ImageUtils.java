package bd.com.gaan.shur.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/** Glide requests for the app's covers and avatars, sized to the view. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** A request for url at size pixels (0: the view's size) that shows placeholderRes until, or instead of, it. */
    public static RequestBuilder<Drawable> getImageLoader(Context context, String url, int size, int placeholderRes) {
        RequestBuilder<Drawable> request = getImageLoader(context, size, url);
        // A placeholderRes of 0 means no placeholder. Otherwise the same drawable stands in while
        // loading and when the load fails.
        return placeholderRes == 0 ? request : request.placeholder(placeholderRes).error(placeholderRes);
    }

    /**
     * The parameter order differs from the overload above: here size comes before url.
     */
    public static RequestBuilder<Drawable> getImageLoader(Context context, int size, String url) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // override(size) asks for a size by size square. A size of 0 or less leaves the sizing to
        // Glide and the target view.
        return size > 0 ? request.override(size) : request;
    }
}
