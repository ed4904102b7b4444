/*
 * Checks under Robolectric that the video player screen keeps a user's pause across an activity
 * pause and resume, and that dragging the seek bar restarts a paused video while the pause button
 * still works. Each test first registers a 5000 ms media file with ShadowMediaPlayer. It then
 * starts PlayerActivity3 with that path in the "video_name" extra, calls read() and drains the
 * main looper so playback is running. Only then does it drive the play, pause and seek views and
 * check mMediaPlayer.isPlaying().
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.lwcx.lw139.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivity3Test {

    @Test
    public void pausedVideoStaysPausedUntilPlayIsPressed() {
        String path = "/sdcard/DCIM/WiFiUFOVideos/v.mp4";
        // MediaInfo(5000, 0) gives the shadow player a 5000 ms duration and no preparation delay;
        // it is registered before setup() so the player the activity creates already knows this
        // path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity3.class).putExtra("video_name", path);
        ActivityController<PlayerActivity3> screen = Robolectric.buildActivity(PlayerActivity3.class, it).setup();
        PlayerActivity3 player = screen.get();
        player.read(); // what the renderer calls once its Surface exists
        // Runs the callbacks the shadow player posted to the main looper, so preparing and
        // starting finish before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.mMediaPlayer.isPlaying());

        player.findViewById(R.id.iv_player_pause).performClick();
        // Simulates leaving and returning to the screen; the next check fails if onResume restarts
        // a video the user paused.
        screen.pause().resume();
        assertFalse(player.mMediaPlayer.isPlaying());
        player.findViewById(R.id.iv_player_play).performClick();
        assertTrue(player.mMediaPlayer.isPlaying());
        // Runs the rest of the lifecycle so the activity's own teardown runs before the next test.
        screen.pause().stop().destroy();
    }

    @Test
    public void draggingAPausedVideoPlaysItAndPauseStillWorks() {
        String path = "/sdcard/DCIM/WiFiUFOVideos/v.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity3.class).putExtra("video_name", path);
        ActivityController<PlayerActivity3> screen = Robolectric.buildActivity(PlayerActivity3.class, it).setup();
        PlayerActivity3 player = screen.get();
        player.read();
        shadowOf(Looper.getMainLooper()).idle();

        player.findViewById(R.id.iv_player_pause).performClick();
        SeekBar bar = player.findViewById(R.id.seekbar_player_play);
        // Calls the listener directly with fromUser true, as a user's drag would; 2000 ms lies
        // inside the 5000 ms duration.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
        assertTrue(player.mMediaPlayer.isPlaying());
        player.findViewById(R.id.iv_player_pause).performClick();
        assertFalse(player.mMediaPlayer.isPlaying());
        screen.pause().stop().destroy();
    }
}
