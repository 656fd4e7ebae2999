/*
 * Walks the whole postcard editor in one test: stepping background images, adding and editing a
 * text sticker, styling it, adding a picture sticker, sharing, setting as wallpaper, saving and
 * storing the card in the gallery, followed by two lifecycle cases. Its static helpers are also
 * used by EditorRulesTest and SheetsTest: openEditor reaches the editor from the start screen,
 * answer fills and confirms the text dialog, slide feeds a seek bar's listener, field reads
 * private fields by reflection and marked counts pixels that stand out from the background.
 * Helpers that click or confirm run the main looper afterwards, while slide calls the listener
 * synchronously without it.
 */
package com.elrador.plantilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.elrador.utils.StickerTextView;
import com.elrador.utils.StickerView;
import com.sade.frasesamorxl.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Presses start and then the menu entry with view id 800, and looks the editor up by its
     * fragment tag; findFragmentByTag returns null when that tag is absent, so callers then fail
     * on first use.
     */
    static PostcardEditorFragment openEditor(MainActivity activity) {
        Host.click(activity, R.id.botonStart);
        Host.click(activity, 800);
        return (PostcardEditorFragment) activity.getFragmentManager().findFragmentByTag("FragmentPostales_tumis");
    }

    /**
     * Uses the most recent dialog Robolectric recorded, so it must follow the click that opened
     * the text dialog; the text is put into the editor's textEditor field before the positive
     * button makes the editor act on it.
     */
    static void answer(PostcardEditorFragment editor, String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        editor.textEditor.setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /**
     * Calls the bar's listener directly with fromUser true instead of moving the bar, so the bar's
     * own progress stays as it was and the listener sees exactly the value given; nothing here
     * runs the looper.
     */
    static void slide(MainActivity activity, int seekBarId, int progress) {
        SeekBar bar = activity.findViewById(seekBarId);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /**
     * Looks the field up on the given class, not on the owner's runtime class, because
     * getDeclaredField ignores inherited fields; a field declared in StickerView has to be read
     * through StickerView.class.
     */
    static Object field(Object owner, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Pixels of the picture that differ clearly from the j1 background. */
    static int marked(File picture) {
        Bitmap card = BitmapFactory.decodeFile(picture.getPath());
        int count = 0;
        // Samples every second column and row, a quarter of the pixels, so the count is about a
        // quarter of the changed area.
        for (int x = 0; x < card.getWidth(); x += 2) {
            for (int y = 0; y < card.getHeight(); y += 2) {
                int p = card.getPixel(x, y);
                // A pixel counts when the summed absolute difference of its red, green and blue
                // from the background exceeds 90, so small drifts are ignored; shifts of 40, 30
                // and 25 sum to 95 and are counted.
                if (Math.abs(Color.red(p) - 0xB3) + Math.abs(Color.green(p) - 0xE5) + Math.abs(Color.blue(p) - 0xFC) > 90) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void editorComposesTextsAndStickersIntoACard() throws Exception {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        PostcardEditorFragment editor = openEditor(activity);
        assertEquals(0, editor.panelState);

        // Two right presses wrap index 1 back to 0, so the editor has two background images here.
        Host.click(activity, R.id.boton_flecha_der);
        assertEquals(1, editor.imageIndex);
        Host.click(activity, R.id.boton_flecha_der);
        assertEquals(0, editor.imageIndex);
        SheetsTest.swipe(activity.findViewById(R.id.imageSwitcher1), 100, 300);
        assertEquals(1, editor.imageIndex);
        SheetsTest.swipe(activity.findViewById(R.id.imageSwitcher1), 300, 100);
        assertEquals(0, editor.imageIndex);
        // A move of only 50 steps no image but changes panelState from 0 to 1, while the 200-pixel
        // swipes above step the image.
        SheetsTest.swipe(activity.findViewById(R.id.imageSwitcher1), 100, 150);
        assertEquals(1, editor.panelState);

        Host.click(activity, R.id.bottonaddtexto);
        // Confirming an empty text adds no view.
        answer(editor, "");
        assertEquals(0, editor.workViews.size());
        Host.click(activity, R.id.bottonaddtexto);
        // A real text becomes workViews index 0, is selected, switches panelState to 2 and starts
        // with the colour asserted below.
        answer(editor, "Te quiero");
        StickerTextView text = (StickerTextView) editor.workViews.get(0);
        assertTrue(text.getmSelected());
        assertEquals(2, editor.panelState);
        assertEquals(0xFFB0306E, text.getColor());

        // The second text button reopens the dialog filled with the selected sticker's text, and
        // confirming replaces that text instead of adding a sticker.
        Host.click(activity, R.id.bottonaddTexto2);
        assertEquals("Te quiero", editor.textEditor.getText().toString());
        answer(editor, "Te adoro");
        assertEquals("Te adoro", text.getTEXT());

        // Progress 300 gives the same colour that EditorRulesTest checks for it.
        slide(activity, R.id.seekbar_font, 300);
        assertEquals(Color.argb(255, 0, 44, 211), text.getColor());
        Host.click(activity, R.id.botonFuente);
        ListView fonts = activity.findViewById(R.id.listFuentes);
        // Choosing the first font leaves a typeface set on the sticker.
        fonts.performItemClick(fonts.getAdapter().getView(0, null, fonts), 0, 0);
        assertNotNull(field(text, StickerTextView.class, "typeface"));
        Host.click(activity, R.id.botonMenuSombra);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutMenuSombra).getVisibility());
        slide(activity, R.id.seekBar_Colorsombra, 1300);
        assertEquals(Color.argb(255, 255, 20, 235), text.getColorSombra());
        slide(activity, R.id.seekBar_SombraProfundidad, 50);
        assertEquals(3f, text.getAlturaSombra(), 0.001f);
        // Back closes only the shadow menu; panelState stays at 2.
        activity.onBackPressed();
        Host.idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutMenuSombra).getVisibility());
        assertEquals(2, editor.panelState);

        Host.click(activity, R.id.botonMenu);
        Host.click(activity, R.id.botonaddStiker);
        GridView grid = activity.findViewById(R.id.gridview);
        // The grid item at position 1 becomes workViews index 1, takes the selection from the text
        // and moves panelState to 3.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        StickerView sticker = (StickerView) editor.workViews.get(1);
        assertEquals(3, editor.panelState);
        assertTrue(sticker.getmSelected());
        assertFalse(text.getmSelected());
        Host.click(activity, R.id.botonMirror);
        assertEquals(true, field(sticker, StickerView.class, "flipped"));

        Host.click(activity, R.id.botonMenu);
        Host.click(activity, R.id.botonacciones);
        // fototemp must not exist before sharing, so whatever is in it afterwards was written by
        // this share.
        File fototemp = SheetsTest.fototemp(activity);
        assertFalse(fototemp.exists());
        Host.click(activity, R.id.botonCompartir);
        SheetsTest.chosen(activity, Intent.ACTION_SEND);
        int withStickers = marked(fototemp);
        // More than 100 marked samples means the text and sticker were drawn over the background.
        assertTrue(withStickers > 100);
        Host.click(activity, R.id.botonPonerFondo);
        SheetsTest.chosen(activity, Intent.ACTION_ATTACH_DATA);
        // Wallpaper reuses the same file; deleting it afterwards proves it was still there and
        // makes the next save write a fresh copy.
        assertTrue(fototemp.delete());
        Host.click(activity, R.id.botonSD);
        // The saved copy in the pictures folder must have a marked count within ten percent of the
        // shared one.
        assertEquals(withStickers, marked(SheetsTest.pictures(activity, "fototemp.jpg")), withStickers / 10);
        Host.screenshot(activity, "editor");

        Host.click(activity, R.id.botonMenu);
        // selectView and handleClick are called directly; opening the sticker grid and going back
        // lands on panelState 1, and deleting the view at index 0 leaves only the sticker in
        // workViews.
        editor.selectView(1);
        Host.click(activity, R.id.botonaddStiker);
        activity.onBackPressed();
        Host.idle();
        assertEquals(1, editor.panelState);
        editor.selectView(0);
        editor.handleClick(activity.findViewById(R.id.botonBorrar2));
        assertEquals(1, editor.workViews.size());
        Host.idle();

        // OK stores the card as z1.jpg in the Galeria folder and opens the gallery on it; the
        // stored image must still show content over the background.
        Host.click(activity, R.id.botonok);
        TusPostalesFragment gallery = (TusPostalesFragment) activity.getFragmentManager().findFragmentByTag("FragmentTusPostales");
        File saved = new File(new File(activity.getExternalFilesDir(null), "Galeria"), "z1.jpg");
        assertEquals(saved.getPath(), gallery.imagenes.get(gallery.posicion));
        assertTrue(marked(saved) > 100);
        Host.close(controller);
    }

    @Test
    public void screenClosedRightAfterAskingForATextStillCloses() {
        ActivityController<MainActivity> controller = Host.start();
        PostcardEditorFragment editor = openEditor(controller.get());
        controller.get().findViewById(R.id.bottonaddtexto).performClick();
        controller.pause().stop().destroy();
        Host.idle();
        assertNull(editor.getActivity());
    }

    @Test
    public void backInTheEditorAsksBeforeDiscarding() {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        openEditor(activity);
        activity.onBackPressed();
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("FragmentMenu"));
        Host.close(controller);
    }
}
