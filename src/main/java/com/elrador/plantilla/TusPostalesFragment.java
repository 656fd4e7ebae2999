/*
 * Shows a swipeable gallery of image files whose paths arrive in the arguments bundle, decoding
 * each into a BitmapDrawable, with share, set-as-background, save and delete actions on the
 * current one. onAttach takes the host as TusPostalesCallbacks, onCreate reads the paths, the
 * category and which button bar to start with, and onCreateView builds the ImageSwitcher, wires
 * each button through its listener class into onButtonClick and shows the starting bar. Navigation
 * goes through showNext and showPrevious, which wrap on the live list size so they follow
 * deletions. Deleting the last remaining image asks the host to open its menu; onDetach returns
 * the banner panel and drops the view references.
 */
package com.elrador.plantilla;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sade.frasesamorxl.R;
import com.elrador.utils.BackHandler;
import com.elrador.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;

public class TusPostalesFragment extends BackHandler implements
        View.OnTouchListener {

    private TusPostalesCallbacks callback;
    /**
     * Positions of the last press and release seen by onTouch, compared there to pick the swipe
     * direction.
     */
    float touchDownX;
    float touchUpX;
    ImageView btnCompartir;
    ImageView btnSD;
    ImageView btnFondo;
    ImageView btnFlechaDer;
    ImageView btnFlechaIzq;
    ImageView btnBorrar;
    ImageSwitcher imageSwitcher;
    ImageView btnMenu;
    ImageView btnEditar;
    LinearLayout contenedor;
    RelativeLayout bannerLayout;
    /**
     * Absolute paths of the shown image files; deleteCurrentImage changes both this list and the
     * files on disk.
     */
    ArrayList<String> imagenes = new ArrayList<String>();
    int posicion = 0;
    /**
     * Set once in onCreate and used only for the start-index check in onCreateView; navigation
     * uses imagenes.size() instead.
     */
    int total = 0;
    /**
     * categoria 900 makes the delete button visible; every position report carries this value.
     */
    int categoria = 0;
    int contador = 0;
    /**
     * Scratch file under the app's external files directory, shared by the share and background
     * actions.
     */
    File tempFile;

    MediaUtils utilidades;
    LinearLayout botoneraAcciones;
    LinearLayout botoneraFlechas;

    protected boolean ajusteBloqueado = false;
    boolean analiticasActivadas = false;
    boolean animar = true;
    /**
     * Chooses the bar shown at start: false shows the arrows, true the action buttons.
     */
    boolean botoneraEspecial;

    /**
     * Slides a button bar in or out: tipo 1 uses subir_botones or bajar_botones and tipo 2 mostrar
     * or ocultar, each at 500 ms. Showing also brings the bar to the front of its parent, and
     * hiding uses INVISIBLE, which keeps its space.
     */
    private void animateLayout(final boolean in, LinearLayout layout, int tipo) {
        if (animar) {
            AnimationSet set = new AnimationSet(true);
            Animation animation = null;
            if (in) {
                if (tipo == 1) {
                    animation = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.subir_botones);
                } else if (tipo == 2) {
                    animation = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.mostrar);
                }
            } else {
                if (tipo == 1) {
                    animation = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.bajar_botones);
                } else if (tipo == 2) {
                    animation = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.ocultar);
                }
            }
            animation.setDuration(500);
            set.addAnimation(animation);
            LayoutAnimationController controller = new LayoutAnimationController(
                    set, 0.25f);
            layout.setLayoutAnimation(controller);
            layout.startAnimation(animation);

            if (in) {
                layout.setVisibility(View.VISIBLE);
                layout.bringToFront();
            } else {
                layout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (in) {
                layout.setVisibility(View.VISIBLE);
                layout.bringToFront();
            } else {
                layout.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Deletes the current file, renames the last file onto its path and drops the last list entry,
     * so nothing shifts. For paths a, b, c at posicion 0, a is deleted, c is renamed to a, and the
     * list becomes a, b, with a now holding c's picture.
     */
    private void deleteCurrentImage() {
        File current = new File(imagenes.get(posicion));
        File ultimo = new File(imagenes.get(imagenes.size() - 1));
        current.delete();
        ultimo.renameTo(current);
        // When the current image is the last one, current and ultimo are the same path, so the
        // rename has no file to move and only the trailing entry goes.
        imagenes.remove(imagenes.size() - 1);
        // An empty list means the only image was deleted, and the host opens its menu; otherwise
        // showPrevious steps back, so posicion 0 in a now two-entry list wraps to 1.
        if (imagenes.size() == 0) {
            callback.openMenu(true);
        } else {
            showPrevious();
        }
    }

    /**
     * Hides the arrow bar if visible and shows the action bar only if it is not already showing.
     */
    private void mostrarAcciones() {

        if (botoneraFlechas.getVisibility() == View.VISIBLE) {
            animateLayout(false, botoneraFlechas, 1);
        }
        if (botoneraAcciones.getVisibility() != View.VISIBLE) {

            animateLayout(true, botoneraAcciones, 1);
        }

    }

    /**
     * Hides the action bar if visible and shows the arrow bar only if it is not already showing.
     */
    private void mostrarFlechas() {

        if (botoneraAcciones.getVisibility() == View.VISIBLE) {
            animateLayout(false, botoneraAcciones, 1);
        }
        if (botoneraFlechas.getVisibility() != View.VISIBLE) {
            animateLayout(true, botoneraFlechas, 1);
        }

    }

    // Toma el boton atras y avisa a la actividad principal
    @Override

    public void onBackPressed() {
        callback.hide();

    }

    /**
     * Reports the index together with the current categoria to the host.
     */
    public void notifyPosition(int posicion) {
        callback.setSize(posicion, categoria);

    }

    public void onButtonClick(View v) {
        int id = v.getId();
        // copyImageFile gets false, tempFile's path and the current image path before shareFile
        // gets tempFile's path, so these two calls must stay in this order.
        if (id == R.id.botonCompartir) {
            utilidades.copyImageFile(false, getActivity(), tempFile.getAbsolutePath(),
                    imagenes.get(posicion));
            utilidades.shareFile(getActivity(), tempFile.getAbsolutePath());

        }

        // Toggles the bars: arrows visible gives the ic_flechas icon and the actions, actions
        // visible gives boton_menu and the arrows, the same pairs onCreateView sets at start. With
        // neither bar visible nothing happens.
        if (id == R.id.botonMenu) {

            if (botoneraFlechas.getVisibility() == View.VISIBLE) {
                btnMenu.setImageResource(R.drawable.ic_flechas);

                mostrarAcciones();
            } else if (botoneraAcciones.getVisibility() == View.VISIBLE) {
                btnMenu.setImageResource(R.drawable.boton_menu);

                mostrarFlechas();
            }

        }
        if (id == R.id.botonPonerFondo) {
            utilidades.copyImageFile(false, getActivity(), tempFile.getAbsolutePath(),
                    imagenes.get(posicion));
            utilidades.openImageWith(getActivity(), tempFile.getAbsolutePath());
        }
        // Delete acts on the current file right away; this method has no confirmation step.
        if (id == R.id.botonBorrarPropia) {
            deleteCurrentImage();

        }
        // Save passes true and no temp path, then refreshes the host.
        if (id == R.id.botonSD) {
            utilidades.copyImageFile(true, getActivity(), null, imagenes.get(posicion));
            showAdIfNeeded();
        }
        if (id == R.id.boton_flecha_der) {
            showNext();
        }
        if (id == R.id.boton_flecha_izq) {
            showPrevious();
        }

    }

    /**
     * Only delegates to the host's refresh; navigation, save, detach and result code 1 call it.
     */
    public void showAdIfNeeded() {
        callback.refresh();

    }

    /**
     * Wraps on imagenes.size(), not total, so it stays in range after deletions: with three paths,
     * index 0 becomes 2. The animations are set before the drawable changes so they apply to this
     * switch.
     */
    public void showPrevious() {
        showAdIfNeeded();
        posicion--;
        if (posicion == -1)
            posicion = imagenes.size() - 1;
        notifyPosition(posicion);
        Animation in = AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), android.R.anim.slide_out_right);
        imageSwitcher.setInAnimation(in);
        imageSwitcher.setOutAnimation(out);
        // Each step decodes the file again into a new BitmapDrawable built from its path.
        imageSwitcher.setImageDrawable(new BitmapDrawable(getResources(),
                imagenes.get(posicion)));

    }

    /**
     * With three paths, index 2 becomes 3 and wraps to 0; the right-to-left slide pair is set
     * before the image changes.
     */
    public void showNext() {
        showAdIfNeeded();
        posicion++;
        if (posicion == imagenes.size())
            posicion = 0;
        notifyPosition(posicion);
        Animation in = AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), R.anim.slide_in_right);
        Animation out = AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), R.anim.slide_out_left);
        imageSwitcher.setInAnimation(in);
        imageSwitcher.setOutAnimation(out);
        imageSwitcher.setImageDrawable(new BitmapDrawable(getResources(),
                imagenes.get(posicion)));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 triggers a refresh; resultCode and data are ignored, and any other
        // code does nothing.
        switch (requestCode) {
            case 1:
                showAdIfNeeded();

                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without TusPostalesCallbacks is only logged, leaving callback null for every later
            // call.
            callback = (TusPostalesCallbacks) activity;
        } catch (ClassCastException e) {
            Log.e("FragmentTusPostales", "El Activity debe implementar la interfaz lanzaInter");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utilidades = new MediaUtils();

        // Arguments are required: each read below goes through args without a null check.
        Bundle args = getArguments();
        analiticasActivadas = args.getBoolean("analitcasActivadas");
        // botoneraEspecial defaults to false, which starts the gallery on the arrow bar.
        botoneraEspecial = args.getBoolean("botoneraEspecial", false);
        imagenes = args.getStringArrayList("listaimagenes");
        if (imagenes != null)
            total = imagenes.size();
        tempFile = new File(getActivity().getExternalFilesDir(null)
                + "/fototemp.jpg");
        categoria = args.getInt("categoria", 0);
        // With more than one image the gallery starts on the last one; with a single image
        // posicion stays 0.
        if (imagenes.size() > 1)
            posicion = imagenes.size() - 1;// Posición inicial de la imagen
        // mostrada cuando se instancia
        // el Fragment

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater
                .inflate(R.layout.fragment_postales, container, false);
        imageSwitcher = (ImageSwitcher) root
                .findViewById(R.id.imageSwitcher1);
        // The factory must be set before setImageDrawable, since the switcher builds its two image
        // views through it.
        imageSwitcher.setFactory(new TusPostalesViewFactory(this));
        // An index at or above total or below 0 falls back to the last image.
        if (posicion >= total || posicion < 0)
            posicion = total - 1;
        // After the check above, posicion 5 with three images becomes 2, and that image is loaded
        // here.
        imageSwitcher.setImageDrawable(new BitmapDrawable(getResources(),
                imagenes.get(posicion)));
        // The fragment handles touches on the switcher itself, turning swipes into showNext or
        // showPrevious.
        imageSwitcher.setOnTouchListener(this);

        btnMenu = (ImageView) root.findViewById(R.id.botonMenu);
        btnMenu.setVisibility(View.VISIBLE);
        btnMenu.setOnClickListener(new TusPostalesMenuClickListener(this));

        btnFlechaDer = (ImageView) root.findViewById(R.id.boton_flecha_der);
        btnFlechaDer.setVisibility(View.VISIBLE);
        btnFlechaDer
                .setOnClickListener(new TusPostalesFlechaDerClickListener(this));

        btnFlechaIzq = (ImageView) root.findViewById(R.id.boton_flecha_izq);
        btnFlechaIzq.setVisibility(View.VISIBLE);
        btnFlechaIzq
                .setOnClickListener(new TusPostalesFlechaIzqClickListener(this));
        botoneraAcciones = (LinearLayout) root
                .findViewById(R.id.botoneraAcciones);
        botoneraFlechas = (LinearLayout) root.findViewById(R.id.botoneraflechas);
        btnCompartir = (ImageView) root.findViewById(R.id.botonCompartir);
        btnCompartir.setOnClickListener(new TusPostalesCompartirClickListener(this));
        btnFondo = (ImageView) root.findViewById(R.id.botonPonerFondo);
        btnFondo.setOnClickListener(new TusPostalesFondoClickListener(this));
        btnSD = (ImageView) root.findViewById(R.id.botonSD);
        btnSD.setOnClickListener(new TusPostalesSdClickListener(this));
        btnBorrar = (ImageView) root.findViewById(R.id.botonBorrarPropia);
        // Delete always gets its listener but is visible only when categoria is 900; otherwise it
        // is GONE and takes no space.
        btnBorrar.setOnClickListener(new TusPostalesBorrarClickListener(this));
        if (categoria == 900) {
            btnBorrar.setVisibility(View.VISIBLE);
        } else {
            btnBorrar.setVisibility(View.GONE);
        }
        btnEditar = (ImageView) root.findViewById(R.id.botonEditar);
        btnEditar.setOnClickListener(new TusPostalesEditarClickListener(this));
        // The edit button is always hidden in this gallery.
        btnEditar.setVisibility(View.GONE);
        // Damos formato y posicionamos el contenedor del banner
        bannerLayout = (RelativeLayout) root.findViewById(R.id.lbanner);
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parameters.gravity = Gravity.CENTER;
        // The host receives the banner container; onDetach hands it back with removePanel.
        callback.addPanel(bannerLayout);

        // Starts on the arrow bar unless botoneraEspecial is set, using the same icon pairs as the
        // toggle in onButtonClick; with animar true the starting bar slides in.
        if (!botoneraEspecial) {
            btnMenu.setImageResource(R.drawable.boton_menu);
            mostrarFlechas();
        } else {
            btnMenu.setImageResource(R.drawable.ic_flechas);
            mostrarAcciones();
        }


        return root;
    }

    @Override
    public void onDetach() {

        // refresh and removePanel run before callback is set to null, and removeAllViews before
        // imageSwitcher is; reversing either order would throw a NullPointerException.
        showAdIfNeeded();
        callback.removePanel(bannerLayout);
        imageSwitcher.removeAllViews();
        callback = null;
        imagenes = null;
        tempFile = null;

        btnEditar = null;
        btnCompartir = null;
        btnSD = null;
        btnFondo = null;
        btnFlechaDer = null;
        btnFlechaIzq = null;
        contenedor = null;
        bannerLayout = null;
        imageSwitcher = null;
        btnBorrar = null;

        System.gc();
        super.onDetach();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // Returns true for every event so the switcher keeps receiving the gesture up to
        // ACTION_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP: {
                touchUpX = event.getX();

                // A release less than 10 px right of the press, including a tap or a leftward
                // drag, advances: down 100, up 105 gives 110 > 105, next. A release at least 10 px
                // right goes back: down 100, up 130 fails the first test and passes the second,
                // previous.
                if (touchDownX + 10 > touchUpX) {
                    showNext();
                } else {
                    if (touchDownX - 10 < touchUpX) {
                        showPrevious();
                    }
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

}
