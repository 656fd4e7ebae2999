/*
 * Shows a swipeable gallery of drawable images whose resource ids arrive as strings in the
 * arguments bundle, with share, set-as-background, save, edit and navigation actions on the
 * current one. onAttach takes the host as PostalesCallbacks, onCreate reads the list, start index
 * and category, and onCreateView builds the ImageSwitcher and wires each button through a small
 * listener class that calls back into onButtonClick. Every move to another image goes through
 * showNext or showPrevious, which refresh the host, report the new index and animate the switch.
 * onDetach hands the banner panel back and drops the view references.
 */
package com.elrador.plantilla;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class PostalesFragment extends BackHandler implements View.OnTouchListener {

	private PostalesCallbacks callback;

	/**
	 * touchDownX and touchUpX hold the x positions of the last press and release seen by onTouch,
	 * which compares them to pick the direction.
	 */
	float touchDownX;
	float touchUpX;
	ImageView btnCompartir;
	ImageView btnSD;
	ImageView btnFondo;
	ImageView btnFlechaDer;
	ImageView btnFlechaIzq;
	ImageSwitcher imageSwitcher;
	ImageView btnMenu;
	ImageView btnEditar;
	LinearLayout contenedor;
	RelativeLayout bannerLayout;
	/**
	 * Drawable resource ids as decimal strings; posicion indexes into it and each use parses the
	 * entry back with Integer.parseInt.
	 */
	ArrayList<String> imagenes = new ArrayList<String>();
	int posicion = 0;
	/**
	 * Size of imagenes as read in onCreate; showNext and showPrevious wrap around using this
	 * value.
	 */
	int total = 0;
	/**
	 * Category sent with every position report; read from the arguments and replaced by 800 when
	 * the editor opens.
	 */
	int categoria = 0;
	int contador = 0;
	/**
	 * One scratch file under the app's external files directory, reused by every share and
	 * background action.
	 */
	File tempFile;
	boolean vistaCreada = false;
	MediaUtils utilidades;
	LinearLayout botoneraAcciones;
	LinearLayout botoneraFlechas;

	/**
	 * Read by PostalesViewFactory as it builds each switcher view; true leaves adjustViewBounds
	 * off.
	 */
	protected boolean ajusteBloqueado = false;
	boolean analiticasActivadas = false;
	/**
	 * When false, animateLayout only switches visibility, with no animation.
	 */
	boolean animar = true;

	/**
	 * Collects ids of drawables named prefijo followed by 1, 2, 3 and so on, stopping at the first
	 * name getIdentifier cannot resolve, so a gap hides every later number. For prefix j with j1
	 * to j3 present and j4 absent, it returns three ids.
	 */
	private ArrayList<String> listDrawableIds(String prefijo) {
		ArrayList<String> listaImagenes = new ArrayList<String>();
		boolean continuar = true;
		int indice = 1;
		while (continuar) {
			int id = getResources().getIdentifier(prefijo + indice, "drawable",
					getActivity().getApplicationContext().getPackageName());
			if (id != 0)
				listaImagenes.add(String.valueOf(id)); // Los resource ids
														// se guardan como
														// cadena de texto
			indice++;
			// The zero id that ends the loop is tested after indice++ and is never added to the
			// list.
			if (id == 0)
				continuar = false;
		}
		return listaImagenes;
	}

	/**
	 * Slides a button bar in or out: tipo 1 uses subir_botones or bajar_botones and tipo 2 mostrar
	 * or ocultar, each forced to 500 ms. Showing also calls bringToFront so the bar is drawn above
	 * its siblings; hiding uses INVISIBLE, which keeps the bar's space in the layout.
	 */
	private void animateLayout(boolean in, LinearLayout layout, int tipo) {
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
	 * Hides the arrow bar if it is visible and shows the action bar only if it is not already
	 * visible, so a second call animates nothing.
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
	 * Mirror of mostrarAcciones: hides the action bar and shows the arrow bar, each only when
	 * needed.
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
	 * Reports the index together with the current categoria, which is 800 once the editor has been
	 * opened.
	 */
	public void notifyPosition(int posicion) {
		callback.setSize(posicion, categoria);

	}

	public void onButtonClick(View v) {
		int id = v.getId();
		// saveRawImage is handed tempFile before shareFile or openImageWith get its path, so in
		// these two branches the calls must stay in this order.
		if (id == R.id.botonCompartir) {
			utilidades.saveRawImage(false, getActivity(),
					Integer.parseInt(imagenes.get(posicion)), tempFile);
			utilidades.shareFile(getActivity(), tempFile.getAbsolutePath());

		}
		if (id == R.id.botonPonerFondo) {
			utilidades.saveRawImage(false, getActivity(),
					Integer.parseInt(imagenes.get(posicion)), tempFile);
			utilidades.openImageWith(getActivity(), tempFile.getAbsolutePath());
		}

		// Toggles the bars: with arrows visible the icon becomes ic_flechas and the actions show;
		// with actions visible it becomes boton_menu and the arrows show. With neither bar visible
		// the click does nothing.
		if (id == R.id.botonMenu) {

			if (botoneraFlechas.getVisibility() == View.VISIBLE) {
				btnMenu.setImageResource(R.drawable.ic_flechas);
				mostrarAcciones();
			} else if (botoneraAcciones.getVisibility() == View.VISIBLE) {
				btnMenu.setImageResource(R.drawable.boton_menu);
				mostrarFlechas();
			}

		}
		// Save passes true and no target file, unlike share and background, then refreshes the
		// host.
		if (id == R.id.botonSD) {
			utilidades.saveRawImage(true, getActivity(),
					Integer.parseInt(imagenes.get(posicion)), null);
			showAdIfNeeded();
		}
		if (id == R.id.boton_flecha_der) {
			showNext();
		}
		if (id == R.id.boton_flecha_izq) {
			showPrevious();
		}
		// Builds the editor's list: the current id is read before clear empties the list, then put
		// at index 0 ahead of every j-prefixed drawable, so current X with j1 and j2 present gives
		// X, j1, j2. categoria becomes 800 and stays so for later reports.
		if (id == R.id.botonEditar) {

			showAdIfNeeded();
			callback.removePanel(bannerLayout);
			String imagenActual = imagenes.get(posicion);
			imagenes.clear();
			categoria = 800;
			imagenes = listDrawableIds("j");
			imagenes.add(0, imagenActual);
			Bundle datos = new Bundle();
			datos.putStringArrayList("listaimagenes", imagenes);
			callback.openEditor(categoria, datos, true);
		}

	}

	/**
	 * Only asks the host to refresh; navigation, save, edit and detach all go through here.
	 */
	public void showAdIfNeeded() {
		callback.refresh();

	}

	/**
	 * Refreshes, steps back with wrap-around, reports the index, then sets the slide pair before
	 * changing the image so the new animations apply to this switch. With total 5, index 0 becomes
	 * 4.
	 */
	public void showPrevious() {
		showAdIfNeeded();
		posicion--;
		if (posicion == -1)
			posicion = total - 1;
		notifyPosition(posicion);
		Animation in = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), android.R.anim.slide_in_left);
		Animation out = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), android.R.anim.slide_out_right);
		imageSwitcher.setInAnimation(in);
		imageSwitcher.setOutAnimation(out);
		imageSwitcher.setImageResource(Integer.parseInt(imagenes.get(posicion)));

	}

	/**
	 * With total 5, index 4 becomes 5 and wraps to 0; the slide-in-right and slide-out-left pair
	 * is set before the image changes.
	 */
	public void showNext() {
		showAdIfNeeded();
		posicion++;
		if (posicion == total)
			posicion = 0;
		notifyPosition(posicion);
		Animation in = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.slide_in_right);
		Animation out = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.slide_out_left);
		imageSwitcher.setInAnimation(in);
		imageSwitcher.setOutAnimation(out);
		imageSwitcher.setImageResource(Integer.parseInt(imagenes.get(posicion)));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not PostalesCallbacks only gets a log line, and callback stays null
			// for every later call.
			callback = (PostalesCallbacks) activity;
		} catch (ClassCastException e) {
			Log.e("FragmentPostales",
					"El Activity debe implementar la interfaz lanzaInter");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		utilidades = new MediaUtils();

		// Arguments are required: each read below goes through args without a null check.
		Bundle args = getArguments();
		analiticasActivadas = args.getBoolean("analitcasActivadas");

		imagenes = args.getStringArrayList("listaimagenes");
		// A missing list leaves total at 0, and the range check below then sets posicion to 0.
		if (imagenes != null)
			total = imagenes.size();
		tempFile = new File(getActivity().getExternalFilesDir(null)
				+ "/fototemp.jpg");
		categoria = args.getInt("categoria", 0);
		// An out-of-range start such as 7 with total 5, or -1, is replaced by 0 in the check that
		// follows.
		posicion = args.getInt("posicion", 0);// Posición inicial de la imagen
												// mostrada cuando se instancia
												// el Fragment
		if (posicion >= total || posicion < 0)
			posicion = 0;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater
				.inflate(R.layout.fragment_postales, container, false);
		imageSwitcher = (ImageSwitcher) root
				.findViewById(R.id.imageSwitcher1);
		// The factory must be set before setImageResource, since the switcher builds its two image
		// views through it.
		imageSwitcher.setFactory(new PostalesViewFactory(this));
		imageSwitcher.setImageResource(Integer.parseInt(imagenes.get(posicion)));
		// The fragment handles touches on the switcher itself, turning swipes into showNext or
		// showPrevious.
		imageSwitcher.setOnTouchListener(this);

		btnMenu = (ImageView) root.findViewById(R.id.botonMenu);
		btnMenu.setVisibility(View.VISIBLE);
		btnMenu.setOnClickListener(new PostalesMenuClickListener(this));

		btnFlechaDer = (ImageView) root.findViewById(R.id.boton_flecha_der);
		btnFlechaDer.setVisibility(View.VISIBLE);
		btnFlechaDer
				.setOnClickListener(new PostalesFlechaDerClickListener(this));

		btnFlechaIzq = (ImageView) root.findViewById(R.id.boton_flecha_izq);
		btnFlechaIzq.setVisibility(View.VISIBLE);
		btnFlechaIzq
				.setOnClickListener(new PostalesFlechaIzqClickListener(this));

		botoneraAcciones = (LinearLayout) root
				.findViewById(R.id.botoneraAcciones);
		botoneraFlechas = (LinearLayout) root.findViewById(R.id.botoneraflechas);
		btnCompartir = (ImageView) root.findViewById(R.id.botonCompartir);
		btnCompartir.setOnClickListener(new PostalesCompartirClickListener(this));
		btnFondo = (ImageView) root.findViewById(R.id.botonPonerFondo);
		btnFondo.setOnClickListener(new PostalesFondoClickListener(this));
		btnSD = (ImageView) root.findViewById(R.id.botonSD);
		btnSD.setOnClickListener(new PostalesSdClickListener(this));
		btnEditar = (ImageView) root.findViewById(R.id.botonEditar);
		btnEditar.setOnClickListener(new PostalesEditarClickListener(this));

		ImageView btnBorrar = (ImageView) root.findViewById(R.id.botonBorrarPropia);

		// The delete button is shown only for categoria 11; any other value makes it GONE, taking
		// no space.
		if (categoria == 11) {
			btnBorrar.setVisibility(View.VISIBLE);

		} else if (categoria != 11) {
			btnBorrar.setVisibility(View.GONE);
		}



		// Damos formato y posicionamos el contenedor del banner
		bannerLayout = (RelativeLayout) root.findViewById(R.id.lbanner);
		LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parameters.gravity = Gravity.CENTER;
		// The host receives the banner container; onDetach and the edit action hand it back with
		// removePanel.
		callback.addPanel(bannerLayout);

		vistaCreada = true;

		return root;
	}

	@Override
	public void onDetach() {

		// refresh and removePanel run before callback is set to null, and removeAllViews before
		// imageSwitcher is; reversing either order would throw a NullPointerException.
		showAdIfNeeded();
		callback.removePanel(bannerLayout);
		callback = null;
		imagenes = null;
		tempFile = null;

		imageSwitcher.removeAllViews();

		btnEditar = null;
		btnCompartir = null;
		btnSD = null;
		btnFondo = null;
		btnFlechaDer = null;
		btnFlechaIzq = null;
		contenedor = null;
		bannerLayout = null;
		imageSwitcher = null;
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

			// A release less than 10 px right of the press, including a tap or a leftward drag,
			// advances: down 100, up 105 gives 110 > 105, next. A release at least 10 px right
			// goes back: down 100, up 130 fails the first test and passes the second, previous.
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
