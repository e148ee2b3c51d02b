/*
 * Shows a bottom sheet of actions for one artist, album, track, queue item or mix tape, headed by
 * that item's title and cover. A caller goes through show or showOverflow. These put the flags and
 * position in the fragment arguments and hand the model and listener straight to the new instance
 * before showing it. onCreate reads the arguments back, and onCreateView adds one row per flag,
 * each with a handler that calls the listener and then closes the sheet. onStart fills the header
 * from the first model that is set. While the sheet is resumed, the activity's navigation bar
 * takes the sheet's colour, and the old colour comes back on pause.
 */
package app.ui.overflow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.utils.ImageUtils;

import java.util.ArrayList;

import app.data.Album;
import app.data.Artist;
import app.data.Playlist;
import app.data.Track;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import common.util.AppUtils;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OverflowDialog extends BottomSheetDialogFragment {
    /**
     * Read from the arguments in onCreate; each action flag that isSet reports gets one row.
     */
    public int flags;
    /**
     * Shared with every row click handler, which reads listener and position from this sheet.
     */
    public OverflowListener listener;
    public int position;

    /**
     * onStart shows only the first non-null model, in the order artist, album, track, queue item,
     * mix tape.
     */
    public Artist artist;
    public Album album;
    public Track track;
    public MediaSessionCompat.QueueItem queueItem;
    public Playlist mixTape;
    /**
     * Saved in onResume before the sheet recolours the navigation bar, and written back in
     * onPause.
     */
    public int originalNavigationBarColor;

    /**
     * The album and track overloads pass null for every other model.
     */
    public static void show(FragmentManager manager, int position, Album album,
                            int flags, OverflowListener listener) {
        showOverflow(manager, flags, position, listener, null, album, null, null, null);
    }

    public static void show(FragmentManager manager, int position, Track track,
                            int flags, OverflowListener listener) {
        showOverflow(manager, flags, position, listener, null, null, track, null, null);
    }

    /**
     * Only flags and position go into the arguments; the models and the listener are plain fields
     * and last only as long as this instance.
     */
    public static void showOverflow(FragmentManager manager, int flags, int position,
                             OverflowListener listener, Artist artist, Album album, Track track,
                                     MediaSessionCompat.QueueItem queueItem, Playlist mixTape) {
        Bundle bundle = new Bundle();
        bundle.putInt("bd.com.gaan.flags", flags);
        bundle.putInt("bd.com.gaan.position", position);
        OverflowDialog overflowFragment = new OverflowDialog();
        overflowFragment.setArguments(bundle);

        overflowFragment.artist = artist;
        overflowFragment.album = album;
        overflowFragment.track = track;
        overflowFragment.queueItem = queueItem;
        overflowFragment.mixTape = mixTape;
        overflowFragment.listener = listener;
        overflowFragment.show(manager, "overflow");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // normal dialog style with the overflow theme
        setStyle(STYLE_NORMAL, R.style.OverflowDialog);

        Bundle bundle = getArguments();
        // Without arguments there are no flags or position, so the sheet closes. A sheet that the
        // system re-created (after a rotation, say) has lost its listener and models, so it closes
        // too.
        if (bundle == null || listener == null) {
            dismiss();
            return;
        }

        // A missing flags key reads as 0, which would leave no action rows, so the sheet is
        // dismissed.
        this.flags = bundle.getInt("bd.com.gaan.flags", 0);
        if (this.flags == 0) dismiss();

        // A missing position key reads as 0.
        this.position = bundle.getInt("bd.com.gaan.position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_overflow_sheet, container, false);

        LinearLayout overflowList = view.findViewById(R.id.overflow_list);

        // Rows follow this fixed order, not the numeric order of the flags: 2, 4, 8, 64, 256, 512,
        // 128, 16, 32, 1024, 2048. For example, if isSet reports 2, 16 and 64, the rows read
        // share, playlist add, queue add.
        ArrayList<OverflowItem> items = new ArrayList<>();
        if (AppUtils.isSet(this.flags, 2)) {
            items.add(new OverflowItem(2));
        }
        if (AppUtils.isSet(this.flags, 4)) {
            items.add(new OverflowItem(4));
        }
        if (AppUtils.isSet(this.flags, 8)) {
            items.add(new OverflowItem(8));
        }
        if (AppUtils.isSet(this.flags, 64)) {
            items.add(new OverflowItem(64));
        }
        if (AppUtils.isSet(this.flags, 256)) {
            items.add(new OverflowItem(256));
        }
        if (AppUtils.isSet(this.flags, 512)) {
            items.add(new OverflowItem(512));
        }
        if (AppUtils.isSet(this.flags, 128)) {
            items.add(new OverflowItem(128));
        }
        if (AppUtils.isSet(this.flags, 16)) {
            items.add(new OverflowItem(16));
        }
        if (AppUtils.isSet(this.flags, 32)) {
            items.add(new OverflowItem(32));
        }
        if (AppUtils.isSet(this.flags, 1024)) {
            items.add(new OverflowItem(1024));
        }
        if (AppUtils.isSet(this.flags, 2048)) {
            items.add(new OverflowItem(2048));
        }

        for (OverflowItem item : items) {
            // Inflated with attachToRoot false and added by hand below, so each row joins
            // overflowList once.
            View itemView = inflater.inflate(R.layout.overflow_menu_item, overflowList, false);
            ImageView icon = itemView.findViewById(R.id.action_image);
            icon.setImageResource(item.iconRes);
            TextView text = itemView.findViewById(R.id.action_label);
            text.setText(item.labelRes);
            // Every flag checked above has a case here; each listener class reports this sheet's
            // position to the listener and then dismisses the sheet.
            switch (item.action) {
                case 8:
                    itemView.setOnClickListener(new GoToAlbumClickListener(this));
                    break;
                case 4:
                    itemView.setOnClickListener(new GoToArtistClickListener(this));
                    break;
                case 2048:
                    itemView.setOnClickListener(new DeleteClickListener(this));
                    break;
                case 256:
                    itemView.setOnClickListener(new DownloadClickListener(this));
                    break;
                case 1024:
                    itemView.setOnClickListener(new EditClickListener(this));
                    break;
                case 64:
                    itemView.setOnClickListener(new PlaylistAddClickListener(this));
                    break;
                case 128:
                    itemView.setOnClickListener(new PlaylistRemoveClickListener(this));
                    break;
                case 16:
                    itemView.setOnClickListener(new QueueAddClickListener(this));
                    break;
                case 32:
                    itemView.setOnClickListener(new QueueRemoveClickListener(this));
                    break;
                case 512:
                    itemView.setOnClickListener(new OfflineDownloadClickListener(this));
                    break;
                case 2:
                    itemView.setOnClickListener(new ShareClickListener(this));
                    break;
            }
            overflowList.addView(itemView);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 21) {
            // onResume always runs before onPause, so the field holds the colour saved on the
            // latest resume.
            getActivity().getWindow().setNavigationBarColor(this.originalNavigationBarColor);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getNavigationBarColor and setNavigationBarColor exist only from API 21, so both
        // lifecycle methods share this check.
        if (Build.VERSION.SDK_INT >= 21) {
            Activity activity = getActivity();
            Window window = activity.getWindow();
            // The colour is read again on every resume, so a colour the activity changed while
            // paused is the one restored later.
            this.originalNavigationBarColor = window.getNavigationBarColor();
            window.setNavigationBarColor(ContextCompat.getColor(activity, R.color.loginBackground));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Context context = getContext();
        View view = getView();
        // The cover is 35 percent of the sheet's measured width in integer arithmetic: a width of
        // 1080 pixels gives 378.
        int avatar_size = view.getMeasuredWidth() * 35 / 100;
        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        TextView byline = view.findViewById(R.id.byline);
        PaletteImageView cover = view.findViewById(R.id.cover);
        // Made inside each branch because artists get a circle crop instead of rounded corners.
        RoundedCornersTransformation cornerTransform;
        // If no model is set, the header views keep whatever the layout gave them.
        if (this.artist != null) {
            title.setText(this.artist.name);
            // Artists show only a name, so subtitle and byline are hidden.
            subtitle.setVisibility(View.GONE);
            byline.setVisibility(View.GONE);

            ImageUtils.getImageLoader(
                    context, this.artist.imageUrl, avatar_size, R.drawable.placeholder_artist)
                    .circleCrop().into(cover);
        } else if (this.album != null) {
            title.setText(this.album.title);
            subtitle.setText(this.album.subtitle);
            byline.setText(this.album.byline);

            cornerTransform = new RoundedCornersTransformation(context.getResources().
                    getDimensionPixelSize(R.dimen.album_corner_radius), 0);
            ImageUtils.getImageLoader(
                    context, this.album.imageUrl, avatar_size, R.drawable.placeholder_album)
                    .transform(cornerTransform).into(cover);
        } else if (this.track != null) {
            title.setText(this.track.title);
            subtitle.setText(this.track.subtitle);
            byline.setText(this.track.byline);

            cornerTransform = new RoundedCornersTransformation(context.getResources().
                    getDimensionPixelSize(R.dimen.album_corner_radius), 0);
            ImageUtils.getImageLoader(
                    context, this.track.imageUrl, avatar_size, R.drawable.placeholder_track)
                    .transform(cornerTransform).into(cover);
        } else if (queueItem != null) {
            // A queue item description without an icon URI loads the placeholder.
            MediaDescriptionCompat descriptionCompat = queueItem.getDescription();
            title.setText(descriptionCompat.getTitle());
            subtitle.setText(descriptionCompat.getSubtitle());
            byline.setVisibility(View.GONE);

            cornerTransform = new RoundedCornersTransformation(context.getResources().
                    getDimensionPixelSize(R.dimen.album_corner_radius), 0);
            Uri uri = descriptionCompat.getIconUri();
            ImageUtils.getImageLoader(
                    context, uri == null ? null : uri.toString(), avatar_size, R.drawable.placeholder_track)
                    .transform(cornerTransform).into(cover);
        } else if (mixTape != null) {
            // Mix tapes show only their name; subtitle and byline are hidden.
            title.setText(mixTape.name);
            subtitle.setVisibility(View.GONE);
            byline.setVisibility(View.GONE);

            cornerTransform = new RoundedCornersTransformation(context.getResources().
                    getDimensionPixelSize(R.dimen.album_corner_radius), 0);
            ImageUtils.getImageLoader(
                    context, this.mixTape.imageUrl, avatar_size, R.drawable.type_mix_tape)
                    .transform(cornerTransform).into(cover);
        }
    }

    /**
     * Implemented by the caller, and every call comes just before the sheet is dismissed. Each
     * method is reached from one row type, except onDownloadTrackClick, which rows 256 and 512
     * share with isOfflineAction false and true.
     */
    public interface OverflowListener {
        void onShareClick(int position, OverflowDialog sheet);

        void onGoToArtistClick(int position, OverflowDialog sheet);

        void onQueueAddClick(int position, OverflowDialog sheet);

        void onPlaylistAddClick(int position, OverflowDialog sheet);

        void onDownloadTrackClick(int position, OverflowDialog sheet, boolean isOfflineAction);

        void onQueueRemoveClick(int position, OverflowDialog sheet);

        void onGoToAlbumClick(int position, OverflowDialog sheet);

        void onEditClick(int position, OverflowDialog sheet);

        void onPlaylistRemoveClick(int position, OverflowDialog sheet);

        void onDeleteClick(int position, OverflowDialog sheet);
    }
}
