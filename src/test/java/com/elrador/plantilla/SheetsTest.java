/*
 * Covers the browsing sheets reached from the menu: image postcards, short texts, poems and the
 * saved gallery, each with stepping, sharing, wallpaper, saving and handing over to the editor.
 * The static helpers are also used by EditorTest: swipe sends a two-event gesture, chosen checks
 * the chooser the last action launched, fototemp and pictures name the shared temporary file and
 * the saved copy, drawableBytes reads a resource's raw bytes for byte-exact comparison, and
 * startAtMenu brings a fresh activity to the menu. Shares write fototemp.jpg in the app's external
 * files folder and saves write into a folder named after app_name under the public pictures
 * directory; the tests read those files back.
 */
package com.elrador.plantilla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sade.frasesamorxl.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetsTest {

    /**
     * Sends only a down at fromX and an up at toX 50 ms later, both at y 50, with no move events
     * between them, then runs the looper, so the views under test must judge the gesture from the
     * down and up alone.
     */
    static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 50, 0));
        Host.idle();
    }

    /**
     * Consumes the next started activity, so each call checks a different launch; it fails if none
     * was started or the launch was not a chooser, and returns the inner intent for further
     * checks.
     */
    static Intent chosen(Activity activity, String action) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }

    /**
     * The temporary file that sharing, wallpaper and the editor all use, in the app's external
     * files folder.
     */
    static File fototemp(Activity activity) {
        return new File(activity.getExternalFilesDir(null), "fototemp.jpg");
    }

    /**
     * Save location: a folder named after the app_name string inside the public pictures
     * directory.
     */
    static File pictures(Activity activity, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(new File(dir, activity.getString(R.string.app_name)), name);
    }

    /**
     * Reads the resource's bytes as stored, which the copies made by sharing and saving must match
     * byte for byte.
     */
    static byte[] drawableBytes(Activity activity, int id) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    static ActivityController<MainActivity> startAtMenu() {
        ActivityController<MainActivity> controller = Host.start();
        Host.click(controller.get(), R.id.botonStart);
        return controller;
    }

    @Test
    public void imagePostcardsStepShareSaveAndEdit() throws Exception {
        ActivityController<MainActivity> controller = startAtMenu();
        MainActivity activity = controller.get();
        Host.click(activity, 0);
        Host.click(activity, 2);
        PostalesFragment sheet = (PostalesFragment) activity.getFragmentManager().findFragmentByTag("FragmentPostales");
        // Category 2 holds a1 and a2, so stepping wraps after two.
        assertEquals(Arrays.asList(String.valueOf(R.drawable.a1), String.valueOf(R.drawable.a2)), sheet.imagenes);

        Host.click(activity, R.id.boton_flecha_der);
        assertEquals(1, sheet.posicion);
        Host.click(activity, R.id.boton_flecha_der);
        assertEquals(0, sheet.posicion);
        // Left from 0 wraps to 1, just as right from 1 wraps to 0.
        Host.click(activity, R.id.boton_flecha_izq);
        assertEquals(1, sheet.posicion);
        // A 100-pixel swipe in either direction steps the image.
        swipe(activity.findViewById(R.id.imageSwitcher1), 200, 100);
        assertEquals(0, sheet.posicion);
        swipe(activity.findViewById(R.id.imageSwitcher1), 100, 200);
        assertEquals(1, sheet.posicion);

        Host.click(activity, R.id.botonMenu);
        // The menu button swaps the arrow bar for the action bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.botoneraAcciones).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.botoneraflechas).getVisibility());
        Host.click(activity, R.id.botonCompartir);
        Intent share = chosen(activity, Intent.ACTION_SEND);
        assertEquals(Uri.fromFile(fototemp(activity)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Position 1 shows a2, so sharing copies a2's bytes into fototemp unchanged.
        assertArrayEquals(drawableBytes(activity, R.drawable.a2), Files.readAllBytes(fototemp(activity).toPath()));
        Host.click(activity, R.id.botonPonerFondo);
        // Wallpaper passes the same file as the intent's data.
        assertEquals(Uri.fromFile(fototemp(activity)), chosen(activity, Intent.ACTION_ATTACH_DATA).getData());
        Host.click(activity, R.id.botonSD);
        // Saving writes a2.jpg with a2's bytes.
        assertArrayEquals(drawableBytes(activity, R.drawable.a2), Files.readAllBytes(pictures(activity, "a2.jpg").toPath()));

        activity.onBackPressed();
        Host.idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("FragmentMenu"));
        Host.click(activity, 0);
        Host.click(activity, 2);
        sheet = (PostalesFragment) activity.getFragmentManager().findFragmentByTag("FragmentPostales");
        // Leaving to the menu and opening the same category again restores position 1.
        assertEquals(1, sheet.posicion);

        Host.click(activity, R.id.botonMenu);
        Host.click(activity, R.id.botonEditar);
        PostcardEditorFragment editor = (PostcardEditorFragment) activity.getFragmentManager().findFragmentByTag("FragmentPostales_tumis");
        // Edit hands the current image followed by the editor backgrounds j1 and j2.
        assertEquals(Arrays.asList(String.valueOf(R.drawable.a2), String.valueOf(R.drawable.j1), String.valueOf(R.drawable.j2)),
                editor.imagePaths);
        Host.close(controller);
    }

    @Test
    public void shortTextsStepBothWaysShareAndEdit() throws Exception {
        ActivityController<MainActivity> controller = startAtMenu();
        MainActivity activity = controller.get();
        Host.click(activity, 400);
        TextPostcardFragment sheet = (TextPostcardFragment) activity.getFragmentManager().findFragmentByTag("FragmentPostalesTexto");
        // Menu id 400 opens the short-text sheet on category 401.
        assertEquals(401, sheet.category);
        TextView phrase = activity.findViewById(R.id.texto1);
        // Phrases keep their trailing newline as stored.
        assertEquals("Eres mi lugar favorito.\n", phrase.getText().toString());
        Host.screenshot(activity, "frases");

        Host.click(activity, R.id.boton_flecha_der);
        assertEquals(1, sheet.textIndex);
        Host.click(activity, R.id.boton_flecha_izq);
        assertEquals(0, sheet.textIndex);
        Host.click(activity, R.id.boton_flecha_izq);
        // Left from 0 wraps to 4, so this category holds five phrases.
        assertEquals(4, sheet.textIndex);
        Host.click(activity, R.id.boton_flecha_der);
        // The right press first brings the index back from 4 to 0; a rightward swipe then moves to
        // the next phrase and a leftward one back.
        swipe(phrase, 100, 300);
        assertEquals(1, sheet.textIndex);
        swipe(phrase, 300, 100);
        assertEquals(0, sheet.textIndex);

        Host.click(activity, R.id.botonCompartir);
        // Sharing a phrase sends it as EXTRA_TEXT, not as a picture.
        assertEquals("Eres mi lugar favorito.\n", chosen(activity, Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
        Host.click(activity, R.id.botonEditar);
        PostcardEditorFragment editor = (PostcardEditorFragment) activity.getFragmentManager().findFragmentByTag("FragmentPostales_tumis");
        // Edit opens the editor with the phrase as its first text sticker.
        assertEquals("Eres mi lugar favorito.\n", ((com.elrador.utils.StickerTextView) editor.workViews.get(0)).getTEXT());
        Host.close(controller);
    }

    @Test
    public void longPhraseIsDrawnSmallerThanAShortOne() {
        ActivityController<MainActivity> controller = startAtMenu();
        MainActivity activity = controller.get();
        Host.click(activity, 400);
        TextView phrase = activity.findViewById(R.id.texto1);
        float shortSize = phrase.getTextSize();
        // After a long phrase is set and the looper runs, the text size must be smaller than it
        // was for the short phrase.
        phrase.setText("Te quiero hoy más que ayer y menos que mañana, y cada día que pasa mi corazón late "
                + "más fuerte por ti, por tu risa, por tus ojos y por todo lo que somos juntos.");
        Host.idle();
        assertTrue(phrase.getTextSize() < shortSize);
        Host.close(controller);
    }

    @Test
    public void poemsStepAndShareAPictureOfTheCard() throws Exception {
        ActivityController<MainActivity> controller = startAtMenu();
        MainActivity activity = controller.get();
        // Menu id 500 opens the poem sheet.
        Host.click(activity, 500);
        PoemPostcardFragment sheet = (PoemPostcardFragment) activity.getFragmentManager().findFragmentByTag("FragmentPostalesAuto");
        assertTrue(((TextView) activity.findViewById(R.id.texto)).getText().toString().startsWith("Cuando me miras"));
        Host.screenshot(activity, "poemas");

        Host.click(activity, R.id.boton_flecha_izq);
        // Left from 0 wraps to 2, so there are three poems; right from 2 wraps to 0, and a
        // rightward swipe moves to 1.
        assertEquals(2, sheet.textIndex);
        Host.click(activity, R.id.boton_flecha_der);
        assertEquals(0, sheet.textIndex);
        swipe(activity.findViewById(R.id.imageSwitcher1), 100, 300);
        assertEquals(1, sheet.textIndex);

        Host.click(activity, R.id.botonCompartir);
        chosen(activity, Intent.ACTION_SEND);
        android.graphics.Bitmap card = android.graphics.BitmapFactory.decodeFile(fototemp(activity).getPath());
        // The shared picture is rendered at the width of zonatrabajo.
        assertEquals(activity.findViewById(R.id.zonatrabajo).getWidth(), card.getWidth());
        // The red channel near the lower-left corner must be below 0xE0, so that corner is not
        // near white.
        assertTrue(android.graphics.Color.red(card.getPixel(4, card.getHeight() - 4)) < 0xE0);
        Host.click(activity, R.id.botonPonerFondo);
        chosen(activity, Intent.ACTION_ATTACH_DATA);
        Host.click(activity, R.id.botonSD);
        // Saving a poem card writes fototemp.jpg into the pictures folder.
        assertTrue(pictures(activity, "fototemp.jpg").length() > 0);

        Host.click(activity, R.id.botonEditar);
        PostcardEditorFragment editor = (PostcardEditorFragment) activity.getFragmentManager().findFragmentByTag("FragmentPostales_tumis");
        // Edit puts the rendered picture first in the editor's images.
        assertEquals(fototemp(activity).getAbsolutePath(), editor.imagePaths.get(0));
        java.util.List<String> backgrounds = Arrays.asList(String.valueOf(R.drawable.j1), String.valueOf(R.drawable.j2));
        // The sheet's listaimagenes argument still holds only j1 and j2, so the rendered picture
        // was not added to it.
        assertEquals(backgrounds, sheet.getArguments().getStringArrayList("listaimagenes"));
        Host.close(controller);
    }

    @Test
    public void galleryBrowsesSharesAndDeletesWithoutGaps() throws Exception {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        File gallery = new File(activity.getExternalFilesDir(null), "Galeria");
        gallery.mkdirs();
        // Writes three copies of a1, then overwrites z1 with b1 so the files can be told apart by
        // content.
        for (int i = 1; i <= 3; i++) {
            Files.write(new File(gallery, "z" + i + ".jpg").toPath(), drawableBytes(activity, R.drawable.a1 + 0));
        }
        Files.write(new File(gallery, "z1.jpg").toPath(), drawableBytes(activity, R.drawable.b1));
        Host.click(activity, R.id.botonStart);
        Host.click(activity, 900);
        TusPostalesFragment sheet = (TusPostalesFragment) activity.getFragmentManager().findFragmentByTag("FragmentTusPostales");
        // The gallery opens on the last of three cards, index 2, with its delete button visible.
        assertEquals(2, sheet.posicion);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.botonBorrarPropia).getVisibility());
        Host.screenshot(activity, "galeria");

        Host.click(activity, R.id.boton_flecha_der);
        // Right from the last card wraps to index 0, which is z1 and holds b1.
        assertEquals(0, sheet.posicion);
        Host.click(activity, R.id.botonMenu);
        Host.click(activity, R.id.botonCompartir);
        chosen(activity, Intent.ACTION_SEND);
        assertArrayEquals(drawableBytes(activity, R.drawable.b1), Files.readAllBytes(fototemp(activity).toPath()));
        Host.click(activity, R.id.botonSD);
        // Sharing and saving copy z1's bytes unchanged, and the saved copy keeps the name z1.jpg.
        assertArrayEquals(drawableBytes(activity, R.drawable.b1), Files.readAllBytes(pictures(activity, "z1.jpg").toPath()));

        Host.click(activity, R.id.botonBorrarPropia);
        // Deleting z1 leaves z1 and z2 on disk with a1's bytes now in z1, so the remaining cards
        // are renumbered down and no gap is left.
        assertEquals(new ArrayList<>(Arrays.asList("z1.jpg", "z2.jpg")), sorted(gallery.list()));
        assertArrayEquals(drawableBytes(activity, R.drawable.a1), Files.readAllBytes(new File(gallery, "z1.jpg").toPath()));
        Host.click(activity, R.id.botonBorrarPropia);
        Host.click(activity, R.id.botonBorrarPropia);
        // Two more deletes empty the folder and return to the menu.
        assertEquals(0, gallery.list().length);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("FragmentMenu"));
        Host.close(controller);
    }

    @Test
    public void galleryReopenedAfterACardWasRemovedShowsTheOneLeft() throws Exception {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        File gallery = new File(activity.getExternalFilesDir(null), "Galeria");
        gallery.mkdirs();
        Files.write(new File(gallery, "z1.jpg").toPath(), drawableBytes(activity, R.drawable.b1));
        Files.write(new File(gallery, "z2.jpg").toPath(), drawableBytes(activity, R.drawable.a1));
        Host.click(activity, R.id.botonStart);
        Host.click(activity, 900);
        TusPostalesFragment sheet = (TusPostalesFragment) activity.getFragmentManager().findFragmentByTag("FragmentTusPostales");
        // Opens on the last of two cards.
        assertEquals(1, sheet.posicion);
        activity.onBackPressed();
        Host.idle();

        // z2 is deleted outside the app while the menu is shown.
        new File(gallery, "z2.jpg").delete();
        Host.click(activity, 900);
        // The same sheet object is reopened, and it must rebuild its list from disk and land on
        // index 0, the only card left.
        assertEquals(0, sheet.posicion);
        Host.click(activity, R.id.botonMenu);
        Host.click(activity, R.id.botonCompartir);
        // Sharing copies b1's bytes, so the list no longer points at the deleted file.
        assertArrayEquals(drawableBytes(activity, R.drawable.b1), Files.readAllBytes(fototemp(activity).toPath()));
        Host.close(controller);
    }

    /**
     * Sorts the array in place and copies it into a list, because File.list returns names in no
     * set order.
     */
    private static ArrayList<String> sorted(String[] names) {
        Arrays.sort(names);
        return new ArrayList<>(Arrays.asList(names));
    }
}
