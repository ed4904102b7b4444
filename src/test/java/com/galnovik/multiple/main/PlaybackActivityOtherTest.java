/*
 * Robolectric tests of PlaybackActivityOther, opened with the "fromFilter" extra, over files the
 * tests write to the DCIM/WiFiUFOPhotos and DCIM/WiFiUFOVideos folders of external storage and,
 * for the SD card page, to an sdcard folder inside the temporary folder named by "drone.dir".
 * openAlbum starts the activity and waits for the photo grid's adapter; tap, click and menu idle
 * the main looper after acting, so the work each one posts has run before the next assertion.
 * Tests move between the three pages (re_text1 to re_text3), delete mode, the four-row menu and
 * the confirm dialogs, then check files on disk, grid counts and the intents started.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.galnovik.multiple.view.DeletePhotoDialog;
import com.galnovik.multiple.view.ReplaySurfaceView;
import com.lwcx.lw139.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityOtherTest {

    @Rule
    public TemporaryFolder drone = new TemporaryFolder();

    /**
     * Set by openAlbum, which must run before grid or click is used.
     */
    private Activity album;

    @Before
    public void droneFolder() {
        System.setProperty("drone.dir", drone.getRoot().getPath());
    }

    @After
    public void noDrone() {
        System.clearProperty("drone.dir");
    }

    /** Opens the album as the MV screen's album button does and waits for the folder scan. */
    private void openAlbum() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivityOther.class);
        Bundle bundle = new Bundle();
        // The same key and value the MV screen's album button puts in the intent.
        bundle.putString("fromFilter", "fromFilter");
        it.putExtras(bundle);
        album = Robolectric.buildActivity(PlaybackActivityOther.class, it).setup().get();
        // The grid has no adapter until the activity has listed the photo folder.
        waitUntil(() -> grid(R.id.gd_Photos).getAdapter() != null);
    }

    private static File file(String folder, String name, long time) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Three bytes only, not a real image; the album is expected to list files without
            // decoding them.
            out.write(new byte[] {1, 2, 3});
        }
        // Modification times set the order: the album lists newest first, so with a.jpg at 1000000
        // and b.jpg at 2000000, b.jpg is position 0.
        f.setLastModified(time);
        return f;
    }

    private GridView grid(int id) {
        return (GridView) album.findViewById(id);
    }

    private void tap(GridView grid, int position) {
        // A fresh item view from the adapter stands in for the clicked view, and the position
        // doubles as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier done) {
        // Up to 250 rounds of idle plus 20 ms sleep, about 5 seconds, then the final check fails
        // if the condition still does not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsPhoneFilesAndOpensTheirViewers() throws Exception {
        File older = file("WiFiUFOPhotos", "a.jpg", 1000000L);
        file("WiFiUFOPhotos", "b.jpg", 2000000L);
        File video = file("WiFiUFOVideos", "v.mp4", 1000000L);
        openAlbum();
        // Two photos and one video, each counted in its own grid.
        assertEquals(2, grid(R.id.gd_Photos).getAdapter().getCount());
        assertEquals(1, grid(R.id.gd_Videos).getAdapter().getCount());

        // Position 1 is the older a.jpg, so the pager must open at item 1 and the shared photo
        // list must hold that path there.
        tap(grid(R.id.gd_Photos), 1);
        Intent photo = shadowOf(album).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), photo.getComponent().getClassName());
        Activity pager = Robolectric.buildActivity(ImagePagerActivity.class, photo).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.image_pager)).getCurrentItem());
        assertEquals(older.getPath(), PlaybackFragment.photoList.get(1).path);

        tap(grid(R.id.gd_Videos), 0);
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(PlayerActivity3.class.getName(), play.getComponent().getClassName());
        // The video is handed to the player by path in the "video_name" extra.
        assertEquals(video.getPath(), play.getStringExtra("video_name"));

        click(album.getWindow().getDecorView(), R.id.iv_playback_actionbar_back);
        assertTrue(album.isFinishing());
    }

    @Test
    public void deleteModeDeletesTheSelectedPhotos() throws Exception {
        File a = file("WiFiUFOPhotos", "a.jpg", 1000000L);
        File b = file("WiFiUFOPhotos", "b.jpg", 2000000L);
        File c = file("WiFiUFOPhotos", "c.jpg", 3000000L);
        openAlbum();
        View root = album.getWindow().getDecorView();

        // With nothing selected the icon just leaves delete mode: a tap opens the viewer again.
        click(root, R.id.iv_delete);
        click(root, R.id.iv_delete);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DeletePhotoDialog);
        tap(grid(R.id.gd_Photos), 0);
        assertEquals(ImagePagerActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        click(root, R.id.iv_delete);
        // Newest first puts c.jpg at 0, b.jpg at 1 and a.jpg at 2, so these taps tick c and a.
        tap(grid(R.id.gd_Photos), 0);
        tap(grid(R.id.gd_Photos), 2);
        // In delete mode a tap ticks the item and starts no activity.
        assertNull(shadowOf(album).getNextStartedActivity());
        // With items ticked the icon opens the confirm dialog, and only its yes button deletes.
        click(root, R.id.iv_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), R.id.relative_reset_yes);

        assertFalse(c.exists());
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, grid(R.id.gd_Photos).getAdapter().getCount());
    }

    private void menu(int row) {
        click(album.getWindow().getDecorView(), R.id.iv_playback_actionbar_more);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview_Popup_actionbar_more);
        // The menu must have four rows; the tests use row 0 with row 2 to share and row 0 with row
        // 3 to delete everything.
        assertEquals(4, menu.getAdapter().getCount());
        // No row view is needed, so null is passed as the clicked view.
        menu.performItemClick(null, row, row);
        idle();
    }

    @Test
    public void menuSharesTheSelectedVideoAsAStream() throws Exception {
        File video = file("WiFiUFOVideos", "v.mp4", 1000000L);
        openAlbum();
        click(album.getWindow().getDecorView(), R.id.re_text2);
        // Row 0 ticks everything, here the single video, and row 2 shares it.
        menu(0);
        menu(2);
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Ticked with the delete icon instead of "select all".
        menu(1);
        click(album.getWindow().getDecorView(), R.id.iv_delete);
        tap(grid(R.id.gd_Videos), 0);
        menu(2);
        share = shadowOf(album).getNextStartedActivity();
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void menuSelectAllThenDeleteRemovesEveryPhoto() throws Exception {
        File a = file("WiFiUFOPhotos", "a.jpg", 1000000L);
        File b = file("WiFiUFOPhotos", "b.jpg", 2000000L);
        openAlbum();
        menu(0);
        // Row 3 deletes without a confirm dialog; both files and every grid entry must go.
        menu(3);

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(0, grid(R.id.gd_Photos).getAdapter().getCount());
    }

    private Dialog sdMenu(GridView sd, int position, int entry) {
        // The tap opens the item's dialog; the dialog returned is whichever opened last, the
        // confirm dialog for transfer and delete.
        tap(sd, position);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sdCardDownloadsAndDeletesAfterConfirming() throws Exception {
        File card = new File(drone.getRoot(), "sdcard");
        card.mkdirs();
        for (String name : new String[] {"a.mp4", "b.mp4", "c.mp4"}) {
            // Empty files; only their names and count matter here.
            new FileOutputStream(new File(card, name)).close();
        }
        openAlbum();
        click(album.getWindow().getDecorView(), R.id.re_text3);
        GridView sd = grid(R.id.gd_sd_cards);
        waitUntil(() -> sd.getAdapter() != null && sd.getAdapter().getCount() == 3);

        File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/WiFiUFOVideos/a.mp4");
        // Choosing transfer only asks; the copy must not exist until yes is pressed.
        Dialog ask = sdMenu(sd, 0, R.id.re_transfer);
        assertFalse(copy.exists());
        click(ask.getWindow().getDecorView(), R.id.relative_reset_yes);
        // The copy is made off the main thread, so the wait is for the success toast before the
        // file is checked.
        waitUntil(() -> album.getString(R.string.str_sdcardvideo_download_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(copy.exists());

        // Position 1 is b.mp4; it must survive until the confirm dialog's yes.
        ask = sdMenu(sd, 1, R.id.relative_delete);
        assertTrue(new File(card, "b.mp4").exists());
        click(ask.getWindow().getDecorView(), R.id.relative_reset_yes);
        assertFalse(new File(card, "b.mp4").exists());
        assertEquals(2, sd.getAdapter().getCount());

        // c.mp4, now at position 1, is removed behind the album's back, so deleting it must show
        // the not-exist toast and keep the count at 2.
        assertTrue(new File(card, "c.mp4").delete());
        ask = sdMenu(sd, 1, R.id.relative_delete);
        click(ask.getWindow().getDecorView(), R.id.relative_reset_yes);
        assertEquals(album.getString(R.string.str_sdcardvideo_file_notexist), ShadowToast.getTextOfLatestToast());
        assertEquals(2, sd.getAdapter().getCount());
    }

    @Test
    public void sdCardPlaysTheLocalCopyOrReplaysFromTheDrone() throws Exception {
        File card = new File(drone.getRoot(), "sdcard");
        card.mkdirs();
        new FileOutputStream(new File(card, "a.mp4")).close();
        // a.mp4 also exists in the local video folder, so playing it must open that local copy by
        // path.
        File local = file("WiFiUFOVideos", "a.mp4", 1000000L);
        // A real five-frame 64x48 clip at 25 frames per second; b.mp4 has no local copy, so it
        // must be replayed from the drone.
        SequenceEncoder enc = SequenceEncoder.createSequenceEncoder(new File(card, "b.mp4"), 25);
        for (int i = 0; i < 5; i++) {
            enc.encodeNativeFrame(Picture.create(64, 48, ColorSpace.RGB));
        }
        enc.finish();
        openAlbum();
        click(album.getWindow().getDecorView(), R.id.re_text3);
        GridView sd = grid(R.id.gd_sd_cards);
        waitUntil(() -> sd.getAdapter() != null && sd.getAdapter().getCount() == 2);

        sdMenu(sd, 0, R.id.relative_play);
        assertEquals(local.getPath(), shadowOf(album).getNextStartedActivity().getStringExtra("video_name"));

        sdMenu(sd, 1, R.id.relative_play);
        Intent replay = shadowOf(album).getNextStartedActivity();
        assertEquals(ReplayActivity_new.class.getName(), replay.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(ReplayActivity_new.class, replay).setup().get();
        Object render = ReflectionHelpers.getField(player.findViewById(R.id.replay_surface), "render");
        // A width of 64 in the renderer shows the clip's frames have been decoded.
        waitUntil(() -> (int) ReflectionHelpers.getField(render, "width") == 64);
        waitUntil(player::isFinishing);
        // Once the replay finishes, its copy in the cache folder is gone but the card's file is
        // left in place.
        assertFalse(new File(player.getCacheDir(), "b.mp4").exists());
        assertTrue(new File(card, "b.mp4").exists());
    }

    /** Select all, away to another page and back, then the delete icon: only the ticked item goes. */
    @Test
    public void selectAllIsDroppedWhenThePageChanges() throws Exception {
        File a = file("WiFiUFOPhotos", "a.jpg", 1000000L);
        File b = file("WiFiUFOPhotos", "b.jpg", 2000000L);
        File v = file("WiFiUFOVideos", "v.mp4", 1000000L);
        File w = file("WiFiUFOVideos", "w.mp4", 2000000L);
        openAlbum();
        View root = album.getWindow().getDecorView();
        // Each run is: the page to test, the page visited in between, and that page's grid; videos
        // via photos first, then photos via the SD card page.
        int[][] runs = {{R.id.re_text2, R.id.re_text1, R.id.gd_Videos}, {R.id.re_text1, R.id.re_text3, R.id.gd_Photos}};
        for (int[] run : runs) {
            click(root, run[0]);
            menu(0);
            click(root, run[1]);
            click(root, run[0]);
            click(root, R.id.iv_delete);
            // Position 0 is the newest file, w.mp4 in the first run and b.jpg in the second; only
            // those two may be deleted.
            tap(grid(run[2]), 0);
            click(root, R.id.iv_delete);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.relative_reset_yes);
        }
        assertFalse(w.exists());
        assertTrue(v.exists());
        assertFalse(b.exists());
        assertTrue(a.exists());
    }

    @Test
    public void replayViewReleasedByItsOwnerIsThenDetachedCleanly() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with null attributes, then attached as the host's whole content view.
        ReplaySurfaceView view = new ReplaySurfaceView(host, null);
        host.setContentView(view);
        // Releasing the view's data before detaching must not stop the content swap from detaching
        // it.
        view.onReleaseData();
        host.setContentView(new View(host));
        assertFalse(view.isAttachedToWindow());
    }
}
