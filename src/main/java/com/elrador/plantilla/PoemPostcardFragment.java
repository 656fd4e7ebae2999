package com.elrador.plantilla;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sade.frasesamorxl.R;
import com.elrador.utils.AutoResizeTextView;
import com.elrador.utils.BackHandler;
import com.elrador.utils.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**Fragment que muestra la postal de la categoría seleccionada.
 *En ella se elige al azar la imagen de fondo de la categoría y
 *la imagen del sticker, que se carga de los drawables.
 *
 */

public class PoemPostcardFragment extends BackHandler implements View.OnTouchListener {

	
	//Array de imagenes de la categoria y de las fuentes y texto
	ArrayList<String> images = new ArrayList<String>();
	ArrayList<String> stickers = new ArrayList<String>();
	ArrayList<String> texts = new ArrayList<String>();
	ArrayList<String> fonts = new ArrayList<String>();
	//Declaro variable de categoria para generar su id
	int category = 0;
	//Acceso a los objetos de la interfaz
	AutoResizeTextView textView;
	ImageSwitcher imageSwitcher;
	ImageView editButton;
	ImageView stickerView;
	ImageView shareButton;
	ImageView sdButton;
	ImageView wallpaperButton;
	ImageView nextButton;
	ImageView prevButton;
	//panel de botones y el panel general del fragment
	RelativeLayout workArea,bannerLayout;
	LinearLayout buttonBar;
	//Índice de posición del array que define que pargina tiende
	int textIndex,imageIndex,stickerIndex;
	int textCount,imageCount,stickerCount;
	//Número aleatorio para generar el índice
	Random random;

	//Atributos relativos a la captura de pantalla y guardado de ella
	MediaUtils helper;
	//Archivo temporal para almacenar la imagen si se guarda
	File tempFile;
	//Fuente de letra
	Typeface typeface;
	boolean ready=false;
	//Atributo para mantener la escala
		protected boolean keepAspectRatio = true;
		
    //Variable de control Analytics
	   Boolean analyticsEnabled=false;
			
	//Variables para el touch
	float touchDownX, touchUpX;
	
	/********FUNCIONES UTILES NECESARIAS .................................................*/ 
	   /******************************************************************************/	
	//Función para cargar los id que hay en drawable con el prefijo dado
		private ArrayList<String> loadDrawableIds(String prefijo) {
			// Probes prefix1, prefix2, ... and stops at the first name with no drawable, so a gap
			// in the numbering ends the list. Ids are kept as decimal strings and read back with
			// Integer.parseInt. With no prefix1 drawable the list is empty.
			ArrayList<String> list = new ArrayList<String>();
			int  resId = 0;
			int x = 1;
			do {
			resId = getResources().getIdentifier(prefijo+x, "drawable",getActivity().getApplicationContext().getPackageName());
			if (resId != 0){
			list.add(String.valueOf(resId));
			}
			x++;
			}while (resId != 0);
			return list;
			}
	
	/**********************************************************************************/
	
	//Creo la instancia del listener
		private PoemPostcardListener listener;
		
		//Acciones para la pulsación del botón de retorno
		@Override
		public void onBackPressed() {
		           // Back is passed to the activity's hide; the fragment itself changes no state
		           // here.
		           listener.hide();
		}	
	
	//Interfáz de control para comunicar con el Activity
			public void openViewer(int position) {
				// category reads 800 here once the edit button has been pressed.
				listener.setSize(position,category);
			 } 
	
	//Muestra la página con imagen, sticker y fuente aleatorios y el texto indicado
	public void showPage(int numPagina,boolean direccion) {
		//Generador aleatorio
		random = new Random();
		//Numero aleatorio para generar cambiar la imagen
		imageIndex = (random.nextInt(imageCount));
	    //Genero el índice del sticker con un numero aleatorio
	    stickerIndex = (random.nextInt(stickerCount));
	    //Animación para cargar la imágen
	    Animation in = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.slide_in_right);
		// nextInt above throws IllegalArgumentException on zero, so imageCount and stickerCount
		// must be non-empty before any page is shown.
		Animation out = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.slide_out_left);
		//Animación de izquiera a derecha
		if (direccion==true){
			// direccion true replaces both with the platform's left/right slide pair; false keeps
			// the app's own pair.
			in=AnimationUtils.loadAnimation(getActivity().getApplicationContext(),android.R.anim.slide_in_left);
			out=AnimationUtils.loadAnimation(getActivity().getApplicationContext(),android.R.anim.slide_out_right);
			}
		// The animations are set before setImageResource so this change uses them.
		imageSwitcher.setInAnimation(in);
		imageSwitcher.setOutAnimation(out);
	    //Genero la imagen leyendo el id en el array
		imageSwitcher.setImageResource(Integer.parseInt(images.get(imageIndex)));
		//Sticker aleatorio
		stickerView.setImageResource(Integer.parseInt(stickers.get(random.nextInt(stickers.size()))));
		//Genero un índice aleatorio para mostrar una fuente
	    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fuentes/"+fonts.get(random.nextInt(fonts.size())));
		//Aplico la fuente aleatoria al textView
		textView.setTypeface(typeface);
		//genero el texto en el textview leyendo el array con el índice específico
		textView.setText(texts.get(numPagina));
	}
    //Función que define los elementos que generan los diferentes botones que acepta
	public void onButtonClick(View button) {
		// Get the ID of the button that was clicked
		final int id = button.getId();
		
	    //Compartir imagen con el id
		if (id == R.id.botonCompartir) {
			// Each action rewrites the card file first, so it holds what is on screen at that
			// moment.
			helper.shareFile(getActivity(),saveCardFile().getAbsolutePath());
		}
		//Poner imagen como fondo
		if (id == R.id.botonPonerFondo) {
			helper.openImageWith(getActivity(),saveCardFile().getAbsolutePath());
		}
		//Guardar imagen en SD
		if (id == R.id.botonSD) {
			// Copies the freshly written card; unlike share and wallpaper, this path also calls
			// pauseAds.
			helper.copyImageFile(true,getActivity(),null, saveCardFile().getAbsolutePath());
		//Esta definido en el activity principal
	      pauseAds();
	  			}
		//Boton siguiente.
		if (id == R.id.boton_flecha_der) {
			// The arrow paths call pauseAds themselves, inside showNextPage and showPreviousPage.
			showNextPage();
						
		}
		//Boton anterior
		if (id == R.id.boton_flecha_izq) {
			showPreviousPage();
			
		}
		//Boton Edición
		if (id == R.id.botonEditar) {
			 //Esta definido en el activity principal
		      	pauseAds();
				//Borro el panel del banner
				listener.removePanel(bannerLayout);
				//Obtenemos el archivo principal
				String file = saveCardFile().getAbsolutePath();
				// The editor gets a list of its own; images and the one in the arguments stay as
				// they are, so the card can still step through its backgrounds.
				ArrayList<String> editorImages;
				//Pongo la categoría número 800
				category=800;
					        //Cargamos las imágenes con prefijo j y metemos la imagen en la posición 0
					        editorImages=loadDrawableIds("j");
					        // The captured card goes at index 0, ahead of the "j" drawable ids, so
					        // the editor gets a file path first and resource ids after it.
					        editorImages.add(0,file);
			                //Llamada a la ventana de edición
			    			Bundle args = new Bundle();
			    			args.putStringArrayList("listaimagenes", editorImages);
			    			// category stays 800 after this, so later openViewer calls pass 800,
			    			// not the category from the arguments.
			    			listener.openEditor(category,args,true);	
			}			
	}
	/*-----*/
	//Funcion que genera el fichero para compartir
	public File saveCardFile() {
		//Utilizo esto para quitar la botonera y que no aparezcan en la foto
		buttonBar.setVisibility(View.INVISIBLE);

		//Obtener el mapa de bits
	    Bitmap bmp = helper.captureView(workArea);
		//Recupero la botonera que hemos generado antes
		buttonBar.setVisibility(View.VISIBLE);
		// The bar is hidden only around captureView so the buttons stay out of the picture;
		// bringToFront keeps it above workArea afterwards.
		buttonBar.bringToFront();
			try {
				// Always the same fototemp.jpg, so each save overwrites the last card. If the file
				// can't be written, the file is still returned unchanged, and I/O errors are only
				// logged.
				tempFile.createNewFile();
				//Comprobar que es posible escribir en el directorio
				if (tempFile.canWrite()){
					OutputStream out = new FileOutputStream(tempFile);
			        // JPEG at quality 90 out of 100.
			        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			        out.close();
			    }
			} catch (FileNotFoundException e) {
				Log.e("ERROR","No a sido posible acceder al archivo" +e.toString());
	            } catch (IOException e) {
				Log.e("ERROR","No ha sido posible ercribir el archivo" +e.toString());
	            }
			return tempFile;
	}
	
	
	  /**
	   * Only forwards to the activity's refresh; here every page change calls it.
	   */
	  public void pauseAds() {
	                       //Esta definido en el activity principal
		      	 listener.refresh();
	                       }
	  
	/**
	 * Wraps below zero to the last text: with textCount 5, index 0 goes to 4. Image, sticker and
	 * font are drawn again at random.
	 */
	public void showPreviousPage() {
		 //Esta definido en el activity principal
	      	 pauseAds();
		//Disminuimos el índice del array si llega a -1 le
	    //ponemos como valor el número máximo de páginas
			textIndex-- ;
			if (textIndex == -1){
				textIndex = textCount-1;
				}
			//Generar el texto
			showPage(textIndex,false);
			//lanzar el dialog para ponerlo más grande
			openViewer(textIndex);
			}
	
	/**
	 * Wraps past the end to zero: with textCount 5, index 4 goes to 0. Image, sticker and font are
	 * drawn again at random, not stepped.
	 */
	public void showNextPage() {
		pauseAds();
		//Subimos el índice del array si llega al valor máximo
		//lo hacemos cero (reseteamos)
		textIndex++ ;
		if (textIndex == textCount){
		    	
		    	textIndex = 0;
		    	}
		showPage(textIndex,true);
		openViewer(textIndex);
	}				

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only request code 1 is handled; other results are ignored.
		 switch(requestCode) {

		    case 1:
		    	pauseAds();
		    	break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement PoemPostcardListener, the error is only logged
			// and listener stays null, so the first listener call throws NullPointerException.
			listener = (PoemPostcardListener) activity;
		} catch (ClassCastException e) {
			Log.e("FragmentPostalesAuto","El Activity debe implementar la interfaz lanzaInter");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new MediaUtils();

		//Activamos o desactivamos la función de tracking con Analytics 
		Bundle extras = getArguments();
		//Guardamos variable
		analyticsEnabled=extras.getBoolean("analitcasActivadas");
		
		//Este es el listado de imagenes de esta categoria
		images=extras.getStringArrayList("listaimagenes"); 
	    //Lisado de textos de esta categoria
		texts=extras.getStringArrayList("textos"); 
		//Número de páginas
		try {
			// A missing "textos" or "listaimagenes" is caught here and the unread count stays 0;
			// textCount is read first, so a missing image list still keeps it.
			textCount=texts.size();
			//Obtengo el número total de paginas de imagenes igual
        imageCount=images.size();
		} catch (NullPointerException e) {
			Log.e("ERROR","No tamaño array fuera escala" +e.toString());
		}
		//Inicializamos el índice
					textIndex=0;
		            // An out-of-range "posicion" falls back to the first text; with textCount 0
		            // any value ends as 0.
		            textIndex= extras.getInt("posicion", 0);
		            //Si el valor está más allá del máximo o es negativo
		            //lo igualamos a cero para que no de fallos
			if (textIndex >= textCount || textIndex < 0) {
				textIndex = 0;
			}
		        
		//Obtengo el número de categoría seleccionada
		category = extras.getInt("categoria", 0);  
		//Lista de stickers del id 1 al X
	    stickers=loadDrawableIds("stiker"); 
		//Número de stickers
		stickerCount=stickers.size();
		//Número aleatorio para generar
		random = new Random();
		//Instanciamos la clase de métodos de media
		helper = new MediaUtils();
		//Fichero temporal en el que se guarda la postal
		tempFile=new File(getActivity().getExternalFilesDir(null)+"/fototemp.jpg");
		
		category = extras.getInt("categoria", 0);
		//Genero la lista de las fuentes
		fonts=helper.listFontAssets(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedinstancestate) {
		super.onCreateView(inflater, container, savedinstancestate);
		View rootView = inflater.inflate(R.layout.fragment_postales_poemas,
				container, false);
		//Inicializo la zona de trabajo
		workArea = (RelativeLayout) rootView.findViewById(R.id.zonatrabajo);
		//Inicializo la imagen swithcher
		imageSwitcher = (ImageSwitcher) rootView.findViewById(R.id.imageSwitcher1);
		//Factoría de las vistas del switcher
		imageSwitcher.setFactory(new PoemViewFactory(this));
	    //Si el índice de imagenes está fuera del rango del array
		//lo igualamos al último para que no de fallos
        if (imageIndex >= imageCount || imageIndex <0) {
        	// The image index is clamped to the last image, not to 0 as the text index is.
        	imageIndex = (imageCount-1);
        }
		//Inicializo la primera imagen
		imageSwitcher.setImageResource(Integer.parseInt(images.get(imageIndex)));
		//Listener
		imageSwitcher.setOnTouchListener(this);
		//Inicializo el sticker
		stickerView =(ImageView) rootView.findViewById(R.id.stiker);
	    //Inicalizo el textview
		textView = (AutoResizeTextView) rootView.findViewById(R.id.texto);
		textView.setVisibility(View.VISIBLE);
		textView.setTextColor(getResources().getColor(R.color.negro));
		//Inicualizar typesface
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
			                "fuentes/"+ fonts.get(random.nextInt(fonts.size())));
		// fonts comes from the assets in onCreate and must be non-empty for nextInt.
		textView.setTypeface(typeface);
				//Inicializamos la imagen de flecha de siguiente
				 nextButton = (ImageView) rootView.findViewById(R.id.boton_flecha_der);
		            nextButton.setVisibility(View.VISIBLE);
				// Every button routes to onButtonClick, which picks the action by view id.
				nextButton.setOnClickListener(new NextArrowClickListener(this));
				//Inicializamos la imagen de sflecha de anterior
		prevButton = (ImageView) rootView.findViewById(R.id.boton_flecha_izq);
				prevButton.setVisibility(View.VISIBLE);
				prevButton.setOnClickListener(new PrevArrowClickListener(this));
		buttonBar = (LinearLayout) rootView.findViewById(R.id.botoneraAcciones);
		//Traigo al frente esa barra
		buttonBar.bringToFront();
		shareButton=(ImageView) rootView.findViewById(R.id.botonCompartir);
		shareButton.setOnClickListener(new ShareClickListener(this));
		wallpaperButton=(ImageView) rootView.findViewById(R.id.botonPonerFondo);
		wallpaperButton.setOnClickListener(new WallpaperClickListener(this));
		sdButton=(ImageView) rootView.findViewById(R.id.botonSD);
		sdButton.setOnClickListener(new SdSaveClickListener(this));
		//Generamos el listener del botón editar
		editButton =(ImageView) rootView.findViewById(R.id.botonEditar);
		editButton.setOnClickListener(new EditClickListener(this));
		//Localizamos el panel en el xml con el id dado
		 bannerLayout = (RelativeLayout) rootView.findViewById(R.id.lbanner);//Entra como parametro el layout que se definio
		// Parámetros para centrar la view
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	        //Centrarlo si se quiere
	        layoutParams.gravity = Gravity.CENTER;
        //Pasar el panel al activity
		listener.addPanel(bannerLayout);
		//Inicalizar el resto de cosas
		showPage(textIndex,true);
		//El fragmento está listo para usar
		ready=true;	
			// The banner panel is handed to the activity before the first page is shown; ready
			// turns true only after both.
			return rootView;
	}


	@Override
	public void onDetach() {
		// pauseAds and removePanel need listener and bannerLayout, so they run before those fields
		// are set to null below; each container is emptied before its field is dropped.
		pauseAds();
	    listener.removePanel(bannerLayout);
	    		images=null;
		stickers=null;
		texts=null;
		fonts=null;
		helper=null;
		tempFile=null;
		typeface=null;
		textView=null;
		editButton=null;
		stickerView=null;
		shareButton=null;
		sdButton=null;
		wallpaperButton=null;
		nextButton=null;
		prevButton=null;
		buttonBar=null;
		bannerLayout.removeAllViews();
		workArea.removeAllViews();
		random=null;
		listener=null;
		imageSwitcher.removeAllViews();
		bannerLayout=null;
		imageSwitcher = null;
		workArea = null;
		helper=null;
		System.gc();
		super.onDetach();
		
	}

	

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event) {
		
		  // A release less than 10 px right of the press, a tap included, goes to the previous
		  // page; any other release goes to the next. Returning true on ACTION_DOWN is what lets
		  // ACTION_UP reach here.
		  int action = event.getAction();
		  int actionCode = action & MotionEvent.ACTION_MASK;
		  switch (actionCode) {
		  case MotionEvent.ACTION_DOWN:
		    touchDownX = event.getX();
		    break;
		  case MotionEvent.ACTION_UP:
		    touchUpX = event.getX();
		    if (touchDownX + 10 > touchUpX) {
		    	showPreviousPage();
		    } 
		    else if (touchDownX - 10 < touchUpX) {
		    	showNextPage();
		    }
		    break;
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
