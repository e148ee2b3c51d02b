/*
 * Stand-in for the repeat button of an outside UI library that no registry serves: only the
 * member the player calls. The mode (PlaybackStateCompat.REPEAT_MODE_NONE 0, ONE 1, ALL 2, GROUP 3)
 * becomes the image's level, so a level-list drawable shows a shape per mode, and the button
 * reads as selected while anything repeats.
 */
package com.bidyut.tech.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class RepeatModeButton extends AppCompatImageButton {
    public RepeatModeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int repeatMode) {
        setImageLevel(repeatMode);
        setSelected(repeatMode != 0);
    }
}
