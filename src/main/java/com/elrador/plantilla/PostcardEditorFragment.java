/*
 * Builds a postcard editor: movable stickers and text boxes are placed over a swipeable background
 * image, and the result is saved as a JPEG. onCreate reads the arguments bundle (image list,
 * flags, category, optional starting text) and loads the sticker and font lists. onCreateView
 * builds the background switcher, the toolbars and the seek bars, and gives each button a listener
 * object that holds this fragment. workViews keeps every sticker and text view in stacking order,
 * and selectedIndex points at the one the setter methods change. Only one of five toolbars is
 * shown at a time, and panelState records which one so the menu button knows where to go next.
 * Saving draws the background capture and then each work view capture onto one bitmap.
 */
package com.elrador.plantilla;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.sade.frasesamorxl.R;
import com.elrador.utils.BackHandler;
import com.elrador.utils.IconImageAdapter;
import com.elrador.utils.MediaUtils;
import com.elrador.utils.StickerTextView;
import com.elrador.utils.StickerView;
import com.elrador.utils.TextFontAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Extends BackHandler so the back key reaches onBackPressed below, and acts as the touch listener
 * of the image switcher to detect horizontal swipes.
 */
public class PostcardEditorFragment extends BackHandler implements
        View.OnTouchListener {

    protected boolean keepAspectRatio = true;
    boolean analyticsActivated = false;
    /**
     * Host activity, cast in onAttach and set to null at the end of onDetach; every host call
     * (hide, setSize, refresh, addPanel, removePanel, openEditor) expects the fragment to be
     * attached.
     */
    private EditorCallbacks host;

    // variables Imagenes
    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Filled in onCreate from the font assets listed by imageHelper and handed to the
     * TextFontAdapter of the font list.
     */
    private ArrayList<String> fontNames = new ArrayList<String>();

    // PARAMETROS DE LAS SOMBRAS
    float shadowHeightMin = 0;
    /**
     * Each shadow setting has a min, a max and a step count; the step counts become the maxima of
     * the matching seek bars in onCreateView.
     */
    float shadowHeightMax = 6;
    int shadowHeightSteps = 100;
    float shadowAlphaMin = 70;
    float shadowAlphaMax = 250;
    int shadowAlphaSteps = 100;
    float shadowSpreadMin = 0;
    float shadowSpreadMax = 7.5f;
    int shadowSpreadSteps = 100;

    ListView fontListView;

    /// Botonera componentes
    ImageView shadowMenuButton;
    ImageView fontButton;

    ImageView editTextButton;
    ImageView deleteButton2;
    ImageView addTextButton;

    ImageView arrowRightButton;
    ImageView arrowLeftButton;

    ImageView addSticker1Button;
    ImageView addSticker2Button;
    ImageView menuButton;

    /**
     * The menu, sticker, text, arrow and actions layouts are the five toolbars and use animation
     * type 1; the shadow, font list and sticker grid layouts are overlays and use type 2.
     */
    LinearLayout menuPanel;
    LinearLayout stickerPanel;
    LinearLayout textPanel;
    LinearLayout arrowPanel;

    LinearLayout shadowPanel;
    LinearLayout fontListPanel;

    LinearLayout stickerGridPanel;

    ImageView okButton;

    ImageView unusedButton;
    ImageView deleteButton3;
    /**
     * Shows the rendered bitmap of the selected text view; updatePreview refreshes it after every
     * shadow or colour change.
     */
    ImageView previewImage;

    LinearLayout actionsPanel;
    ImageView actionsButton;
    ImageView shareButton;
    ImageView sdButton;
    ImageView wallpaperButton;
    ImageView mirrorButton;

    int screenWidth;
    int screenHeight;

    /**
     * Fetched in onCreate; keyboard closing is passed to host.refresh by closeKeyboard instead.
     */
    InputMethodManager inputMethodManager;
    String initialText;

    /**
     * Number of sticker drawables found at creation, used in onViewCreated to size the array for
     * the sticker grid.
     */
    private int stickerCount = 0;

    /**
     * X positions of the last touch down and touch up on the image switcher; onTouch compares them
     * to tell a swipe from a tap.
     */
    float touchDownX;
    float touchUpX;

    ImageSwitcher imageSwitcher;
    /**
     * Index into imagePaths of the image shown; showNextImage and showPreviousImage wrap it
     * between 0 and imageCount - 1.
     */
    int imageIndex = 0;
    int imageCount = 0;

    /**
     * countAction calls closeKeyboard on every tenth counted action and then resets clickCounter.
     */
    int clickThreshold = 10;
    int clickCounter = 0;

    /**
     * Widest a new text view may be: 80 percent of the screen width, worked out in onCreateView.
     */
    int textMaxWidth;
    /**
     * Comes from the "categoria" argument, goes with each image index to host.setSize, and is set
     * to 900 before the gallery editor is opened.
     */
    int category = 0;

    LinearLayout spareLayout1;
    LinearLayout spareLayout2;
    LinearLayout spareLayout3;
    LinearLayout spareLayout4;

    GridView gridView;

    EditText textEditor;
    View rootView;
    /**
     * Stacking order of the stickers and text boxes; the view at position i also holds i as its
     * own number through set_NumberView, and renumberViews restores that after a deletion.
     */
    ArrayList<View> workViews;

    int viewCount;
    /**
     * Index of the selected work view, or -1 after a deletion. The setters, updatePreview, mirror,
     * font and edit-text branches index workViews with it directly, so a valid selection must
     * exist when they run.
     */
    int selectedIndex;

    /**
     * One fixed file under the external files directory, overwritten each time the card is shared,
     * set as wallpaper or copied to the SD card.
     */
    File tempFile;

    com.elrador.utils.MediaUtils imageHelper;
    RelativeLayout workArea;
    RelativeLayout bannerLayout;

    /**
     * Drawable resource ids of the stickers as decimal strings. The field is static, so it is
     * shared by every instance; onDetach sets it to null and onCreate loads it again.
     */
    public static ArrayList<String> stickerIds = new ArrayList<>();

    /**
     * From the "botoneraEspecial" argument; decides whether the editor opens on the arrow toolbar
     * (false) or the menu toolbar (true).
     */
    boolean specialToolbar;
    /**
     * Toolbar on screen: 0 arrows, 1 menu, 2 text, 3 stickers, 4 actions. Each show method sets
     * it, and the menu button branch switches on it.
     */
    int panelState = 0;

    /**
     * On API 13 and later the size comes from Display.getSize; older versions fall back to
     * getWidth and getHeight.
     */
    @TargetApi(13)
    private static Point getDisplaySize(final Display display) { // aqui utilizo
        // el metodo para
        // medir las
        // dimensiones
        // del display
        // dependiento de
        // la version de
        // android.
        final Point point = new Point();
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(point);
        } else {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Adds a sticker on top of the work area and appends it to workViews, so its list position
     * equals the number it was built with (workViews.size() at creation) and composeImage draws it
     * last.
     */
    private void addStickerView(com.elrador.utils.StickerView aView) { // agrego
        // un nuevo
        // stiker al
        // panel de
        // trabajo
        RelativeLayout workLayout = (RelativeLayout) rootView
                .findViewById(R.id.zonatrabajo);

        workLayout.addView(aView);
        workViews.add(aView);
        aView.invalidate();
        viewCount = viewCount + 1;

    }

    /**
     * Same as addStickerView for text boxes; onCreateView uses it to place the starting text,
     * numbered 0.
     */
    void addTextView(StickerTextView aView) {
        RelativeLayout workLayout = (RelativeLayout) rootView
                .findViewById(R.id.zonatrabajo);

        workLayout.addView(aView);
        workViews.add(aView);
        aView.invalidate();
        viewCount = viewCount + 1;

    }

    /**
     * Shows or hides one panel. animationType 1 slides it up or down, and 2 uses the show/hide
     * animations. Visibility is changed right after the animation starts, and hidden panels become
     * INVISIBLE, so they keep their layout space. With animations turned off only the visibility
     * changes.
     */
    private void animatePanel(boolean show, LinearLayout panel,
                              int animationType) {
        if (animationsEnabled) { // las animaciones estan habilitadas
            AnimationSet anim = new AnimationSet(true);
            Animation animation = null;
            if (show) { // voy a mostrar al panel
                if (animationType == 1) { // subiendo 1

                    animation = AnimationUtils.loadAnimation(this.getActivity(),
                            R.anim.subir_botones);
                } else if (animationType == 2) { // mostrando 2

                    animation = AnimationUtils.loadAnimation(this.getActivity(),
                            R.anim.mostrar);
                }

            } else {
                if (animationType == 1) { // bajando
                    animation = AnimationUtils.loadAnimation(this.getActivity(),
                            R.anim.bajar_botones);

                } else if (animationType == 2) { // ocultando
                    animation = AnimationUtils.loadAnimation(this.getActivity(),
                            R.anim.ocultar);
                }
            }

            // The fixed 500 ms duration replaces whatever duration the animation resource
            // declares.
            animation.setDuration(500);
            anim.addAnimation(animation);
            // The layout controller staggers the panel's children by a quarter of the duration
            // during the transition.
            LayoutAnimationController controller = new LayoutAnimationController(
                    anim, 0.25f);

            panel.setLayoutAnimation(controller); // para animar temporalmente
            // para la transicion
            panel.startAnimation(animation); // inicio la animacion
            // Bringing the panel to the front keeps it above the work area and the other panels
            // that share the same parent.
            if (show) { // si estoy mostrando lo llevo al frente y hago visible el
                // panel
                panel.setVisibility(View.VISIBLE);
                panel.bringToFront();

            } else {
                panel.setVisibility(View.INVISIBLE);
            }
        } else {
            if (show) { // si estoy mostrando lo llevo
                panel.setVisibility(View.VISIBLE);
                panel.bringToFront(); // al frente y hago visible el panel
            } else {
                panel.setVisibility(View.INVISIBLE);
            }

        }
    }

    // busca los drawables nombre1, nombre2, ... hasta que falte uno
    private ArrayList<String> loadDrawableIds(String nombre) {
        ArrayList<String> temp = new ArrayList<String>();
        int i = 1;
        int drawableId;
        do {
            drawableId = getResources().getIdentifier(
                    nombre + i, "drawable",
                    getActivity().getApplicationContext().getPackageName());
            if (drawableId != 0) {
                temp.add(String.valueOf(drawableId));
            }
            i = i + 1;
        } while (drawableId != 0);
        return temp;

    }

    /**
     * Hides every other toolbar and overlay that is visible, then shows the sticker toolbar if it
     * is not already shown; panelState becomes 3.
     */
    private void showStickerPanel() { // mostrar el parnel de los stickers
        panelState = 3;
        if (arrowPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, arrowPanel, 1);
        }
        if (textPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, textPanel, 1);
        }
        if (menuPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, menuPanel, 1);
        }

        if (actionsPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, actionsPanel, 1);
        }
        if (stickerGridPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, stickerGridPanel, 2);
        }

        if (fontListPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, fontListPanel, 2);
        }

        if (shadowPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, shadowPanel, 2);
        }
        if (stickerPanel.getVisibility() != View.VISIBLE) {
            animatePanel(true, stickerPanel, 1);
        }

    }

    /**
     * Same pattern for the menu toolbar, panelState 1; the click, back, delete and tap paths all
     * return here.
     */
    private void showMenuPanel() { // mostrar el menu
        panelState = 1;
        if (arrowPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, arrowPanel, 1);

        }
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, stickerPanel, 1);

        }
        if (textPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, textPanel, 1);

        }
        if (actionsPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, actionsPanel, 1);
        }
        if (stickerGridPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, stickerGridPanel, 2);
        }

        if (fontListPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, fontListPanel, 2);
        }

        if (shadowPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, shadowPanel, 2);
        }

        if (menuPanel.getVisibility() != View.VISIBLE) {
            animatePanel(true, menuPanel, 1);
        }

    }

    /**
     * Same pattern for the arrow toolbar, panelState 0; this is the starting toolbar when
     * specialToolbar is false.
     */
    private void showArrowPanel() { // mostrar las flechas
        panelState = 0;
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, stickerPanel, 1);

        }
        if (textPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, textPanel, 1);

        }
        if (menuPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, menuPanel, 1);

        }
        if (actionsPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, actionsPanel, 1);

        }
        if (stickerGridPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, stickerGridPanel, 2);
        }

        if (fontListPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, fontListPanel, 2);
        }

        if (shadowPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, shadowPanel, 2);
        }
        if (arrowPanel.getVisibility() != View.VISIBLE) {
            animatePanel(true, arrowPanel, 1);
        }
    }

    /**
     * Same pattern for the text toolbar, panelState 2; it also closes the shadow and font
     * overlays, which is how back leaves them.
     */
    final void showTextPanel() {
        panelState = 2;
        if (arrowPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, arrowPanel, 1);

        }
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, stickerPanel, 1);

        }
        if (menuPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, menuPanel, 1);

        }

        if (actionsPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, actionsPanel, 1);

        }
        if (stickerGridPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, stickerGridPanel, 2);
        }

        if (fontListPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, fontListPanel, 2);
        }

        if (shadowPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, shadowPanel, 2);
        }
        if (textPanel.getVisibility() != View.VISIBLE) {
            animatePanel(true, textPanel, 1);
        }
    }

    /**
     * Same pattern for the actions toolbar (share, SD, wallpaper), panelState 4.
     */
    private void showActionsPanel() {
        panelState = 4;
        if (arrowPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, arrowPanel, 1);

        }
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, stickerPanel, 1);

        }
        if (textPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, textPanel, 1);
        }
        if (menuPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, menuPanel, 1);
        }
        if (stickerGridPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, stickerGridPanel, 2);
        }

        if (fontListPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, fontListPanel, 2);
        }

        if (shadowPanel.getVisibility() == View.VISIBLE) {
            animatePanel(false, shadowPanel, 2);
        }
        if (actionsPanel.getVisibility() != View.VISIBLE) {
            animatePanel(true, actionsPanel, 1);
        }
    }

    private boolean animationsEnabled = true;

    /**
     * Lists the gallery files z1.jpg, z2.jpg and so on in the Galeria folder. z1 is always added,
     * existing or not, and later names are added while they exist. With z1 to z3 present it gives
     * three paths; with none present it still gives one path, z1.jpg.
     */
    private ArrayList<String> createImagePaths() {
        ArrayList<String> tempStringArray = new ArrayList<String>();
        int i = 1;
        File localFile;

        File imagesFolder = new File(getActivity().getExternalFilesDir(null),
                "Galeria"); // directorio Galeria
        if (!imagesFolder.exists()) {// verificar si existe
            imagesFolder.mkdirs(); // crear el directorio
        }
        String nombre = new String("z" + i + ".jpg"); // nombre de la imagen
        localFile = new File(imagesFolder, nombre); // obtener el directorio.

        do {
            tempStringArray.add(localFile.getPath()); // insertar el path en un
            // array
            i++; // siguiente
            nombre = new String("z" + i + ".jpg");
            localFile = new File(imagesFolder, nombre);
        } while (localFile.exists());
        return tempStringArray;

    }

    /**
     * Removes the selected work view from the screen and the list, renumbers the views after it,
     * clears the selection and returns to the menu toolbar. It does nothing when the list is empty
     * or nothing is selected, and returns true in every case.
     */
    private boolean deleteSelected() { // este metodo se llama cuando se presiona
        // el boton bborrar
        if (workViews.size() > 0 && selectedIndex != -1) { // si hay algo se
            // borra
            RelativeLayout layout = (RelativeLayout) rootView
                    .findViewById(R.id.zonatrabajo);
            // The view is removed from the layout before the list entry because
            // workViews.get(selectedIndex) is needed to find it.
            layout.removeView(workViews.get(selectedIndex));
            workViews.remove(selectedIndex);
            // Views after the gap move down one place. For example, deleting index 1 from [A, B,
            // C] leaves C at index 1, and renumbering sets C's number to 1.
            renumberViews(selectedIndex);
            viewCount = viewCount - 1;
            selectedIndex = -1;
            showMenuPanel();

        }

        return true;
    }

    // superponer dos bitmaps
    protected Bitmap overlayBitmaps(Bitmap textureBitmap,
                                    Bitmap stampBitmap) {
        Bitmap bmOverlay = Bitmap.createBitmap(textureBitmap.getWidth(),
                textureBitmap.getHeight(), textureBitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Paint texturePaint = new Paint();
        canvas.drawBitmap(textureBitmap, 0, 0, texturePaint);
        canvas.drawBitmap(stampBitmap, 0, 0, texturePaint);
        return bmOverlay;

    }

    /**
     * With a null destination it picks the first free name from z1.jpg upward in Galeria; for
     * example, with z1 and z2 present it writes z3.jpg. Otherwise it writes to the given file. The
     * composed card is stored as a JPEG at quality 90, and the chosen file is returned either way.
     */
    public File saveImage(File destiny) {
        File localFile = null;
        File imagesFolder;
        if (destiny == null) {
            imagesFolder = new File(getActivity().getExternalFilesDir(null),
                    "Galeria");
            if (!imagesFolder.exists()) {// verificar si existe
                imagesFolder.mkdirs(); // crear el directorio local
            }
            // The loop increments before testing, so z0 is never chosen and the search starts at
            // z1.
            int i = 0;
            String nombre = new String("z" + i + ".jpg"); // nombre de la
            // imagen
            localFile = new File(imagesFolder, nombre); // obtener el directorio.

            do {
                i++;
                nombre = "z" + i + ".jpg";

                localFile = new File(imagesFolder, nombre);
            } while (localFile.exists());
        } else {
            localFile = destiny;
            imagesFolder = destiny.getParentFile();
        }
        // The card is composed before the folder check, so the bitmap is built even when nothing
        // can be written.
        Bitmap tempBmp = composeImage(); // imagen compuesta
        try {

            // If canWrite is false nothing is written and nothing is logged, but the path is still
            // returned. In the destiny branch the check is made on the destination's folder.
            if (imagesFolder.canWrite()) {// verificar si todo esta bien
                // createNewFile leaves an existing file in place, and FileOutputStream then
                // truncates it, so an earlier tempFile is replaced.
                localFile.createNewFile(); // crear archivo
                OutputStream fos = new FileOutputStream(localFile); // abrir el
                // archivo
                // para
                // escritura
                tempBmp.compress(Bitmap.CompressFormat.JPEG, 90, fos); // compreso
                // la
                // imagen
                // dentro
                // del
                // archivo
                fos.close();// cierro el archivo
            }
        } catch (FileNotFoundException e) {
            Log.e("ERROR",
                    "No a sido posible acceder al archivo" + e.toString());
        } catch (IOException e) {
            Log.e("ERROR",
                    "No ha sido posible ercribir el archivo" + e.toString());
        }
        // I/O errors are only logged, and callers go on to use the returned path as if the write
        // had worked.
        return localFile;

    }

    /**
     * Back first closes an open overlay: the shadow or font overlay returns to the text toolbar
     * and the sticker grid returns to the menu. Only when none is open is the host asked to hide
     * the editor.
     */
    @Override
    public void onBackPressed() {
        if (shadowPanel.getVisibility() == View.VISIBLE) {
            showTextPanel();

        } else if (stickerGridPanel.getVisibility() == View.VISIBLE) {
            showMenuPanel();
        } else if (fontListPanel.getVisibility() == View.VISIBLE) {
            showTextPanel();
        } else {
            this.host.hide();
        }
    }

    /**
     * Only a text view takes a shadow height; a sticker is left alone, but the preview is still
     * refreshed.
     */
    protected void setShadowHeight(float height) {
        Object obj = workViews.get(selectedIndex);
        if (obj instanceof StickerTextView) {
            ((StickerTextView) obj).set_alturaSombra(height);
        }
        updatePreview();
    }

    /**
     * The host is given the image index and the current category, for example to size the editor
     * for that image.
     */
    public void showImage(int idx) {
        host.setSize(idx, category);
    }

    /**
     * Shows the text toolbar first if needed, then sets the typeface on the selected view when it
     * is a text view; the preview is not refreshed here.
     */
    protected void applyFont(Typeface tface) {
        if (textPanel.getVisibility() != View.VISIBLE) {
            showTextPanel();
        }
        Object obj = workViews.get(selectedIndex);
        if (obj instanceof StickerTextView) {
            ((StickerTextView) obj).setFuente(tface);
        }
    }

    /**
     * Routes a tap by button id. The ids are tested in a chain of separate ifs, and each id
     * matches only one branch.
     */
    public void handleClick(View button) {

        // The icon set on the menu button shows where the next tap goes: from the menu toolbar it
        // returns to the arrows, and from any other toolbar it goes to the menu. The text and
        // sticker states also clear every selection.
        if (button.getId() == R.id.botonMenu) {
            int state = panelState;
            switch (state) {
                case 0:
                    showMenuPanel();
                    menuButton.setImageResource(R.drawable.ic_flechas);
                    break;

                case 1:
                    showArrowPanel();
                    menuButton.setImageResource(R.drawable.boton_menu);
                    break;

                case 2:
                    showMenuPanel();
                    deselectAll(-1);
                    menuButton.setImageResource(R.drawable.ic_flechas);
                    break;
                case 3:
                    showMenuPanel();
                    deselectAll(-1);
                    menuButton.setImageResource(R.drawable.ic_flechas);
                    break;
                case 4:
                    showMenuPanel();
                    menuButton.setImageResource(R.drawable.ic_flechas);
                    break;
            }
        }
        // The card is first written to tempFile, and that file's path is handed to imageHelper to
        // open as a wallpaper image.
        if (button.getId() == R.id.botonPonerFondo) {
            this.imageHelper.openImageWith(getActivity(),
                    this.saveImage(tempFile).getAbsolutePath());

        }

        if (button.getId() == R.id.botonCompartir) {

            this.imageHelper.shareFile(getActivity(),
                    this.saveImage(tempFile).getAbsolutePath());
        }
        // The card on screen is composed into tempFile first, as share and wallpaper do.
        if (button.getId() == R.id.botonSD) {
            this.imageHelper.copyImageFile(true, getActivity(), null,
                    this.saveImage(tempFile).getAbsolutePath());
            this.closeKeyboard();
        }

        if (button.getId() == R.id.botonacciones) {
            this.showActionsPanel();
        }
        // The selected work view is cast to StickerView, so this branch needs a sticker, not a
        // text box, to be selected.
        if (button.getId() == R.id.botonMirror) {
            countAction();
            ((StickerView) workViews.get(selectedIndex))
                    .toggleFlip();
        }
        // Builds a dialog around a new EditText. The focus, confirm and cancel listeners all
        // receive this fragment, and the confirm listener receives it twice.
        if (button.getId() == R.id.bottonaddtexto) {// agregar un texto desde la
            // interfaz

            countAction();

            textEditor = new EditText(getActivity());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            textEditor.setLayoutParams(params);
            textEditor.setOnFocusChangeListener(new NewTextFocusListener(
                    this));
            textEditor.requestFocus();
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    getActivity());
            alert.setTitle(getString(R.string.title1));
            alert.setMessage(getString(R.string.message1));
            alert.setCancelable(true);
            alert.setOnCancelListener(new NewTextCancelListener(this));
            alert.setView(textEditor);
            alert.setPositiveButton("Ok", new NewTextConfirmListener(this,
                    this));
            alert.setNegativeButton("Cancel",
                    new NewTextCancelButtonListener(this));
            alert.show();
        }
        // Same dialog for changing the selected text. It starts with that text, so the selected
        // view must be a StickerTextView.
        if (button.getId() == R.id.bottonaddTexto2) {// cambio de texto

            countAction();

            textEditor = new EditText(getActivity());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            textEditor.setLayoutParams(params);
            textEditor.setOnFocusChangeListener(new EditTextFocusListener(
                    this));
            textEditor.requestFocus();
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    getActivity());
            String tempText;// texto temporal
            alert.setTitle(getString(R.string.title2));
            alert.setMessage(getString(R.string.message2));
            alert.setCancelable(true);
            alert.setOnCancelListener(new EditTextCancelListener(this));

            tempText = ((StickerTextView) workViews.get(selectedIndex))
                    .getTEXT();
            textEditor.setText(tempText);
            textEditor.setFocusableInTouchMode(true);
            textEditor.requestFocus();

            alert.setView(textEditor);
            alert.setPositiveButton("Ok", new EditTextConfirmListener(this));
            alert.setNegativeButton("Cancel",
                    new EditTextCancelButtonListener(this));
            alert.show();

        }
        // Both sticker buttons toggle the sticker grid overlay open or closed.
        if (button.getId() == R.id.botonaddStiker
                || button.getId() == R.id.bottonaddStiker2) { // agregar un stiker
            countAction();

            if (stickerGridPanel.getVisibility() == View.VISIBLE) {
                animatePanel(false, stickerGridPanel, 2);
            } else {
                animatePanel(true, stickerGridPanel, 2);
            }

        }
        // Closes the shadow overlay first so only one overlay is open. Opening the font list gives
        // its adapter the selected text's colour and its first 15 characters as the sample, so
        // "Happy birthday to you" is shown as "Happy birthday ".
        if (button.getId() == R.id.botonFuente) {// mostrar el panel de fuentes
            countAction();

            if (shadowPanel.getVisibility() == View.VISIBLE) {// oculto
                // el otro
                // panel
                // si
                // se
                // esta
                // mostrando
                animatePanel(false, shadowPanel, 2);
            }
            if (fontListPanel.getVisibility() == View.VISIBLE) {// si ya esta
                // visible me lo
                // oculto
                animatePanel(false, fontListPanel, 2);

            } else {
                StickerTextView localTextView = (StickerTextView) workViews
                        .get(selectedIndex);
                TextFontAdapter tafa = (TextFontAdapter) fontListView
                        .getAdapter();
                tafa.setTextColor(localTextView
                        .getColor());
                String sample = localTextView.getTEXT();
                if (sample.length() > 15) {
                    sample = sample.substring(0, 15);
                }
                tafa.setText(sample);
                tafa.notifyDataSetChanged();
                animatePanel(true, fontListPanel, 2);
            }

        }
        // The preview is refreshed before the overlay opens, so it shows the selected text's
        // current shadow; the font overlay is closed so only one overlay is open.
        if (button.getId() == R.id.botonMenuSombra) {// mostrar el panel de
            // sombras
            countAction();

            updatePreview();
            if (fontListPanel.getVisibility() == View.VISIBLE) {
                animatePanel(false, fontListPanel, 2);
            }
            if (shadowPanel.getVisibility() == View.VISIBLE) {
                animatePanel(false, shadowPanel, 2);
            } else {
                animatePanel(true, shadowPanel, 2);
            }
        }
        // Clears every selection, saves the card under the next free gallery name, rescans the
        // gallery list so it includes the new file, and opens the editor again on that list with
        // category 900.
        if (button.getId() == R.id.botonok)// boton aceptar: guardar y abrir la galeria
        {
            closeKeyboard();
            deselectAll(-1);
            saveImage(null).getPath();
            category = 900;
            imagePaths = createImagePaths();

            Bundle bnd = new Bundle();

            // introduzco la lista de recursos de las imagenes que se van a
            // utilizar
            bnd.putStringArrayList("listaimagenes", imagePaths);
            host.openEditor(category, bnd, true);

        }

        // The arrow buttons move through the background images exactly as a swipe does.
        if (button.getId() == R.id.boton_flecha_der) {
            showNextImage();
        }
        if (button.getId() == R.id.boton_flecha_izq) {
            showPreviousImage();
        }
        // Both delete buttons count as an action and remove the selected work view.
        if (button.getId() == R.id.botonBorrar2
                || button.getId() == R.id.botonBorrar3) {
            countAction();
            deleteSelected();
        }
    }

    /**
     * Shows the text toolbar, then replaces the text of the selected view when it is a text view.
     */
    protected void setText(String message) {

        showTextPanel();
        Object temp = workViews.get(selectedIndex);
        if (temp instanceof StickerTextView) {

            ((StickerTextView) temp).set_Text(message);
        }
    }

    /**
     * Keyboard handling is passed entirely to the host's refresh.
     */
    public void closeKeyboard() {
        host.refresh();
    }

    protected void setShadowSpread(float spread) {
        Object temp = workViews.get(selectedIndex);
        if (temp instanceof StickerTextView) {

            ((StickerTextView) temp).set_dispersionSombra(spread);
        }
        updatePreview();
    }

    /**
     * If the sticker toolbar is hidden it is shown, which also closes the grid; otherwise only the
     * grid is closed. The resource must be a BitmapDrawable, and the new sticker gets
     * workViews.size() as its number, which becomes its index once added.
     */
    protected void addStickerById(int id) {

        if (stickerPanel.getVisibility() != View.VISIBLE) { // si no esta
            // visible el
            // panel de los
            // stikers se
            // muestra
            showStickerPanel();
        } else {
            if (stickerGridPanel.getVisibility() == View.VISIBLE) {
                // se oculta el grid
                animatePanel(false, stickerGridPanel, 2);

            }

        }

        Drawable drawable = getResources().getDrawable(id); // obtengo el
        // sticker
        BitmapDrawable
                recurso = (BitmapDrawable) drawable;
        com.elrador.utils.StickerView
                stickerView = new com.elrador.utils.StickerView(this
                .getActivity(), this, recurso, workViews.size());

        addStickerView(stickerView);

    }

    /**
     * Only the exact strings "STICKER" and "TEXTO" switch toolbars; any other value is ignored.
     */
    public void onMenuSelected(String menuIndex) {// al pulsar un panel del menu
        // principal
        if (menuIndex.compareTo("STICKER") == 0) {// Stickers
            showStickerPanel();

        }
        if (menuIndex.compareTo("TEXTO") == 0) {// texto
            showTextPanel();
        }
    }

    /**
     * Counts toolbar actions. With the threshold at 10, the tenth call closes the keyboard and
     * sets the count back to 0.
     */
    public void countAction() { // contar la cantidad de acciones, cuando las
        // acciones superan la cantidad, se oculta el
        // teclado.
        clickCounter++; // incremento el contador del click
        if (clickCounter >= this.clickThreshold) { // si contador es mayor al
            // umbral establecido
            closeKeyboard();
            clickCounter = 0;

        }
    }

    /**
     * Sets the text colour on the selected view when it is a text view, then refreshes the
     * preview.
     */
    protected void setTextColor(int color) {
        // cambiando el color de l texto
        Object temp = workViews.get(selectedIndex);
        if (temp instanceof StickerTextView) {

            ((StickerTextView) temp).set_Color(color);

        }
        updatePreview();
    }

    /**
     * Steps back one image, wrapping from 0 to the last; with 4 images index 0 becomes 3. The host
     * is told first, then the switcher slides the new image in from the left.
     */
    public void showPreviousImage() {
        closeKeyboard();
        imageIndex--;
        if (imageIndex == -1) {
            imageIndex = imageCount - 1;
        }

        showImage(imageIndex);

        Animation in = AnimationUtils.loadAnimation(getActivity()
                        .getApplicationContext(),
                android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(getActivity()
                        .getApplicationContext(),
                android.R.anim.slide_out_right);
        imageSwitcher.setInAnimation(in);
        imageSwitcher.setOutAnimation(out);
        if (imageHelper.isRelativePath(imagePaths
                .get(imageIndex))) {
            imageSwitcher.setImageResource(Integer
                    .parseInt(imagePaths.get(imageIndex)));
        } else {
            imageSwitcher
                    .setImageURI(Uri.fromFile(new File(imagePaths
                            .get(imageIndex))));
        }
    }

    /**
     * Sets the shadow colour on the selected view when it is a text view, then refreshes the
     * preview.
     */
    protected void setShadowColor(int color) { // cambiado el color sombra
        Object temp = workViews.get(selectedIndex);
        if (temp instanceof StickerTextView) {

            ((StickerTextView) temp).set_ColorSombra(color);
        }
        updatePreview();
    }

    /**
     * Steps forward one image, wrapping from the last to 0; with 4 images index 3 becomes 0. It
     * uses the app's own slide animations, mirroring showPreviousImage.
     */
    public void showNextImage() {
        closeKeyboard();
        imageIndex++;
        if (imageIndex == imageCount) {
            imageIndex = 0;
        }
        showImage(imageIndex);
        Animation in = AnimationUtils.loadAnimation(getActivity()
                        .getApplicationContext(),
                R.anim.slide_in_right);

        Animation out = AnimationUtils.loadAnimation(getActivity()
                        .getApplicationContext(),
                R.anim.slide_out_left);
        imageSwitcher.setInAnimation(in);
        imageSwitcher.setOutAnimation(out);

        if (imageHelper.isRelativePath(imagePaths
                .get(imageIndex))) {
            imageSwitcher.setImageResource(Integer
                    .parseInt(imagePaths.get(imageIndex)));
        } else {
            imageSwitcher
                    .setImageURI(Uri.fromFile(new File(imagePaths
                            .get(imageIndex))));
        }
    }

    /**
     * Sets the shadow alpha on the selected view when it is a text view, then refreshes the
     * preview.
     */
    protected void setShadowAlpha(int alphaValue) {
        Object temp = workViews.get(selectedIndex);
        if (temp instanceof StickerTextView) {

            ((StickerTextView) temp).set_ColorAlpha(alphaValue);
        }
        updatePreview();
    }

    // combinar todos los layouts en una sola imagen
    protected Bitmap composeImage() {
        Bitmap tempBMP = MediaUtils.captureView(imageSwitcher);
        for (int i = 0; i < workViews.size(); i++) {
            tempBMP = overlayBitmaps(tempBMP,
                    com.elrador.utils.MediaUtils.captureView(workViews
                            .get(i)));
        }
        return tempBMP;
    }

    /**
     * Gives every view from startOn onward its list index as its number; a startOn at or past the
     * end changes nothing.
     */
    public void renumberViews(int startOn) { // renumerar las vistas
        if (startOn < workViews.size()) {
            for (int i = startOn; i < workViews.size(); i++) {
                if (workViews.get(i) instanceof com.elrador.utils.StickerView) {
                    ((com.elrador.utils.StickerView) workViews
                            .get(i)).set_NumberView(i);
                } else {

                    if (workViews.get(i) instanceof StickerTextView) {
                        ((StickerTextView) workViews.get(i))
                                .set_NumberView(i);
                    }
                }
            }

        }

    }

    // actualizar la preview
    public void updatePreview() {
        // Only a text view has a rendered preview; with a sticker selected the preview keeps its
        // last bitmap.
        Object temp = workViews.get(selectedIndex);

        if (temp instanceof StickerTextView) {
            Bitmap bmp = ((StickerTextView) temp)
                    .renderText();
            previewImage.setImageBitmap(bmp);
        }
    }

    /**
     * Records the new selection, then clears the selected flag of every other view; the chosen
     * view's own flag is not changed here.
     */
    public void selectView(int viewIndex) {
        selectedIndex = viewIndex;
        deselectAll(selectedIndex);
    }

    /**
     * Passing -1 matches no index, so every sticker and text view is marked unselected.
     */
    public void deselectAll(int viewIndex) {

        for (int i = 0; i < workViews.size(); i++) {
            Object current = workViews.get(i);
            if (i != viewIndex) {
                if (current instanceof com.elrador.utils.StickerView) {
                    ((com.elrador.utils.StickerView) current)
                            .setmSelected(false);
                }
                if (current instanceof StickerTextView) {

                    ((StickerTextView) current).setmSelected(false);

                }
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A ClassCastException is only logged, so host stays null, and the first host call later would
     * fail.
     */
    @Override
    public void onAttach(Activity activity) {// obtener el activity anfitrion
        super.onAttach(activity);

        try {
            // If the activity is not an EditorCallbacks, the error is only logged and host stays null.
            host = (EditorCallbacks) activity;
        } catch (ClassCastException e) {
            Log.e("FragmentPostales_tumis",
                    "El Activity debe implementar la interfaz lanzaInter2");
        }

    }

    /**
     * Expects arguments carrying "listaimagenes" (used for imageCount), plus the optional keys
     * "analitcasActivadas", "botoneraEspecial", "categoria" and "texto". Sticker ids are found by
     * scanning the drawables named stiker1, stiker2 and so on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        imageHelper = new com.elrador.utils.MediaUtils();
        Bundle bundle = getArguments();
        analyticsActivated = bundle.getBoolean("analitcasActivadas");
        specialToolbar = bundle.getBoolean("botoneraEspecial", false);
        imagePaths = bundle.getStringArrayList("listaimagenes");
        imageCount = imagePaths.size();
        stickerIds = loadDrawableIds("stiker");
        workViews = new ArrayList<View>();
        stickerCount = stickerIds.size();
        tempFile = new File(getActivity()
                .getExternalFilesDir(null) + "/fototemp.jpg");
        category = bundle.getInt("categoria", 0);
        imageIndex = 0;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        initialText = bundle.getString("texto");
        fontNames = this.imageHelper.listFontAssets(getActivity());

    }

    /**
     * Runs in this order: measure the screen, fill the image switcher, look up the panels, wire
     * every button and seek bar, hand the banner to the host, show the starting toolbar and add
     * the starting text if there is one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_postales_editor,
                container, false);

        Display display = ((WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = getDisplaySize(display);
        screenWidth = size.x;
        screenHeight = size.y;
        // For example, a 1080-pixel-wide screen gives 1080 - 216 = 864 pixels.
        textMaxWidth = (int) (screenWidth - screenWidth * 0.2f);

        // imageSwitcher
        imageSwitcher = (ImageSwitcher) rootView
                .findViewById(R.id.imageSwitcher1);
        imageSwitcher
                .setFactory(new EditorViewFactory(this));

        // An index below 0 or above imageCount is reset to the last image before the first image
        // is loaded.
        if (imageIndex > imageCount || imageIndex < 0) {
            imageIndex = imageCount - 1;
        }
        if (imageHelper.isRelativePath(imagePaths
                .get(imageIndex))) {
            imageSwitcher.setImageResource(Integer
                    .parseInt(imagePaths.get(imageIndex)));
        } else {
            imageSwitcher
                    .setImageURI(Uri.fromFile(new File(imagePaths
                            .get(imageIndex))));
        }
        imageSwitcher.setOnTouchListener(this);

        // layouts
        arrowPanel = (LinearLayout) rootView
                .findViewById(R.id.botoneraflechas);
        stickerPanel = (LinearLayout) rootView
                .findViewById(R.id.botonerastiker);
        textPanel = (LinearLayout) rootView
                .findViewById(R.id.botoneratext);
        menuPanel = (LinearLayout) rootView
                .findViewById(R.id.botoneramenu);

        actionsPanel = (LinearLayout) rootView
                .findViewById(R.id.botoneraAcciones);
        // Raised so the menu toolbar starts above the work area and the other toolbars.
        menuPanel.bringToFront();

        stickerGridPanel = (LinearLayout) rootView
                .findViewById(R.id.LayoutStickersGridView);
        // The overlays start invisible so the back key and the toggle branches treat them as
        // closed.
        stickerGridPanel
                .setVisibility(View.INVISIBLE);

        fontListPanel = (LinearLayout) rootView
                .findViewById(R.id.layoutListFuentes);
        fontListPanel.setVisibility(View.INVISIBLE);

        shadowPanel = (LinearLayout) rootView
                .findViewById(R.id.layoutMenuSombra);
        shadowPanel.setVisibility(View.INVISIBLE);


        workArea = (RelativeLayout) rootView
                .findViewById(R.id.zonatrabajo);

        fontListView = (ListView) rootView.findViewById(R.id.listFuentes);



        // "aAbBcC" is the sample until the font button replaces it with up to 15 characters of the
        // selected text.
        fontListView.setAdapter(new TextFontAdapter(getActivity(),
                this.fontNames, "aAbBcC"));
        fontListView.setOnItemClickListener(new FontPickListener(this));
        fontListView.setVisibility(View.VISIBLE);



        menuButton = (ImageView) rootView.findViewById(R.id.botonMenu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new EditorMenuClickListener(this));

        arrowRightButton = (ImageView) rootView.findViewById(R.id.boton_flecha_der);
        arrowRightButton.setVisibility(View.VISIBLE);
        arrowRightButton.setOnClickListener(new EditorNextArrowClickListener(this));
        arrowLeftButton = (ImageView) rootView.findViewById(R.id.boton_flecha_izq);
        arrowLeftButton.setVisibility(View.VISIBLE);
        arrowLeftButton.setOnClickListener(new EditorPrevArrowClickListener(this));

        // //BOTON ACEPTAR
        okButton = (ImageView) rootView.findViewById(R.id.botonok);
        okButton.bringToFront();
        okButton.setOnClickListener(new EditorOkClickListener(this));

        // Botones
        actionsButton = (ImageView) rootView
                .findViewById(R.id.botonacciones);
        actionsButton.bringToFront();
        actionsButton
                .setOnClickListener(new EditorActionsClickListener(this));

        shareButton = (ImageView) rootView
                .findViewById(R.id.botonCompartir);
        shareButton.bringToFront();
        shareButton.setOnClickListener(new EditorShareClickListener(this));

        sdButton = (ImageView) rootView.findViewById(R.id.botonSD);

        sdButton.bringToFront();
        sdButton.setOnClickListener(new EditorSdClickListener(this));

        wallpaperButton = (ImageView) rootView
                .findViewById(R.id.botonPonerFondo);
        wallpaperButton.bringToFront();
        wallpaperButton
                .setOnClickListener(new EditorWallpaperClickListener(this));

        fontButton = (ImageView) rootView.findViewById(R.id.botonFuente);
        fontButton.bringToFront();
        fontButton.setOnClickListener(new EditorFontClickListener(this));


        mirrorButton = (ImageView) rootView.findViewById(R.id.botonMirror);
        mirrorButton.bringToFront();
        mirrorButton.setOnClickListener(new EditorMirrorClickListener(this));


        shadowMenuButton = (ImageView) rootView
                .findViewById(R.id.botonMenuSombra);
        shadowMenuButton.bringToFront();
        shadowMenuButton
                .setOnClickListener(new EditorShadowMenuClickListener(this));
        addTextButton = (ImageView) rootView.findViewById(R.id.bottonaddtexto);
        addTextButton.bringToFront();
        addTextButton
                .setOnClickListener(new EditorAddTextClickListener(this));
        editTextButton = (ImageView) rootView.findViewById(R.id.bottonaddTexto2);
        editTextButton.bringToFront();
        editTextButton
                .setOnClickListener(new EditorEditTextClickListener(this));
        deleteButton2 = (ImageView) rootView.findViewById(R.id.botonBorrar2);
        deleteButton2.bringToFront();
        deleteButton2
                .setOnClickListener(new EditorDelete2ClickListener(this));

        deleteButton3 = (ImageView) rootView.findViewById(R.id.botonBorrar3);
        deleteButton3.bringToFront();
        deleteButton3
                .setOnClickListener(new EditorDelete3ClickListener(this));

        addSticker1Button = (ImageView) rootView
                .findViewById(R.id.botonaddStiker);

        addSticker1Button.bringToFront();
        addSticker1Button.setOnClickListener(new EditorAddStickerClickListener(this));
        addSticker2Button = (ImageView) rootView
                .findViewById(R.id.bottonaddStiker2);
        addSticker2Button.bringToFront();
        addSticker2Button
                .setOnClickListener(new EditorAddSticker2ClickListener(this));

        previewImage = (ImageView) rootView.findViewById(R.id.muestra);

        SeekBar textColorBar = (SeekBar) rootView
                .findViewById(R.id.seekbar_font); // seek del color del texto
        // Horizontal gradient of eight colours from x = 50 to screenWidth - 50; outside that range
        // the end colours are repeated (CLAMP).
        Shader hueShader = new LinearGradient(50, 0, screenWidth - 50, 0,
                new int[]{Color.BLACK, Color.BLUE, Color.GREEN,
                        Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW,
                        Color.WHITE}, null, Shader.TileMode.CLAMP);
        ShapeDrawable hueDrawable = new ShapeDrawable(
                new RectShape());
        hueDrawable.getPaint().setShader(hueShader);
        textColorBar.setProgressDrawable(hueDrawable);
        // 1792 positions, matching the seven gaps between the eight gradient colours at 256
        // positions each.
        textColorBar.setMax(1791); // 256 * 7 - 1
        textColorBar.setOnSeekBarChangeListener(new TextColorBarListener(this));

        SeekBar shadowColorBar = (SeekBar) rootView
                .findViewById(R.id.seekBar_Colorsombra); // SEEK
        // control
        // de color
        // sombra
        hueDrawable.getPaint().setShader(hueShader);
        // The same ShapeDrawable object is shown on both colour bars.
        shadowColorBar.setProgressDrawable(hueDrawable);
        shadowColorBar.setMax(1791); // 256 * 7 - 1
        shadowColorBar.setOnSeekBarChangeListener(new ShadowColorBarListener(this));

        SeekBar shadowHeightBar = (SeekBar) rootView
                .findViewById(R.id.seekBar_SombraProfundidad); // SEEK
        // OFFSET
        // de
        // Sombra
        hueDrawable.getPaint().setShader(hueShader);
        // The shadow height bar runs from 0 to 100, the step count set in the fields.
        shadowHeightBar.setMax(shadowHeightSteps);

        shadowHeightBar.setOnSeekBarChangeListener(new ShadowHeightBarListener(this));

        SeekBar shadowSpreadBar = (SeekBar) rootView
                .findViewById(R.id.seekBar_sombraDifuminado); // SEEK difuminado
        hueDrawable.getPaint().setShader(hueShader);
        shadowSpreadBar.setMax(shadowSpreadSteps);

        shadowSpreadBar.setOnSeekBarChangeListener(new ShadowSpreadBarListener(this));

        SeekBar shadowAlphaBar = (SeekBar) rootView
                .findViewById(R.id.seekBar_Transparencia); // SEEK TRANSPARENCIA
        hueDrawable.getPaint().setShader(hueShader);

        shadowAlphaBar.setMax(shadowAlphaSteps);
        // The transparency bar starts at its maximum of 100.
        shadowAlphaBar.setProgress(shadowAlphaSteps);
        shadowAlphaBar.setOnSeekBarChangeListener(new ShadowAlphaBarListener(this));
        bannerLayout = (RelativeLayout) rootView
                .findViewById(R.id.lbanner);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER;
        // The banner layout is handed to the host here and taken back with removePanel in
        // onDetach.
        host.addPanel(bannerLayout);
        // lanzador de botoneras

        if (specialToolbar == false) {
            // Without the special toolbar the editor opens on the arrows for browsing images; with
            // it, it opens on the menu.
            showArrowPanel();
        } else {
            showMenuPanel();
        }

        // Text from the "texto" argument becomes the first work view, numbered 0 and limited to
        // textMaxWidth.
        if (this.initialText != null) {
            StickerTextView tempText = new StickerTextView(
                    getActivity(), this, initialText,
                    workViews.size(), textMaxWidth);
            this.addTextView(tempText);

        }

        return rootView;

    }

    /**
     * Closes the keyboard and removes the banner while host is still set, then empties the panels
     * and sets the view, list and helper references to null. host is cleared last, so any host
     * call has to come before it. System.gc only asks the runtime to collect.
     */
    @Override
    public void onDetach() {

        closeKeyboard();
        this.host.removePanel(this.bannerLayout);

        imageSwitcher.removeAllViews();
        stickerPanel.removeAllViews();
        textPanel.removeAllViews();
        menuPanel.removeAllViews();
        arrowPanel.removeAllViews();
        actionsPanel.removeAllViews();

        stickerGridPanel.removeAllViews();

        fontListPanel.removeAllViews();

        shadowPanel.removeAllViews();

        gridView = null;

        fontListView = null;


        workArea.removeAllViews();
        imagePaths = null;
        // The static sticker list is cleared here, and the next onCreate loads it again.
        stickerIds = null;
        workViews = null;
        tempFile = null;
        imageSwitcher = null;

        addSticker1Button = null;
        addSticker2Button = null;
        addTextButton = null;

        editTextButton = null;

        arrowRightButton = null;
        arrowLeftButton = null;

        menuButton = null;

        deleteButton2 = null;
        deleteButton3 = null;
        shadowMenuButton = null;

        fontButton = null;

        mirrorButton = null;

        unusedButton = null;
        textEditor = null;
        rootView = null;
        inputMethodManager = null;
        spareLayout1 = null;
        spareLayout2 = null;
        spareLayout3 = null;
        spareLayout4 = null;
        bannerLayout = null;
        gridView = null;
        fontListView = null;
        imageHelper = null;
        host = null;
        System.gc();
        super.onDetach();

    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * A horizontal move of more than 100 pixels is a swipe. For example, down at 500 and up at 350
     * gives 150 and the next image, up at 650 gives -150 and the previous image, and a shorter
     * move counts as a tap, which shows the menu and clears every selection. Returning true for
     * the down event is what makes the up event arrive here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // detecta el toque y luego revisa si viene o va. para decidir que
        // imagen mostrar
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();

                break;

            case MotionEvent.ACTION_UP:
                touchUpX = event.getX();
                if (touchDownX - touchUpX > 100) {

                    showNextImage();
                } else if (touchDownX - touchUpX < -100) {

                    showPreviousImage();

                } else {

                    showMenuPanel();
                    deselectAll(-1);

                }

                break;

        }

        return true;
    }

    /**
     * Converts the sticker ids to Integers for the grid adapter and wires each grid tap to
     * StickerGridClickListener; this needs rootView, so it runs after onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // With no stickers the array is empty and the grid shows nothing. Ids of 0 would be left
        // null, but loadDrawableIds never adds one.
        Integer[] stickerArray = new Integer[stickerCount];
        if (stickerCount != 0) {
            for (int x = 0; x < stickerCount; x++) {
                int p = Integer.parseInt(stickerIds.get(x));
                if (p != 0) {
                    stickerArray[x] = p;

                }

            }

        }

        gridView = (GridView) rootView.findViewById(R.id.gridview);
        gridView.setAdapter(new IconImageAdapter(getActivity(), stickerArray));

        gridView.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(new StickerGridClickListener(this));

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
