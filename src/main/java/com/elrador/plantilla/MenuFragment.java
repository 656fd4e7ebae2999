package com.elrador.plantilla;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sade.frasesamorxl.R;
import com.elrador.utils.BackHandler;
import com.elrador.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Main menu built from whatever content the app ships. Button ids split into ranges of 100: 0-99
 * are image categories, 400-499 text-only files and 500-599 poems. 800 is stickers and 900 is the
 * gallery. Each type button's id is its index in hayCatJson times 100.
 */
public class MenuFragment extends BackHandler{

    /*La lista índice de los nombres de los ficheros de imágen dentro de la carpeta drawable.*/
    String[] vector = {"a1", "b1", "c1", "d1", "e1", "f1", "g1", "h1", "i1", "j1", };
    /**
     * Index 0 is the "all categories" button and index x+1 is the category of vector[x], so its
     * button id is index + 1.
     */
    TextView[] botonesCategorias = new  TextView[10];
    TextView[] botonesCategoriasReserva = new  TextView[10];
    /**
     * Indexed by the number n in "solotexto_n_<language>", 0 to 20, hence 21 slots.
     */
    TextView[] botonesJson = new  TextView[21];
    /**
     * Indexed by the number n in "poemas_n_<language>", 1 to 20; slot 0 is never filled.
     */
    TextView[] botonesPoema = new  TextView[21];
    boolean[] hayCat = new boolean[10];
    /**
     * One flag per content type: 0 images, 4 text only, 5 poems, 8 stickers, 9 gallery.
     */
    boolean[] hayCatJson = new boolean[10];
    boolean[] hayCatJsonR = new boolean[10];
    boolean[] hayJson = new boolean[21];
    boolean[] hayPoema = new boolean[21];
    /*Cuenta los botones creados; vuelve a 0 al alcanzar el tamaño de 'aux'*/
    int contador = 0;
    /**
     * Expanded state of each type menu; a tap on the type button toggles it.
     */
    boolean desplegarCat = false;
    boolean desplegarJson = false;
    boolean desplegarPoemas = false;
    ArrayList<String> imgAux = new ArrayList<String>();
    ArrayList<String> aux = new ArrayList<String>();
    int auxC = 0;
    MediaUtils fileReader;
    String idioma;
    /*Para comunicar con la actividad que contenga el fragmento*/
    private MenuCallbacks menuListener;


    /*Devuelve en un array los identificadores de las imagenes cuyo nombre empieza por 'posicion'*/
    private ArrayList<String> imgs (String posicion){
        // Numbering must be continuous. The loop stops at the first missing number, so with a1, a2
        // and a4 only a1 and a2 are returned. Entries are drawable resource ids as strings, not
        // names. The list is empty if posicion+"1" does not exist.
        Resources r = getResources();
        int id = 0;
        ArrayList<String> listaRutas = new ArrayList<String>();

        //Recorro la carpeta en busca de imagenes con el prefijo
        int i = 1;
        do {
            id = r.getIdentifier(posicion+(i), "drawable", getActivity().getApplicationContext().getPackageName());
            if (id != 0)listaRutas.add(String.valueOf(id));
            i++;
        } while (id != 0);
        return listaRutas;
    }
    /**Crea un array de String con las rutas de las imágenes útiles de 'galería'*/
    private ArrayList<String> galeria(){
        File galeria = null;
        ArrayList<String> listaRutas = new ArrayList<String>();
        // The folder is created if absent, so the listing below never fails for lack of it.
        galeria = new File (getActivity().getExternalFilesDir(null), "Galeria");
        if (!galeria.exists())galeria.mkdirs();

        int i = 1;
        // z1.jpg is always added, even if it does not exist, because the check runs after the add.
        // Only the 900 button calls this, and that button exists only when z1.jpg was found in
        // mirarQueHay. Later files stop at the first gap: z1, z2 and z4 give two paths.
        File imagen = new File (galeria, "z"+(i)+".jpg");
        do {

            listaRutas.add(String.valueOf(imagen.getPath()));
            i++;
            imagen = new File (galeria, "z"+(i)+".jpg");
        } while (imagen.exists());

        return listaRutas;
    }
    /**Detecta los tipos de contenido y la existencia de galería útil
     * De paso cuenta en auxC los tipos de contenido disponibles*/
    private void mirarQueHay (){
        // auxC counts content types, not categories. Images add 1 however many categories exist.
        auxC = 0;
        int foto = 0;
        int lista = 0;
        int x = 0;
        // Only vector[0..8] are image categories. vector[9], "j1", is kept for stickers and poems.
        do{
            foto = getResources().getIdentifier(vector[x], "drawable", getActivity().getPackageName());
            if (foto!=0){
                if (auxC == 0)auxC++;
                lista++;
                hayCatJson[0] = true;
                hayCat[x + 1] = true;
            }
            x++;
        } while (x<9);
        //Si hay más de una categoría se añade la opción de verlas todas
        if (lista > 1) hayCat[0] = true;

        //Mira la condición para el tipo 'stickers'
        foto = getResources().getIdentifier(vector[9], "drawable", getActivity().getPackageName());
        // Stickers need both j1 and stiker1; the second lookup runs only if the first one found
        // j1.
        if(foto != 0) foto = getResources().getIdentifier("stiker1", "drawable", getActivity().getPackageName());
        if (foto != 0){
            auxC++;
            hayCatJson[8] = true;
        }
        //Mira la condición para el tipo 'galería'
        File galeria = null;
        // Creating the folder here lets the user drop z*.jpg files into a known place even before
        // the gallery is shown.
        galeria = new File (getActivity().getExternalFilesDir(null), "Galeria");
        if (!galeria.exists()) galeria.mkdirs();
        File archivo = new File(galeria, "z1.jpg");
        if (archivo.exists()){
            auxC++;
            hayCatJson[9] = true;
        }
        //Mira la condición para el tipo 'solo texto'
        for (int a= 0; a<=20; a++){
            // The fully qualified "package:raw/name" form is used, so type and package are passed
            // as null.
            foto = getResources().getIdentifier(getActivity().getPackageName() + ":raw/solotexto_"+a+"_"+idioma,
                    null, null);
            if (foto!=0){
                hayCatJson[4] = true;
                hayJson[a] = true;
            }
        }
        if (hayCatJson[4])auxC++;
        //Mira la condición para el tipo 'poemas'
        for (int a= 1; a<=20; a++){
            foto = getResources().getIdentifier(getActivity().getPackageName() + ":raw/poemas_"+a+"_"+idioma,
                    null, null);
            if (foto!=0){
                hayCatJson[5] = true;
                hayPoema[a] = true;
            }
        }
        if (hayCatJson[5])auxC++;
    }
    //Crea y devuelve botones
    public TextView creaBoton(int id, String texto, boolean principal) {

        //Parámetros de botones
        LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);

        if (principal) parametros.setMargins(5,5,5,5);
        else parametros.setMargins(100,5,100,5);

        //Crear el boton
        TextView nuevoBoton = new TextView(getActivity());
        nuevoBoton.setId(id);
        nuevoBoton.setText(texto);
        nuevoBoton.setEllipsize(TextUtils.TruncateAt.END );

        if (principal) {
            nuevoBoton.setBackgroundResource(menuListener.resolveThemeAttribute(R.attr.boton_tipo));
            nuevoBoton.setTextSize(40);
        } else {
            nuevoBoton.setBackgroundResource(menuListener.resolveThemeAttribute(R.attr.boton_categoria));
            nuevoBoton.setTextSize(20);
        }

        //Resource-> style
        Resources.Theme theme = getActivity().getTheme();
        // Texto botones
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(R.attr.texto_botones, value, true))nuevoBoton
                .setTextColor(value.data);
        // Sombra Texto botones
        TypedValue shadowValue = new TypedValue();
        if (theme.resolveAttribute(R.attr.sombra_texto_botones, shadowValue, true)) nuevoBoton
                .setShadowLayer(10, 10, 10, shadowValue.data);


        nuevoBoton.setPadding(5, 25, 5, 35);

        nuevoBoton.setGravity(Gravity.CENTER);
        nuevoBoton.setLayoutParams(parametros);

        nuevoBoton.setOnClickListener(new MenuCategoryClickListener(this));
        //Solo queremos ver las categorías si se selecciona el tipo de contenido correspondiente
        if (!(principal))nuevoBoton.setVisibility(View.GONE);
        contador += 1;
        if (contador==aux.size())contador = 0;

        return nuevoBoton;
    }

    @Override
    public void onBackPressed() {
        menuListener.hide();
    }

    /*Manejador de eventos para los botones del menú.*/
    public void handleClick(View v) {
        int i = 0;
        int inicial = -1;
        int id = v.getId();
        Bundle bun = new Bundle();/*Aquí guardaré los datos que se van a pasar al siguiente fragmento*/


        //TIPO IMAGEN: CATEGORÍAS
        if (id >= 0 && id < 100) {

            if (id == 0) {//Desplegar menú tipo
                if (!desplegarCat) {
                    desplegarCat = true;
                    i = 0;
                    // Counts the category buttons actually created and keeps the last index. With
                    // exactly one, the menu is skipped and that category opens directly.
                    for (int j = 0; j < botonesCategorias.length; j++) {
                        if (botonesCategorias[j] != null) {
                            i++;
                            inicial = j;
                        }
                    }
                    if (i == 1) {//Si solo hay una categoría entra aquí, el menú no se despliega
                        // The index j maps to vector[j-1]: case 1 opens the "a" images as page 1,
                        // the same page the "a" button (id 2) opens.
                        switch (inicial) {
                            case 1:
                                imgAux = imgs("a");
                                bun.putStringArrayList("listaimagenes", imgAux);
                                menuListener.openEditor(id + 1, bun, false);
                                break;
                            case 2:
                                imgAux = imgs("b");
                                bun.putStringArrayList("listaimagenes", imgAux);
                                menuListener.openEditor(id + 2, bun, false);
                                break;
                            case 3:
                                imgAux = imgs("c");
                                bun.putStringArrayList("listaimagenes", imgAux);
                                menuListener.openEditor(id + 3, bun, false);
                                break;
                            case 4:
                                imgAux = imgs("d");
                                bun.putStringArrayList("listaimagenes", imgAux);
                                menuListener.openEditor(id + 4, bun, false);
                                break;
                            case 5:
                                imgAux = imgs("e");
                                bun.putStringArrayList("listaimagenes", imgAux);
                                menuListener.openEditor(id + 5, bun, false);
                                break;
                            case 6:
                                imgAux = imgs("f");
                                bun.putStringArrayList("listaimagenes", imgAux);
                                menuListener.openEditor(id + 6, bun, false);
                                break;
                            case 7:
                                imgAux = imgs("g");
                                bun.putStringArrayList("listaimagenes", imgAux);
                                menuListener.openEditor(id + 7, bun, false);
                                break;
                            case 8:
                                imgAux = imgs("h");
                                bun.putStringArrayList("listaimagenes", imgAux);
                                menuListener.openEditor(id + 8, bun, false);
                                break;
                            case 9:
                                imgAux = imgs("i");
                                bun.putStringArrayList("listaimagenes", imgAux);
                                menuListener.openEditor(id + 9, bun, false);
                                break;
                            default: {/*Se abre la página 0 con la lista actual*/
                                bun.putStringArrayList("listaimagenes", imgAux);
                                menuListener.openEditor(id, bun, false);
                            }
                        }
                    } else for (int j = 0; j < botonesCategorias.length; j++) {//En otro caso, aparece el menú de categorías
                        if (botonesCategorias[j] != null) botonesCategorias[j].setVisibility(View.VISIBLE);
                    }
                }
                else {//Esconder el menú de categorías
                    desplegarCat = false;
                    for (int j = 0; j < 10; j++) if (botonesCategorias[j] != null)
                        botonesCategorias[j].setVisibility(View.GONE);
                }
            }
            if (id > 0) {
                if (id == 1) {//Mostrar todas las categorías
                    // Concatenates a through i in order. Duplicates cannot occur because each id
                    // comes from a different prefix.
                    imgAux = imgs("a");
                    imgAux.addAll(imgs("b"));
                    imgAux.addAll(imgs("c"));
                    imgAux.addAll(imgs("d"));
                    imgAux.addAll(imgs("e"));
                    imgAux.addAll(imgs("f"));
                    imgAux.addAll(imgs("g"));
                    imgAux.addAll(imgs("h"));
                    imgAux.addAll(imgs("i"));
                    bun.putStringArrayList("listaimagenes", imgAux);
                    menuListener.openEditor(id - 1, bun, false);
                }
                if (id == 2) {//Mostrar la categoría a
                    imgAux = imgs("a");
                    bun.putStringArrayList("listaimagenes", imgAux);
                    menuListener.openEditor(id - 1, bun, false);
                }
                if (id == 3) {//Mostrar la categoría b
                    imgAux = imgs("b");
                    bun.putStringArrayList("listaimagenes", imgAux);
                    menuListener.openEditor(id - 1, bun, false);
                }
                if (id == 4) {//Mostrar la categoría c
                    imgAux = imgs("c");
                    bun.putStringArrayList("listaimagenes", imgAux);
                    menuListener.openEditor(id - 1, bun, false);
                }
                if (id == 5) {//Mostrar la categoría d
                    imgAux = imgs("d");
                    bun.putStringArrayList("listaimagenes", imgAux);
                    menuListener.openEditor(id - 1, bun, false);
                }
                if (id == 6) {//Mostrar la categoría e
                    imgAux = imgs("e");
                    bun.putStringArrayList("listaimagenes", imgAux);
                    menuListener.openEditor(id - 1, bun, false);
                }
                if (id == 7) {//Mostrar la categoría f
                    imgAux = imgs("f");
                    bun.putStringArrayList("listaimagenes", imgAux);
                    menuListener.openEditor(id - 1, bun, false);
                }
                if (id == 8) {//Mostrar la categoría g
                    imgAux = imgs("g");
                    bun.putStringArrayList("listaimagenes", imgAux);
                    menuListener.openEditor(id - 1, bun, false);
                }
                if (id == 9) {//Mostrar la categoría h
                    imgAux = imgs("h");
                    bun.putStringArrayList("listaimagenes", imgAux);
                    menuListener.openEditor(id - 1, bun, false);
                }
                if (id == 10) {//Mostrar la categoría i
                    imgAux = imgs("i");
                    bun.putStringArrayList("listaimagenes", imgAux);
                    menuListener.openEditor(id - 1, bun, false);
                }
            }

        }//FIN TIPO IMAGEN: CATEGORIAS

        //TIPO SOLO TEXTO
        if(id>=400 && id<500){
            if (id == 400) {//Desplegar menú tipo SOLO TEXTO
                if (!desplegarJson) {
                    desplegarJson = true;
                    i = 0;
                    for (int j = 0; j < botonesJson.length; j++) {
                        if (botonesJson[j] != null) {
                            i++;
                            inicial = j;
                        }
                    }
                    // A single text file opens directly. inicial is its number, so the page id
                    // equals that file's button id, 400 + n.
                    if (i == 1) {
                        ArrayList<String> textos = fileReader.readLines(getActivity(), "solotexto_"+
                                inicial+"_"+idioma+".txt");
                        bun.putStringArrayList("textos", textos);
                        menuListener.openEditor(id+inicial, bun, false);
                    }
                    else for (int j = 0; j < botonesJson.length; j++) {
                        if (botonesJson[j] != null) botonesJson[j].setVisibility(View.VISIBLE);
                    }
                }
                else {//Esconder el menú tipo SOLO TEXTO
                    desplegarJson = false;
                    for (int j = 0; j < botonesJson.length; j++) {
                        if (botonesJson[j] != null) botonesJson[j].setVisibility(View.GONE);
                    }
                }
            }
            
            // Button 400 + n reads file n for the current language, the same name mirarQueHay
            // checked.
            if (id>400){
                ArrayList<String> textos = fileReader.readLines(getActivity(), "solotexto_"+
                        (id-400)+"_"+idioma+".txt");
                bun.putStringArrayList("textos", textos);
                menuListener.openEditor(id, bun, false);
            }
        }//FIN: TIPO SOLO TEXTO
        
        //POEMA
        if(id>=500&&id<600){
            if (id==500){
                if (!desplegarPoemas) {
                    desplegarPoemas = true;
                    i = 0;
                    for (int j = 0; j < botonesPoema.length; j++) {
                        if (botonesPoema[j] != null) {
                            i++;
                            inicial = j;
                        }
                    }
                    if (i == 1) {
                        ArrayList<String> textos = fileReader.readLines(getActivity(), "poemas_"+
                                inicial+"_"+idioma+".txt");
                        // Poems are shown over the "j" image series, the same one used for
                        // stickers.
                        imgAux = imgs("j");
                        bun.putStringArrayList("listaimagenes", imgAux);
                        bun.putStringArrayList("textos", textos);
                        menuListener.openEditor(id+inicial, bun, false);
                    }
                    else for (int j = 0; j < botonesPoema.length; j++) {
                        if (botonesPoema[j] != null) botonesPoema[j].setVisibility(View.VISIBLE);
                    }
                }
                else {//Esconder el menú tipo POEMA
                    desplegarPoemas = false;
                    for (int j = 0; j < botonesPoema.length; j++) {
                        if (botonesPoema[j] != null) botonesPoema[j].setVisibility(View.GONE);
                    }
                }
            }
            if (id>500){
                ArrayList<String> textos = fileReader.readLines(getActivity(), "poemas_"+
                        (id-500)+"_"+idioma+".txt");
                imgAux = imgs("j");
                bun.putStringArrayList("listaimagenes", imgAux);
                bun.putStringArrayList("textos", textos);
                menuListener.openEditor(id, bun, false);
            }
        }//FIN: TIPO POEMA

        //STICKER
        if (id==800){
            imgAux = imgs("j");
            bun.putStringArrayList("listaimagenes", imgAux);
            menuListener.openEditor(id, bun, false);
        }//FIN: STICKER

        //GALERÍA
        if (id==900){
            imgAux = galeria();
            bun.putStringArrayList("listaimagenes", imgAux);
            menuListener.openEditor(id, bun, false);
        }//FIN: GALERÍA

        
    }

    /*Se ejecuta después de onCreateView*/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /*Primera función en ser ejecutada
    Aquí entra al conectar el fragmento a la activity. Obtener una referencia del objeto
    para las comunicaciones*/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement MenuCallbacks. On a failed cast only a log line is
        // written and menuListener stays null.
        try {
            menuListener = (MenuCallbacks) activity;
        } catch (ClassCastException e) {
            Log.e("FragmentMenu", "El Activity debe implementar la interfaz MenuCategorias");
        }
    }

    /*El segundo evento en ser llamado*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before mirarQueHay, since every text and poem resource name ends in this
        // language code, for example "_es".
        idioma = Locale.getDefault().getLanguage();
        fileReader = new MediaUtils();
        // Runs once per fragment creation. Flags are only ever set to true, never cleared, so a
        // new instance is needed to see removed content.
        mirarQueHay();
    }

    /*onCreateView se ejecuta después de onCreate y generalmente en esta función cargamos el layout*/
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        //Botones
        LinearLayout layoutD = (LinearLayout) rootView.findViewById(R.id.layoutCategorias);

        if (hayCatJson[0]){
            //añadimos el boton (super tipos)
            layoutD.addView(creaBoton(0, getString(R.string.TIPO_0), true));
            //Ahora los botones categorías
            String tempVector[] = getResources().getStringArray(R.array.TIPO_0_CATEGORIAS);
            for(int l = 0; l<hayCat.length; l++){
                if (hayCat[l]) {
                    // Button id l + 1 is what handleClick decodes back to index l.
                    botonesCategorias[l] = creaBoton(l + 1, tempVector[l], false);
                    layoutD.addView(botonesCategorias[l]);
                }
            }
        }

        if (hayCatJson[1]){

            //añadimos el boton (super tipos)
            layoutD.addView(creaBoton(100, getString(R.string.TIPO_1), true));

        }

        if (hayCatJson[2]){

            //añadimos el boton (super tipos)
            layoutD.addView(creaBoton(200, getString(R.string.TIPO_2), true));

        }

        if (hayCatJson[3]){

            //añadimos el boton (super tipos)
            layoutD.addView(creaBoton(300, getString(R.string.TIPO_3), true));

        }

        if (hayCatJson[4]){

            //añadimos el boton (super tipos)
            layoutD.addView(creaBoton(400, getString(R.string.TIPO_4), true));
            //Ahora los botones categorías
            String tempVector[] = getResources().getStringArray(R.array.TIPO_4_CATEGORIAS);
            // Starts at 1, so a file numbered 0 marks the type as present but creates no button
            // for it.
            for(int l = 1; l<hayJson.length; l++){
                if (hayJson[l]) {
                    botonesJson[l] = creaBoton(l + 400, tempVector[l], false);
                    layoutD.addView(botonesJson[l]);
                }
            }
        }

        if (hayCatJson[5]){

            //añadimos el boton (super tipos)
            layoutD.addView(creaBoton(500, getString(R.string.TIPO_5), true));
            //Ahora los botones categorías
            String tempVector[] = getResources().getStringArray(R.array.TIPO_5_CATEGORIAS);
            for(int l = 1; l<hayPoema.length; l++){
                if (hayPoema[l]) {
                    botonesPoema[l] = creaBoton(l + 500, tempVector[l], false);
                    layoutD.addView(botonesPoema[l]);
                }
            }
        }
        
        if (hayCatJson[6]){

            //añadimos el boton (super tipos)
            layoutD.addView(creaBoton(600, getString(R.string.TIPO_6), true));

        }

        if (hayCatJson[7]){

            //añadimos el boton (super tipos)
            layoutD.addView(creaBoton(700, getString(R.string.TIPO_7), true));

        }

        if (hayCatJson[8]){

            //añadimos el boton (super tipos)
             layoutD.addView(creaBoton(800, getString(R.string.TIPO_8), true));
        }

        if (hayCatJson[9]){

            //añadimos el boton (super tipos)
            layoutD.addView(creaBoton(900, getString(R.string.TIPO_9), true));
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        // Notified before menuListener is nulled below. After this the fragment's fields are null
        // and it cannot build or handle the menu again.
        menuListener.stopMusic();
        vector = null;
        botonesCategorias = null;
        botonesCategoriasReserva = null;
        botonesJson = null;
        botonesPoema = null;
        hayCat = null;
        hayCatJson = null;
        hayCatJsonR = null;
        hayJson = null;
        hayPoema = null;
        imgAux = null;
        aux = null;
        fileReader = null;
        menuListener = null;
        System.gc();
        super.onDetach();
    }

    /*El evento se ejecuta después de onCreateView*/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
