package bd.com.gaan.shur.testing;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's audio output: a track plays what was written to it at its sample rate while it is
 * playing, by the test's clock. Robolectric's own shadow counts everything written as played at
 * once, so a track would end as soon as it is loaded.
 */
@Implements(AudioTrack.class)
public class ShadowAudioOutput extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    /**
     * baseFrames counts frames played up to baseTime. A baseTime of -1 means the track is not
     * playing.
     */
    private long baseFrames;
    private long baseTime = -1;

    private long frames() {
        if (baseTime < 0) {
            return baseFrames;
        }
        long now = SystemClock.uptimeMillis();
        // At 44 100 Hz, 500 ms after the base time adds 22 050 frames.
        long frames = baseFrames + (now - baseTime) * track.getSampleRate() / 1000;
        long written = super.getPlaybackHeadPosition();
        // No more can play than was written. On underrun the count is clamped and rebased, so
        // later writes play from now on.
        if (frames > written) {
            baseFrames = written;
            baseTime = now;
            return written;
        }
        return frames;
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) frames();
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        baseTime = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void native_pause() {
        // Pause freezes the count at the frames played so far.
        baseFrames = frames();
        baseTime = -1;
    }

    @Implementation
    protected void native_stop() {
        // Stop keeps the position, like pause.
        native_pause();
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        // Flush discards what was written, so the played count restarts at zero.
        baseFrames = 0;
    }
}
