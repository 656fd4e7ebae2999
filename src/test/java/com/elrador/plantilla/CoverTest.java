/*
 * Robolectric tests of the app's first screen. Each test starts a fresh MainActivity through Host
 * and checks it through stored preferences, shadow dialogs, started intents and the promo folder.
 * Preferences and promo files are seeded before start, because the activity reads them as it comes
 * up. Dialog checks take the most recent AlertDialog, so the recorded dialogs are reset wherever
 * an earlier one would otherwise be seen.
 */
package com.elrador.plantilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.widget.LinearLayout;

import com.sade.frasesamorxl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Spanish resources are forced, and the language-specific tutorial link and toast texts checked
 * below depend on them. Native graphics let bitmaps compress to real JPEG bytes and let
 * screenshots be taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverTest {

    /**
     * Opens the same preferences file the activity writes, so tests can seed values before start
     * and inspect them afterwards.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    /**
     * Promo images live in this folder under the app's external files directory. The activity
     * lists it on start, and the daily update replaces its contents.
     */
    private static File promoFolder() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "publinterna");
    }

    /**
     * Writes a 16 by 16 JPEG. When make is non-null, it also writes EXIF make, model and an
     * optional user comment. The tests put a package prefix in make and the rest in model, so
     * joining them gives the store id checked later; a null make leaves the image untagged.
     */
    private static File promo(File folder, String name, String make, String model, String comment) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (make != null) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_MAKE, make);
            exif.setAttribute(ExifInterface.TAG_MODEL, model);
            if (comment != null) {
                exif.setAttribute(ExifInterface.TAG_USER_COMMENT, comment);
            }
            exif.saveAttributes();
        }
        return file;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startClearsOldVersionPreferencesPicksKitAndPlaysMusic() {
        // A stored version code of 99 differs from the running version 1, so the stored consent is
        // wiped and the consent dialog shows even though consent is saved as true here.
        preferences().edit().putInt("verCode", 99).putBoolean("cookiesAceptada", true).commit();
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();

        // Start also picks a fixed theme kit and ad spacing, checked against kit_rosa and 30.
        assertEquals(1, preferences().getInt("verCode", 0));
        assertTrue(latestDialog().isShowing());
        assertEquals(R.style.kit_rosa, activity.themeStyle);
        assertEquals(30, activity.adSeparator);
        // Music starts looping with the cover. Pausing stops it, and destroying the activity
        // releases the player, moving it to END.
        ShadowMediaPlayer player = shadowOf(activity.musicPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(activity.musicPlayer.isLooping());

        controller.pause();
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void cookieConsentIsStoredAndSalirCloses() {
        ActivityController<MainActivity> controller = Host.start();
        // The positive button stores consent, which is checked once the looper has run.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(preferences().getBoolean("cookiesAceptada", false));
        Host.close(controller);

        // Clearing the recorded dialogs makes the null check prove that the second start, with
        // consent stored, shows no dialog at all.
        ShadowAlertDialog.reset();
        controller = Host.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Host.close(controller);

        // With consent set back to false the dialog returns, and its negative button finishes the
        // activity.
        preferences().edit().putBoolean("cookiesAceptada", false).commit();
        controller = Host.start();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(controller.get().isFinishing());
        Host.close(controller);
    }

    @Test
    public void coverShowsPromosFeaturedFirstAndOpensTheirStorePage() throws Exception {
        File folder = promoFolder();
        // Five images: one with plain store tags, one featured through a user comment, one whose
        // model marks the developer page, one carrying this app's own id, and one with no tags.
        promo(folder, "other.jpg", "com.example", ".other", null);
        File featured = promo(folder, "featured.jpg", "com.example", ".featured", "1");
        promo(folder, "developer.jpg", "any", "developer", null);
        promo(folder, "self.jpg", "com.sade", ".frasesamorxl", "1");
        promo(folder, "plain.jpg", null, null, null);

        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        assertEquals("V. 1.0", ((android.widget.TextView) activity.findViewById(R.id.nombreversion)).getText());
        LinearLayout promos = activity.findViewById(R.id.layoutADs);
        // Only three children appear, because this app's own promo and the untagged image are left
        // out. The featured one comes first, and each child's tag holds its File.
        assertEquals(3, promos.getChildCount());
        assertEquals(featured, promos.getChildAt(0).getTag());
        Host.screenshot(activity, "cover");

        promos.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.featured", opened.getDataString());
        // The other two children have no fixed order, so the developer promo is found by file name
        // before it is clicked.
        for (int i = 1; i < 3; i++) {
            if (((File) promos.getChildAt(i).getTag()).getName().equals("developer.jpg")) {
                promos.getChildAt(i).performClick();
            }
        }
        assertEquals(activity.getString(R.string.LINK_MARKETTODASAPPS),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // After featured.jpg is rewritten without tags, clicking it starts nothing, so the tags
        // are read from the file at click time.
        promo(folder, "featured.jpg", null, null, null);
        promos.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Host.close(controller);
    }

    @Test
    public void coverButtonsOpenTheirLinksAndTitleTapsOpenHiddenMenu() {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();

        // Each cover button starts one activity whose data is the link it stands for.
        Host.click(activity, R.id.botonTutorial);
        assertEquals("https://www.example.com/tutorial/es", shadowOf(activity).getNextStartedActivity().getDataString());
        // Recommending the app wraps a share intent in a chooser, and the shared text ends with
        // this app's store id.
        Host.click(activity, R.id.boton_recomendarApp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.sade.frasesamorxl"));
        Host.click(activity, R.id.botonFaceboock);
        assertEquals(activity.getString(R.string.LINK_FACEBOOCK), shadowOf(activity).getNextStartedActivity().getDataString());
        Host.click(activity, R.id.botonInstagram);
        assertEquals(activity.getString(R.string.link_instagram), shadowOf(activity).getNextStartedActivity().getDataString());
        Host.click(activity, R.id.botonTwitter);
        assertEquals(activity.getString(R.string.link_twitter), shadowOf(activity).getNextStartedActivity().getDataString());
        Host.click(activity, R.id.votarAplicacion);
        assertEquals("https://play.google.com/store/apps/details?id=com.sade.frasesamorxl",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Resetting first means the later null check sees only dialogs raised by tapping the
        // title.
        ShadowAlertDialog.reset();
        for (int i = 0; i < 14; i++) {
            Host.click(activity, R.id.titulo);
        }
        // Fourteen taps, a click on another button, then one more tap show no dialog, so taps
        // broken by another click do not add up.
        Host.click(activity, R.id.botonFaceboock);
        Host.click(activity, R.id.titulo);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Fifteen uninterrupted taps open the hidden dialog. Each of its three buttons reports its
        // change with a toast.
        for (int i = 0; i < 15; i++) {
            Host.click(activity, R.id.titulo);
        }
        AlertDialog hidden = latestDialog();
        hidden.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("Chivato banner activado", ShadowToast.getTextOfLatestToast());
        hidden.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals("Chivato inter activado", ShadowToast.getTextOfLatestToast());
        hidden.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Host.idle();
        assertEquals("Publicidad desactivada", ShadowToast.getTextOfLatestToast());

        // Start then opens the menu screen, which is found by its fragment tag.
        Host.click(activity, R.id.botonStart);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("FragmentMenu"));
        Host.close(controller);
    }

    @Test
    public void dailyUpdateDownloadsAndUnzipsThePromos() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Any stored day of the year that is not today makes the update due: 2 is stored when
        // today is day 1, otherwise 1.
        preferences().edit().putInt("fechaActualizacion", today == 1 ? 2 : 1).commit();
        File stale = promo(promoFolder(), "stale.jpg", "com.example", ".stale", null);
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        assertTrue(activity.isUpdateDue());

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Start enqueues one download from the configured link resource, and the request is not
        // limited to Wi-Fi.
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(activity.getString(R.string.LINK_DROPBOX), shadowOf(request).getUri().toString());
        assertNotEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());

        // The fresh image is written to a cache folder only to get its bytes. They are zipped into
        // iconos.zip in the external files directory, where the update reads the downloaded
        // archive.
        File fresh = promo(new File(activity.getCacheDir(), "zip"), "fresh.jpg", "com.example", ".fresh", null);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(activity.getExternalFilesDir(null), "iconos.zip")))) {
            zip.putNextEntry(new ZipEntry("fresh.jpg"));
            zip.write(java.nio.file.Files.readAllBytes(fresh.toPath()));
            zip.closeEntry();
        }
        // The completion broadcast makes the activity unpack the archive. After idling, the update
        // is no longer due, the stale promo is deleted, and the fresh one is the only child shown.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Host.idle();

        assertFalse(activity.isUpdateDue());
        assertFalse(stale.exists());
        assertTrue(new File(promoFolder(), "fresh.jpg").exists());
        LinearLayout promos = activity.findViewById(R.id.layoutADs);
        assertEquals(1, promos.getChildCount());
        assertEquals("fresh.jpg", ((File) promos.getChildAt(0).getTag()).getName());
        Host.close(controller);
    }

    @Test
    public void backOnCoverAsksBeforeClosing() {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        // Back on the cover asks first: the negative button keeps the activity open, and the
        // positive one finishes it.
        activity.onBackPressed();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(activity.isFinishing());
        Host.close(controller);
    }
}
