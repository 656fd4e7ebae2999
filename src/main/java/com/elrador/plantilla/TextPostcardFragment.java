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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sade.frasesamorxl.R;
import com.elrador.utils.AutoResizeTextView;
import com.elrador.utils.BackHandler;
import com.elrador.utils.MediaUtils;

import java.util.ArrayList;

/**Fragment que surge una vez seleccionada la categoria de frases cortas.
 * 
 */

public class TextPostcardFragment extends BackHandler implements View.OnTouchListener{
	
	//Array de textos de la categoria
	ArrayList<String> texts=new ArrayList<String>();
	//Declaro variable de categoria para generar su id
	int category = 0;
	//Acceso a los objetos de la interfaz
	AutoResizeTextView textView;
	ImageView editButton;
	ImageView shareButton;
	ImageView nextButton;
	ImageView prevButton;
	//panel de botones
	LinearLayout buttonBar;
	//Contador de páginas mostradas
	int pageCounter;
	//Índice de posición del array que define que pargina tiende
	int textIndex;
	int textCount;
	//Entero que indica cada cuantas páginas aparecen ads,
	//para que no sean tantos
	int adInterval=20;
	//Atributos relativos a la captura de pantalla y guardado de ella
		MediaUtils helper;
		
	   Boolean analyticsEnabled=false;
	
	 //Variables para control del desliazamiento
	float touchDownX, touchUpX;
	
	/********FUNCIONES UTILES NECESARIAS .................................................*/ 
	   /******************************************************************************/	
	   private ArrayList<String> loadDrawableIds(String prefijo) {
			// Same probing as the poem fragment: prefix1, prefix2, ... up to the first missing
			// drawable, with ids kept as decimal strings. No prefix1 gives an empty list.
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
		private TextPostcardListener listener;
		
		//Acciones para la pulsación del botón de retorno
		@Override
		public void onBackPressed() {
		           listener.hide();
		}	
	
	//Interfáz de control para comunicar con el Activity
			public void openViewer(int position) {
				listener.setSize(position,category);
			 } 
	
	//Función que define los elementos que generan los diferentes botones que acepta
	public void onButtonClick(View button) {
		// Get the ID of the button that was clicked
		final int id = button.getId();
		//Compartir texto con el id
		if (id == R.id.botonCompartir) {
			//Generamos el mensaje de compartir
			String message = "";
						//Recupero el texto concreto del array
						//para mandarlo
						message=texts.get(textIndex);
						//Ahora lo compartimos
						helper.shareText(getActivity(),message);
			   	}
		//Boton flecha derecha: avanza al texto siguiente
		if (id == R.id.boton_flecha_der) {
			showNextText();
						
		}
		//Boton flecha izquierda: retrocede al texto anterior
		if (id == R.id.boton_flecha_izq) {
			showPreviousText();
			
		}
		//Boton Edición
		if (id == R.id.botonEditar) {
			//Pongo la categoría número 800
			category=800;
			//Ahora paso el texto como parámetro extra
	    	//Instancio extras como un paquete
	    	Bundle extras = new Bundle();
	    	//Cojo el array de imagenes y se lo mando como parametro
	    	//que usará la ventana del editor
	    	//Antes de todo cargo las imagenes desde los recursos
	    	//que se usarán para el editor
	    	extras.putStringArrayList("listaimagenes",loadDrawableIds("j"));
	    	//Leemos el texto del textview
	    	String textViewText = textView.getText().toString();
	    	//Lo ponemos en el paquete extras
	    	extras.putString("texto",texts.get(textIndex));
	    	//Lo ponemos en el paquete extras
	    	extras.putString("texto",textViewText);
	    	//Llamada a la ventana de edición
			listener.openEditor(category,extras,false);	
		}			
	}  
	  /**
	   * Only forwards to the activity's refresh; here it runs once every adInterval page changes.
	   */
	  public void pauseAds() {
	                       //Esta definido en el activity principal
		      	 listener.refresh();
	                       }
	//Mostrar la siguiente página
	public void showNextText() {
		//Aumentamos el contador de contrl a un número para saber
		//cuando deberá salir un ad
		pageCounter++;
		// pageCounter counts both directions together. With adInterval 20, the 20th change calls
		// pauseAds and resets the count, so there is one call per 20 changes.
		if(pageCounter >= adInterval){
	       //Esta definido en el activity principal
      	 pauseAds();
	       pageCounter=0;
	      }
		//Subimos el índice del array si llega al valor máximo
		//lo hacemos cero (reseteamos)
			textIndex++ ;
			// Wraps to 0 after the last text: with textCount 5, index 4 goes to 0.
			if (textIndex >= textCount){
				textIndex = 0;
			}
		//Mostrar texto
		textView.setText(texts.get(textIndex));
		//Lanzar el diálogo
		openViewer(textIndex);
					}
	
	//Mostrar la página anterior
	public void showPreviousText() {
		//Aumentamos el contador de contrl a un número para saber
		//cuando deberá salir un ad
		pageCounter++;
		if(pageCounter >= adInterval){
			//Esta definido en el activity principal
             pauseAds();
		      pageCounter=0;
		}
		//Disminuimos el índice del array si llega a -1 le
	    //ponemos como valor el número máximo de páginas
			textIndex-- ;
			// Wraps to the last text: with textCount 5, index 0 goes to 4.
			if (textIndex <0){
				textIndex = textCount-1;
			}
		//Mostrar texto
		textView.setText(texts.get(textIndex));
		//lanzar el dialog para ponerlo más grande
		openViewer(textIndex);
		}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement TextPostcardListener, only a log is written and
			// listener stays null, so the first listener call throws NullPointerException.
			listener = (TextPostcardListener) activity;
		} catch (ClassCastException e) {
			Log.e("FragmentPostalesTexto","El Activity debe implementar la interfaz lanzaInter");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Instanciamos la clase de métodos de media
		helper = new MediaUtils();
		
		//Activamos o desactivamos la función de tracking con Analytics 
		Bundle extras = getArguments();
		//Guardamos variable
		analyticsEnabled=extras.getBoolean("analitcasActivadas");
		
		
		
		//Este es el listado de textos de esta categoria
		texts=extras.getStringArrayList("textos"); 
		//Número de textos
		textCount=texts.size();
		//Inicializamos el índice de textos
		textIndex=0;
		       // The arguments must carry "textos", since its size is read without a null check.
		       // An out-of-range "posicion" falls back to 0.
		       textIndex= extras.getInt("posicion", 0);
		     //Si el valor está más allá del máximo o es negativo
	        //lo igualamos a cero para que no de fallos
		if (textIndex >= textCount || textIndex < 0) {
			textIndex = 0;
		}
		//Obtengo el número de categoría seleccionada
		category = extras.getInt("categoria", 0);
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedinstancestate) {
		super.onCreateView(inflater, container, savedinstancestate);
		View rootView = inflater.inflate(R.layout.fragment_postales_solotexto,
				container, false);
	    //Inicalizo el textview
		textView = (AutoResizeTextView) rootView.findViewById(R.id.texto1);
		
		textView.setTextColor(getResources().getColor(R.color.negro));
		//Genero el texto en el textview leyendo el array con el índice actual
		textView.setText(texts.get(textIndex));
		//Deslizar la frase cambia de página
		textView.setOnTouchListener(this);
		//Inicializamos la imagen de flecha d
		nextButton = (ImageView) rootView.findViewById(R.id.boton_flecha_der);
		nextButton.setVisibility(View.VISIBLE);
				// Every button routes to onButtonClick, which picks the action by view id.
				nextButton.setOnClickListener(new TextNextArrowClickListener(this));
				prevButton = (ImageView) rootView.findViewById(R.id.boton_flecha_izq);
				prevButton.setVisibility(View.VISIBLE);
				prevButton.setOnClickListener(new TextPrevArrowClickListener(this));
		buttonBar = (LinearLayout) rootView.findViewById(R.id.botoneraAcciones);
		//Traigo al frente esa barra
		buttonBar.bringToFront();
		shareButton=(ImageView) rootView.findViewById(R.id.botonCompartir);
		shareButton.setOnClickListener(new TextShareClickListener(this));
		//Generamos el listener del botón editar
		editButton =(ImageView) rootView.findViewById(R.id.botonEditar);
		editButton.setOnClickListener(new TextEditClickListener(this));
	    //Localizamos el panel en el xml con el id dado
		 bannerLayout = (RelativeLayout) rootView.findViewById(R.id.lbanner);//Entra como parametro el layout que se definio
		// Parámetros para centrar la view
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	        //Centrarlo si se quiere
	        layoutParams.gravity = Gravity.CENTER;
       //Pasar el panel al activity
		listener.addPanel(bannerLayout);
				
			// addPanel runs after every view is bound; the activity holds the banner panel from
			// here until onDetach.
			return rootView;
	}
	/**
	 * Set in onCreateView and handed to the activity; emptied and dropped in onDetach.
	 */
	RelativeLayout bannerLayout;
	

	@Override
	public void onDetach() {
		// pauseAds and removePanel need listener and bannerLayout, so they run before those fields
		// are set to null; the containers are emptied before their fields are dropped.
		pauseAds();
		listener.removePanel(bannerLayout);
		texts=null;
		buttonBar.removeAllViews();
		bannerLayout.removeAllViews();
		listener=null;
		editButton=null;
		shareButton=null;
		nextButton=null;
		prevButton=null;
		buttonBar=null;
		bannerLayout=null;
		textView=null;
		helper=null;
		System.gc();
		super.onDetach();
		
	}

	
	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event) {
		
		  // A release less than 10 px right of the press, a tap included, goes back; any other
		  // release goes forward. Returning true on ACTION_DOWN lets ACTION_UP arrive.
		  int action = event.getAction();
		  int actionCode = action & MotionEvent.ACTION_MASK;
		  switch (actionCode) {
		  case MotionEvent.ACTION_DOWN:
		    touchDownX = event.getX();
		    break;
		  case MotionEvent.ACTION_UP:
		    touchUpX = event.getX();
		    if (touchDownX + 10 > touchUpX) {
		    	showPreviousText();
		    } 
		    else if (touchDownX - 10 < touchUpX) {
		    	showNextText();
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
