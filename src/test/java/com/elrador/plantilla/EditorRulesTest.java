/*
 * Checks finer editor rules one at a time: how the text and shadow colour bars map progress to
 * colours, how the shadow and transparency bars map to sizes and alpha, how StickerTextView wraps
 * and stacks lines, and how StickerView tells a drag of its body from a pull on its scale handle.
 * Each test gets a freshly started MainActivity with the editor already open, and the controller
 * is torn down after the test through Host. Private state such as the sticker matrix, shadowBlur
 * and alpha is read by reflection with EditorTest.field, so renaming those fields breaks these
 * tests at run time rather than at compile time.
 */
package com.elrador.plantilla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.elrador.utils.StickerTextView;
import com.elrador.utils.StickerView;
import com.sade.frasesamorxl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRulesTest {

    /**
     * Set anew before every test by openEditor and closed by closeEditor, so no test depends on
     * views or selection left by another.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PostcardEditorFragment editor;

    @Before
    public void openEditor() {
        controller = Host.start();
        activity = controller.get();
        editor = EditorTest.openEditor(activity);
    }

    @After
    public void closeEditor() {
        Host.close(controller);
    }

    /**
     * Presses the add-text button, fills and confirms the text dialog, then returns the last entry
     * of workViews; this relies on the editor appending each new view at the end, and the cast
     * fails if that entry is not a StickerTextView.
     */
    private StickerTextView addText(String text) {
        Host.click(activity, R.id.bottonaddtexto);
        EditorTest.answer(editor, text);
        return (StickerTextView) editor.workViews.get(editor.workViews.size() - 1);
    }

    /**
     * Builds one synthetic event with equal down time and event time and hands it straight to the
     * sticker, so only the sticker's own touch handling decides the outcome; coordinates are in
     * the sticker's view space, which is why callers offset them from posX and posY.
     */
    private static void touch(StickerView sticker, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Takes the length of the matrix's first column, hypot(scaleX, skewY), which is the scale even
     * when the matrix also rotates: a plain scale of 2 gives hypot(2, 0) = 2, and the same scale
     * turned a quarter turn gives hypot(0, 2) = 2.
     */
    private static float scaleOf(StickerView sticker) throws Exception {
        float[] values = new float[9];
        ((Matrix) EditorTest.field(sticker, StickerView.class, "matrix")).getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    @Test
    public void hueBarsMapEachBandToItsColour() {
        StickerTextView text = addText("Hola");
        // Each row is a progress value followed by the red, green and blue that the bar must
        // produce at that value; the rows run from near the start of the range up to 1791, which
        // must give white.
        int[][] bands = {
            {100, 0, 0, 100}, {300, 0, 44, 211}, {600, 0, 255, 88}, {900, 132, 123, 123},
            {1100, 255, 0, 76}, {1400, 255, 120, 135}, {1700, 255, 255, 164}, {1791, 255, 255, 255}};
        for (int[] band : bands) {
            EditorTest.slide(activity, R.id.seekbar_font, band[0]);
            assertEquals("text " + band[0], Color.rgb(band[1], band[2], band[3]), text.getColor());
            // The shadow colour bar gets the same progress and must give the same colour, so both
            // bars share one mapping.
            EditorTest.slide(activity, R.id.seekBar_Colorsombra, band[0]);
            assertEquals("shadow " + band[0], Color.rgb(band[1], band[2], band[3]), text.getColorSombra());
        }
    }

    @Test
    public void shadowBarsStayWithinTheirBounds() throws Exception {
        StickerTextView text = addText("Hola");
        // Depth runs from 0 at progress 0 to 6 at progress 100, matching the 3 at progress 50
        // checked in EditorTest.
        EditorTest.slide(activity, R.id.seekBar_SombraProfundidad, 0);
        assertEquals(0f, text.getAlturaSombra(), 0.001f);
        EditorTest.slide(activity, R.id.seekBar_SombraProfundidad, 100);
        assertEquals(6f, text.getAlturaSombra(), 0.001f);
        EditorTest.slide(activity, R.id.seekBar_sombraDifuminado, 100);
        assertEquals(7.5f, (float) EditorTest.field(text, StickerTextView.class, "shadowBlur"), 0.001f);
        // Transparency 10 gives alpha 70 and 100 gives 250; both points lie on 50 + 2 * p, though
        // only these two are checked.
        EditorTest.slide(activity, R.id.seekBar_Transparencia, 10);
        assertEquals(70, EditorTest.field(text, StickerTextView.class, "alpha"));
        EditorTest.slide(activity, R.id.seekBar_Transparencia, 100);
        assertEquals(250, EditorTest.field(text, StickerTextView.class, "alpha"));
    }

    @Test
    public void wrapTextBreaksAtSpacesAndKeepsLongWordsWhole() {
        StickerTextView text = addText("Hola");
        Paint paint = new Paint();
        paint.setTextSize(20);
        // The width is exactly the measured width of "uno dos", so those two words fit on one line
        // and "tres" must start the next.
        int width = (int) paint.measureText("uno dos");
        String[] lines = text.wrapText("uno dos tres cuatrocientos", width, paint);
        // "cuatrocientos" is wider than the limit yet stays whole on its own line; copyOf to four
        // pads a shorter result with null and cuts off any extra slots, so the last expected entry
        // is null whether the result has three entries or trailing unused ones.
        assertArrayEquals(new String[] {"uno dos", "tres", "cuatrocientos", null}, java.util.Arrays.copyOf(lines, 4));

        StringBuilder words = new StringBuilder("uno");
        StringBuilder rows = new StringBuilder("uno");
        // Builds forty words ("uno" then thirty-nine "tres") and forty lines of "uno".
        for (int i = 2; i <= 40; i++) {
            words.append(" tres");
            rows.append("\nuno");
        }
        // At half the width every word needs its own line, so the fortieth word sits at index 39.
        assertEquals("tres", text.wrapText(words.toString(), width / 2, paint)[39]);
        int one = text.renderText().getHeight();
        text.set_Text("uno\nuno");
        // The gap between the two- and one-line heights is the height of one line.
        int two = text.renderText().getHeight();
        text.set_Text(rows.toString());
        // Forty lines must measure one + 39 steps; with 30 for one line and 55 for two, forty
        // lines give 30 + 39 * 25 = 1005.
        assertEquals(one + 39 * (two - one), text.renderText().getHeight());
    }

    @Test
    public void stickerHandleWinsOverTheBodyAndScaleIsClamped() throws Exception {
        Host.click(activity, R.id.botonMenu);
        Host.click(activity, R.id.botonaddStiker);
        GridView grid = activity.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The first sticker in the grid becomes workViews index 0 because this test added no text
        // before it.
        StickerView sticker = (StickerView) editor.workViews.get(0);
        // Draws once into a 320 by 470 bitmap before any touch, so whatever the sticker sets while
        // drawing is in place when the touches arrive.
        sticker.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        float x = sticker.posX;
        float y = sticker.posY;

        touch(sticker, MotionEvent.ACTION_DOWN, x + 40, y + 40);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 60, y + 50);
        touch(sticker, MotionEvent.ACTION_UP, x + 60, y + 50);
        // A press 40 pixels inside the body followed by a move of 20 right and 10 down drags the
        // sticker by exactly that offset and leaves its scale at 1.
        assertEquals(x + 20, sticker.posX, 0.001f);
        assertEquals(y + 10, sticker.posY, 0.001f);
        assertEquals(1f, scaleOf(sticker), 0.001f);

        x = sticker.posX;
        y = sticker.posY;
        // A press at 96, 96 from the sticker's origin lands on the scale handle, so the long move
        // rescales without moving posX; scale stops at 4 going up and at 0.3 going back down to
        // 15, 15.
        touch(sticker, MotionEvent.ACTION_DOWN, x + 96, y + 96);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 960, y + 960);
        assertEquals(x, sticker.posX, 0.001f);
        assertEquals(4f, scaleOf(sticker), 0.001f);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 15, y + 15);
        assertEquals(0.3f, scaleOf(sticker), 0.001f);
        touch(sticker, MotionEvent.ACTION_UP, x + 15, y + 15);

        Host.click(activity, R.id.botonMenu);
        // The menu button deselects the sticker before the next gesture.
        assertFalse(sticker.getmSelected());
        float[] corner = (float[]) EditorTest.field(sticker, StickerView.class, "handleBottomRight");
        // Aims 10 pixels past the bottom-right handle point; a press there on an unselected
        // sticker and a 300-pixel pull must neither rescale it nor select it again.
        x = sticker.posX + corner[0] + 10;
        y = sticker.posY + corner[1] + 10;
        touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 300, y + 300);
        assertEquals(0.3f, scaleOf(sticker), 0.001f);
        assertFalse(sticker.getmSelected());
    }
}
