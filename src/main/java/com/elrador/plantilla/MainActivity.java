/*
 * Hosts a postcard app in one activity that swaps fragments into android.R.id.content, each added
 * to the back stack under the same name as its tag. On creation it reads ad ids and a theme color
 * from an asset XML file, builds one shared argument Bundle, may queue a daily zip download, and
 * shows the cover fragment and a cookies dialog. Fragments call back through the implemented
 * callback interfaces to open galleries or the menu. hide() decides what back navigation does from
 * the name on top of the back stack. One private preferences file holds the flags, the version
 * code and the last gallery position of each category.
 */
package com.elrador.plantilla;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sade.frasesamorxl.R;
import com.elrador.utils.AdManager;
import com.elrador.utils.BackHandler;
import com.elrador.utils.BannerConfigParser;
import com.elrador.utils.MediaUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MainActivity extends Activity implements TusPostalesCallbacks,  
																			PoemPostcardListener, TextPostcardListener, MenuCallbacks,
																			EditorCallbacks, PortadaCallbacks, PostalesCallbacks
{
	/**
	 * Built in onCreate only after loadAdIds has run, because its constructor takes adSeparator.
	 */
	AdManager adManager;
	 Bundle arguments;
	 /**
	  * Set by downloadFile and unregistered in onPause; it stays null until a download is
	  * requested.
	  */
	 BroadcastReceiver downloadReceiver = null;
	 /**
	  * musicLaunched is restored from the saved state so that a recreated activity does not start
	  * a second player.
	  */
	 Boolean analyticsEnabled = false ,
				musicLaunched = false;
	 boolean cookiesAccepted = false;
		
	/**
	 * Read from preferences; onCreate passes its negation as the Wi-Fi-only flag, so on the first
	 * run the download may use any network.
	 */
	boolean firstRun = true;
		
	// RECURSOS	
	 static FragmentManager fragmentManager;
	 /**
	  * These fragment instances are static, so every instance of the activity shares them, and
	  * their arguments are replaced each time a gallery is opened.
	  */
	 static PortadaFragment portadaFragment = new PortadaFragment();
	 static MenuFragment menuFragment = new MenuFragment();
	 static PostalesFragment postalesFragment = new PostalesFragment();
	 static PostcardEditorFragment postalesTumisFragment = new PostcardEditorFragment();
	 static TusPostalesFragment tusPostalesFragment = new TusPostalesFragment();
	 static PoemPostcardFragment postalesAutoFragment = new PoemPostcardFragment();
	 static TextPostcardFragment postalesTextoFragment = new TextPostcardFragment();
		
	 private boolean adsEnabled = true;
	 /**
	  * Style resource chosen in loadAdIds from the configured color; onCreate applies it with
	  * setTheme before setContentView.
	  */
	 int themeStyle;
	 private String kitColor;
	 private String appPackage;
	 MediaPlayer musicPlayer;
	 int musicResId;
	 
	 // CONEXIÓN CON LOS SERVICIOS ONLINE
	 String interAdUnitId, bannerAdUnitId ;
	 /**
	  * Loaded from the ids XML; a value of 0 is treated as a missing configuration and triggers
	  * the error toast.
	  */
	 int adSeparator;
		
	 final int fixedCode = 4; 
	 
	 String spanishLink = "", otherLink = "", tutorialLink = "";
	 
	 // SISTEMA DE FICHEROS
	 String externalFilesDir, externalDir;
	 /**
	  * File name used both for deleting the old copy and as the DownloadManager destination name.
	  */
	 String iconsZipName = "iconos.zip";

	 // ACTUALIZACIÓN DE EFECTOS
	 String dropboxLink = "https://downloads.example/sh/iconos?dl=1";
		
	 // TUTORIAL
	 int titleTapCount = 0;
	
	 /**
	  * Parses assets/xml/ids.xml with a SAX reader whose handler is keyed by the package name,
	  * then copies out the ad units, separator, tutorial links and kit color. Any exception is
	  * logged and reported in a short toast, which leaves the fields at their defaults.
	  */
	 private void loadAdIds(){
		 
		AssetManager asset_manager = getBaseContext().getAssets();
			
		try {
			
			InputStream xml_stream = asset_manager.open("xml/ids.xml");
			SAXParserFactory parser_factory = SAXParserFactory.newInstance();
			SAXParser sax_parser = parser_factory.newSAXParser();
		    XMLReader xml_reader = sax_parser.getXMLReader();
		       
		    BannerConfigParser id_handler = new BannerConfigParser(getPackageName());
		    xml_reader.setContentHandler(id_handler);
		    xml_reader.parse( new InputSource( xml_stream ) );
			
		    String inter_id = id_handler.getInterId(),
		              banner_id = id_handler.getBannerId(),
		              spanish_link = id_handler.getTutorialEs(),
		              other_link = id_handler.getTutorialGeneric();
		              int ad_separator = id_handler.getSeparator();
		              kitColor = id_handler.getColor();
		              
		    // Maps the color name to a style, for example "rosa" gives kit_rosa; any unknown name
		    // falls back to kit_azul.
		    if(this.kitColor.compareTo("amarillo") == 0){
		    	themeStyle = R.style.kit_amarillo;
			}else if(this.kitColor.compareTo("rosa") == 0){
				themeStyle = R.style.kit_rosa;
			}else if(this.kitColor.compareTo("verde") == 0){
				themeStyle = R.style.kit_verde;
			}else if(this.kitColor.compareTo("verde_rojo") == 0){
				themeStyle = R.style.kit_verde_rojo;
			}else{
				themeStyle = R.style.kit_azul;
			}
		              
		    this.interAdUnitId = inter_id;
		    this.bannerAdUnitId = banner_id;
		    this.adSeparator = ad_separator;
		    
		    // Shows a warning but keeps going, so the ads are still configured with whatever
		    // values were read.
		    if(this.interAdUnitId == null || this.bannerAdUnitId.isEmpty() || this.adSeparator == 0){
		    	Toast.makeText(getBaseContext(), "Error no existe id para esta app", Toast.LENGTH_LONG).show();
		    }
		              
		    spanishLink = spanish_link;
		    otherLink = other_link;
		    xml_stream.close();              
		 }  catch (Exception e) {
		     e.printStackTrace();
		     Toast.makeText(getBaseContext(), "Error al cargar las ids de publicidad", Toast.LENGTH_SHORT).show();
		 }	
	 }
	 
	 /**
	  * Defaults when a key is missing: cookies not accepted, first run true, analytics enabled.
	  * onResume calls this again, so changes saved elsewhere are picked up.
	  */
	 public void loadPreferences(){

		SharedPreferences preferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

		this.cookiesAccepted = preferences.getBoolean("cookiesAceptada", false);
		firstRun = preferences.getBoolean("primeraEjecucion", true);
		this.analyticsEnabled = preferences.getBoolean("analitcasActivadas", true);
	 }
	 
	 /*
	  * Guarda las preferencias del usuario
	  */
	 public void savePreferences(){

		
		// commit() writes synchronously, so the values are on disk before onPause returns; the
		// "hora" key records the save time in milliseconds.
		SharedPreferences preferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);	
		SharedPreferences.Editor editor = preferences.edit();
		Calendar c = Calendar.getInstance();
		long milliseconds = c.getTimeInMillis();
		editor.putBoolean("cookiesAceptada", cookiesAccepted);
		editor.putBoolean("analitcasActivadas", this.analyticsEnabled);
		editor.putBoolean("primeraEjecucion", firstRun);
		editor.putLong("hora", milliseconds);
		editor.commit();
	 }
	 
		/**
		 * Borra los archivos contenidos en un directorio 
		 * @param dir Ruta al directorio a borrar
		 */
		public static void clearDirectory(File dir){
			
			// Deletes only the direct children. File.delete fails on a directory that is not
			// empty, so nested content can remain.
			if(dir.isDirectory()) {
		    	for (File child : dir.listFiles()){
		    		child.delete();
		    	}
		    }
		}
		
		/**
		 * Descomprime el archivo indicado en la ruta en la ruta indicada
		 * @param archivo Ruta al archivo a descomprimir
		 * @param aLocation Ruta de destino a utilizar para la descompresión
		 */
		 public static void unzip(String archivo, String aLocation) {

			    // Exceptions are caught and logged, not rethrown, so a corrupt archive can leave
			    // the destination partly extracted and the caller is not told.
			    try {

			      int size;
			      int BUFFER_SIZE = 8192;
			      byte[] buffer = new byte[BUFFER_SIZE];

			      String[] zipFiles = new String[2];
			      String unzipLocation = aLocation;
			      zipFiles[0] = archivo;
			      zipFiles[1] = unzipLocation;

			      // The trailing slash matters because each entry path is built by simple
			      // concatenation: "dir" plus "a.png" would give "dira.png".
			      if (!unzipLocation.endsWith("/")) {
			        unzipLocation += "/";
			      }

			      File f = new File(unzipLocation);

			      if (!f.isDirectory()) {
			        f.mkdirs();
			      }   
			    
			      ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFiles[0]), BUFFER_SIZE));
			      try {

			        // The separator is added so that a sibling such as "/data/iconsX" cannot pass
			        // the prefix test for "/data/icons".
			        String canonicalLocation = f.getCanonicalPath() + File.separator;

			        ZipEntry ze = null;
			        while ((ze = zin.getNextEntry()) != null) {
			          
			          String path = unzipLocation + ze.getName();
			          File unzipFile = new File(path);  

			          // se ignoran las entradas que quedarían fuera del directorio de destino
			          if (!unzipFile.getCanonicalPath().startsWith(canonicalLocation)) {
			            continue;
			          }
			          
			      	  if (ze.isDirectory()) {
			      		  
			            if(!unzipFile.isDirectory()) {
			              unzipFile.mkdirs();
			            }

			          } else {
			        	  
			              // validar la extistencia del path del archivo si no existe se crea
			              File parentFile = unzipFile.getParentFile();
			              if ((null != parentFile) && (!parentFile.isDirectory())){
			                  parentFile.mkdirs(); //<--por si hay varios directorios anidados
			              }  
 
			        	  // Opened with append false, so an existing file with the same name is
			        	  // overwritten.
			        	  FileOutputStream fout = new FileOutputStream(unzipFile, false);
			        	  BufferedOutputStream fileOutputStream = new BufferedOutputStream(fout, BUFFER_SIZE);
			            try {
			              while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
			            	  fileOutputStream.write(buffer, 0, size);
			              }

			              zin.closeEntry();
			            } finally {
			            	fileOutputStream.flush();
			             	fileOutputStream.close();
			            } 
			          } 
			        }

			      } finally {
			        zin.close();
			      }
			    } catch (Exception e) {
			      Log.e("Descomprimiendo", "Unzip exception", e);
			    }

			  }
		 
		/**
		 * Compares the installed versionCode with the one stored in preferences. On a mismatch it
		 * wipes the whole preferences file and then stores the new code. Example: stored 0 on a
		 * fresh install and installed 7, so the file is cleared and then 7 is written; the next
		 * launch sees 7 and keeps everything.
		 */
		private void checkVersionChange(){
			
		  SharedPreferences settings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	      SharedPreferences.Editor editor = settings.edit();
	      PackageInfo pInfo = null;
		  int verCode = 0;
	      
		  
	      try {
	    	  
			 pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

	         verCode = pInfo.versionCode;
	         
	      } catch (PackageManager.NameNotFoundException e) {
	         e.printStackTrace();
	      }

	      if(verCode != settings.getInt("verCode", 0)){
	    	  SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
			  // This clear is committed before editor.commit(), so the verCode put on the earlier
			  // editor survives the wipe.
			  prefs.edit().clear().commit();
			  editor.putInt("verCode", verCode);
			  editor.commit();
	      }		
	 }
	 
	 /**
	  * Looks the attribute up in the selected kit style rather than in the current theme's own
	  * values; getResourceId returns 0 when the style does not define it.
	  */
	 @Override
	 public int resolveThemeAttribute(int attr) {
		  TypedArray typedArray = getTheme().obtainStyledAttributes(themeStyle, new int[]{ attr });
		  int attributeResourceId = typedArray.getResourceId(0, 0);
		  typedArray.recycle();
		  return attributeResourceId;
	 }
	 
	 /**
	  * getIdentifier returns 0 when no raw resource named "cancion" exists. musicResId is stored
	  * as a side effect, and onCreate then passes it to MediaPlayer.create.
	  */
	 private boolean hasMusicResource(){	 
		 
		 musicResId = getResources().getIdentifier(getPackageName() + ":raw/cancion", null, null);
		 
		 return musicResId != 0;
	 }
	 
	 @Override
	 public void stopMusic(){
		 
		 if(musicPlayer != null){
			 musicPlayer.stop();
		 }
	 }
	 
	 /**
	  * Pops from the oldest entry inclusive, which empties the whole back stack before the caller
	  * pushes a new fragment.
	  */
	 final void popBackStack(){
		 FragmentManager fm = this.getFragmentManager();
		 if (fm.getBackStackEntryCount() > 0) {
			 FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
			 fm.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		 }
		 System.gc();
	 }


	private void shareApp(){
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT,"Descarga esta APP creo que te gustara." + "  https://play.google.com/store/apps/details?id="+appPackage);
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
	}
	
	/**
	 * Stores the gallery position under "posicion_<category>", for example "posicion_450".
	 * openEditor reads the same key to reopen the gallery at that spot.
	 */
	@Override
	public void setSize(int posicion, int categoria) {
	
		SharedPreferences preferences = getSharedPreferences("MisPreferencias",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt("posicion_" + Integer.toString(categoria), posicion);
		editor.commit();
	}
	
	private void openTutorial(){
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(tutorialLink));
		startActivity(intent);
	}
	
	/**
	 * Must run after loadAdIds, because the tutorial link choice reads spanishLink and otherLink.
	 * It also sets appPackage, which shareApp and rateApp build their store URL from.
	 */
	private Bundle buildArguments(){
		
		Resources resources = getResources();
		
		dropboxLink = resources.getString(R.string.LINK_DROPBOX);
		// OBTENEMOS EL PAQUETE DE LA APLICACION
		appPackage = getApplicationContext().getPackageName();
		
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			externalFilesDir= getExternalFilesDir(null).getPath(); 
		}else{
			// A null directory reaches the fragments through EXTERNAL_FILES_DIR, and onCreate then
			// skips the icon download.
			externalFilesDir = null;
			Toast.makeText(getApplicationContext(), getString(R.string.errorSD), Toast.LENGTH_LONG).show();
		}
		
		arguments = new Bundle();
	    arguments.putBoolean("PUBLICIDAD_ACTIVADA", adsEnabled);
	    arguments.putString("PACKAGE_NAME", appPackage);
	    arguments.putString("EXTERNAL_FILES_DIR", externalFilesDir);
	    arguments.putString("LINK_MARKETTODASAPPS", resources
				.getString(R.string.LINK_MARKETTODASAPPS));
	    
		String lang_code = MediaUtils.getLanguageCode(this);
		
		// "NO TIENE" marks a missing link. A language code starting with "ES" prefers the Spanish
		// link and falls back to the generic one, and every other language does the reverse. If
		// both links are "NO TIENE", tutorialLink keeps its empty initial value.
		if(lang_code.startsWith("ES")){
			if(this.spanishLink.compareTo("NO TIENE") != 0){
				tutorialLink = spanishLink;
			}else if(this.otherLink.compareTo("NO TIENE") != 0){
				tutorialLink = otherLink;
			}
		}else if(!lang_code.startsWith("ES")){
			if(this.otherLink.compareTo("NO TIENE") != 0){
				tutorialLink = otherLink;
			}else if(this.spanishLink.compareTo("NO TIENE") != 0){
				tutorialLink = spanishLink;
			}
		}
		
		arguments.putString("LINKTUTORIAL", tutorialLink);
		
		return arguments;
	}
	 
	 /**
	  * Looks up the fragment whose tag equals the name of the top back-stack entry, which works
	  * because every transaction here uses the same string for both. It forwards the back press
	  * only if that fragment implements BackHandler.
	  */
	 private void notifyFragmentBack(){
		 
		 List<Fragment> list = new ArrayList<>();

		 String tag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();

		 Fragment f = getFragmentManager().findFragmentByTag(tag);
		 list.add(f);
		 
		 for(Fragment fragment: list){
			 
			  if( fragment != null && fragment instanceof BackHandler){
				  ((BackHandler)fragment).onBackPressed();
			  }
		 }
	 }
	 
	 /**
	  * Click handler for the layout buttons; each id is tested in its own if, so at most the
	  * branch matching the view runs.
	  */
	 public void botonPulsado(View view){

		final int viewId = view.getId();

		if(viewId == R.id.titulo){
			titleTapCount++;

			// Fifteen consecutive taps on the title open the hidden menu and restart the count; a
			// tap on any other button before then resets it to 0.
			if(titleTapCount == 15) {
				titleTapCount = 0;
				adManager.showHiddenMenu();
			}
		}

		if(viewId != R.id.titulo){
			titleTapCount = 0;
		}
		
		if(viewId == R.id.botonTutorial){
			openTutorial();
		}
		
		if(viewId == R.id.boton_recomendarApp){			
			shareApp();
		}

		if(viewId == R.id.botonFaceboock){
			Intent intent = new Intent(Intent.ACTION_VIEW);
		 	intent.setData(Uri.parse(getString(R.string.LINK_FACEBOOCK)));
		 	startActivity(intent);
		 }
		
		if(viewId == R.id.botonInstagram){
		 	  Intent intent = new Intent(Intent.ACTION_VIEW);	
		 	  intent.setData(Uri.parse(getString(R.string.link_instagram)));          
		 	  startActivity(intent);
	     }
		
			if(viewId == R.id.botonTwitter){
		 	  Intent intent = new Intent(Intent.ACTION_VIEW);	
		 	  intent.setData(Uri.parse(getString(R.string.link_twitter)));          
		 	  startActivity(intent);
	     }

		// Clears the stack first so that the menu becomes the only entry.
		if(viewId == R.id.botonStart){
			popBackStack();
			openMenu(true);
		}
		
		if(viewId == R.id.votarAplicacion){
			rateApp();
		}
	 }

	
	@Override
	public void refresh() {
		
		adManager.showInterstitial();
	}
	
	 public void playMusic(){
		 
		 if(musicPlayer != null){
			 musicPlayer.start();
		 }
	 }
	 
	 /**
	  * Lanza una actividad que abre la ficha de la aplicación en Google Play
	  */
	 public void rateApp() {
		 
		 Intent i = new Intent(Intent.ACTION_VIEW);
		 i.setData(Uri.parse("https://play.google.com/store/apps/details?id="
					+ appPackage));
		 startActivity(i);
	 }
	 
	 /**
	  * Muestra un Cuadro de Diálogo con los términos del uso de
	  * cookies y logs solicitando aceptarlos
	  */
	 public void showCookiesDialog(){
		 AlertDialog.Builder alert = new AlertDialog.Builder(this);

		 alert.setTitle(getString(R.string.tituloCookies));
		 alert.setMessage(getString(R.string.mensajeCookies));
		 alert.setCancelable(false);
		 alert.setPositiveButton(
				 getString(R.string.acepto),
				 new CookiesAcceptListener(this));

		 alert.setNegativeButton(
				 getString(R.string.salir),
				 new CookiesExitListener(this));
		 alert.show();
	 }
	 
	 /**
	  * Cierra la aplicación
	  */
	 public void closeApp(){
		 finish();
	 }
	 
	 /**
	  * Routes by category range: 0–99 to the postcards gallery, 400–499 to text, 500–599 to poems,
	  * 800–899 to the editor and 900–999 to the user's cards; any other id does nothing. Example:
	  * category 450 with a stored "posicion_450" of 3 opens the text fragment at position 3. The
	  * arguments parameter shadows the shared field.
	  */
	 @Override
	 public void openEditor(int category_id, android.os.Bundle arguments, boolean specialButtons){
		
		// Music stops before any gallery opens, even when the category matches no range.
		stopMusic();
		 
		/**
		 * Obtenemos la posición previamente seleccionada o la primera si es la primera vez que se 
		 * ejecuta
		 */
		SharedPreferences preferences = getSharedPreferences("MisPreferencias",
				Context.MODE_PRIVATE);
		 
		int posicionGallery = preferences.getInt("posicion_" + Integer.toString(category_id), 0);

		if(category_id >= 0
				&& category_id < 100){
			arguments.putInt("posicion", posicionGallery);
			arguments.putInt("categoria", category_id);
			arguments.putBoolean("botoneraEspecial", specialButtons);
			postalesFragment.setArguments(arguments);
			popBackStack();
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
	        transaction.replace(android.R.id.content, postalesFragment, "FragmentPostales");
	        transaction.addToBackStack("FragmentPostales");
	        transaction.commit();
	        
		}else  if(category_id >= 400
				&& category_id < 500){
			arguments.putInt("posicion", posicionGallery);
			arguments.putInt("categoria", category_id);
			arguments.putBoolean("botoneraEspecial", specialButtons);
			postalesTextoFragment.setArguments(arguments);
			popBackStack();
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
	        transaction.replace(android.R.id.content, postalesTextoFragment, "FragmentPostalesTexto");
	        transaction.addToBackStack("FragmentPostalesTexto");
	        transaction.commit();
		}else if(category_id >= 500 
				&& category_id < 600){
			arguments.putInt("posicion", posicionGallery);
			arguments.putInt("categoria", category_id);
			arguments.putBoolean("botoneraEspecial", specialButtons);
			postalesAutoFragment.setArguments(arguments);
			popBackStack();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
	        transaction.replace(android.R.id.content, postalesAutoFragment, "FragmentPostalesAuto");
	        transaction.addToBackStack("FragmentPostalesAuto");
	        transaction.commit();
		}else if (category_id >= 800
				&& category_id < 900){
			arguments.putInt("posicion", posicionGallery);
			arguments.putInt("categoria", category_id);
			arguments.putBoolean("botoneraEspecial", specialButtons);
			postalesTumisFragment.setArguments(arguments);
			popBackStack();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(android.R.id.content, postalesTumisFragment, "FragmentPostales_tumis");
			transaction.addToBackStack("FragmentPostales_tumis");
			transaction.commit();
		}else if(category_id >= 900
				&& category_id < 1000){
			arguments.putInt("posicion", posicionGallery);
			arguments.putInt("categoria", category_id);
			arguments.putBoolean("botoneraEspecial", specialButtons);
			tusPostalesFragment.setArguments(arguments);
			popBackStack();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(android.R.id.content, tusPostalesFragment, "FragmentTusPostales");
			transaction.addToBackStack("FragmentTusPostales");
			transaction.commit();
		}
	 }
	 
	 /**
	  * A new MenuFragment replaces the static one each time, and it receives the shared arguments
	  * Bundle.
	  */
	 void showMenu(boolean useAnimation) {
		 
		menuFragment = new MenuFragment();
		menuFragment.setArguments(arguments);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(android.R.id.content, menuFragment, "FragmentMenu");
		transaction.addToBackStack("FragmentMenu");
		transaction.commit();
		}
	
	public void unzipFile(File zipFile, File destinationFolder) {
	  
	   unzip(zipFile.getPath(), destinationFolder.getPath());
	}
		
	/**
	 * Registers a fresh completion receiver, deletes any earlier copy, then queues a hidden
	 * download. The destination is always the app's external files root under fileName, so
	 * targetDir only matters for the delete check; onCreate passes that same root.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void downloadFile(final String downloadURL, final String targetDir,
								final String fileName, final boolean alwaysWifi){
	
		if (downloadURL != null) {

			// Broadcast receiver where we are going to receive the intent when the download is complete
			IntentFilter downloadCompleteIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			downloadReceiver = new DailyUpdateReceiver(this);
			registerReceiver(downloadReceiver, downloadCompleteIntentFilter);

			// Remove the file if it was already downloaded
			File file = new File(targetDir, fileName);

			boolean fileDeleted = false;

			if (file.exists()) {
				fileDeleted = file.delete();
			}

			// If an old copy exists and cannot be deleted, nothing is queued.
			if (fileDeleted == true || !file.exists()) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadURL));

					// With alwaysWifi the request is limited to Wi-Fi; otherwise DownloadManager
					// may use any network.
					if(alwaysWifi){
						request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
					}
					request.setVisibleInDownloadsUi(false);
					request.setDestinationInExternalFilesDir(this,
							null, fileName);
			
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
					}
			
					DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					manager.enqueue(request);
				}
			}
		}
	}
	 
	@Override
	public void addPanel(RelativeLayout panel) {
		adManager.loadBanner(panel, R.id.adview);
	}

	@Override
	public void removePanel(RelativeLayout panel) {
		adManager.unloadBanner(panel);
	}

	@Override
	public void openMenu(boolean skipAnimation) {
		
		MainActivity.this.showMenu(!skipAnimation);
	}
	
	/**
	 * Indica si ha pasado un día desde la última actualización de los efectos
	 */
	public boolean isUpdateDue() {
		
		boolean result;		
		SharedPreferences preferences = getSharedPreferences("MisPreferencias",
				Context.MODE_PRIVATE);
		
		Calendar instance = Calendar.getInstance();
						
		int storedDate = preferences.getInt("fechaActualizacion", 1);
		int actualDate = instance.get(Calendar.DAY_OF_YEAR);
		
		if(actualDate - storedDate != 0){
			result = true;
		}else{
			result = false;
		}
		
		return result;
	}
	
	
	/**
	 * Saves preferences, then acts on the name of the top back-stack entry. Gallery screens return
	 * to the menu, the menu returns to the cover, and the cover and the editor ask for
	 * confirmation before exiting or discarding. Any other name does nothing.
	 */
	@Override
	public void hide() {		
		savePreferences();	    
	    String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
			  
		if (tag.compareTo("FragmentPostales")==0) {
			popBackStack();
			openMenu(true);
			System.gc();
		}
			  
		if (tag.compareTo("FragmentPostalesTexto")==0) {
			popBackStack();
			openMenu(true);
			System.gc();
		}
			  
		if (tag.compareTo("FragmentTusPostales")==0) {
			popBackStack();
			openMenu(true);
			System.gc();
		}
		  
		if (tag.compareTo("FragmentPostalesAuto")==0) {
			popBackStack();
			openMenu(true);
			System.gc();
		}
		  
		// Builds a new cover through newInstance with the shared arguments instead of reusing the
		// static portadaFragment.
		if (tag.compareTo("FragmentMenu")==0) {
			popBackStack();
		      	
			FragmentTransaction transaction = getFragmentManager().beginTransaction();

			transaction.replace(android.R.id.content, PortadaFragment.newInstance(arguments), "FragmentPortada");
			transaction.addToBackStack("FragmentPortada");
			transaction.commit();
			System.gc();
		}
		  
		// The negative button has a null listener, so choosing "no" only dismisses the dialog.
		if(tag.compareTo("FragmentPortada") == 0){
			final AlertDialog.Builder alert = new AlertDialog.Builder(
			      MainActivity.this);

			  // Título del mensaje emergente
			  alert.setTitle(getString(R.string.confirmar));

			  // Mensaje del mensaje emergente
			  alert.setMessage(getString(R.string.mensajesalida));
			  // Botón de Aceptar
			  alert.setPositiveButton(getString(R.string.si),
			      new ExitConfirmListener(MainActivity.this));

			  // Botón para Cancelar
			  alert.setNegativeButton(getString(R.string.no), null);
			  alert.show();
		}
		  
		if(tag.compareTo("FragmentPostales_tumis") == 0){
			final AlertDialog.Builder alert = new AlertDialog.Builder(
				      MainActivity.this);
				  // Título del mensaje emergente
				  alert.setTitle(getString(R.string.confirmar));

				  // Mensaje del mensaje emergente
				  alert.setMessage(getString(R.string.mensajesalida2));
				  // Botón de Aceptar
				  alert.setPositiveButton(getString(R.string.si),
				      new DiscardCardConfirmListener(MainActivity.this));

				  // Botón para Cancelar
				  alert.setNegativeButton(getString(R.string.no), null);
				  alert.show();
		  }
	}
		
	// --------------------OBLIGATORIO------------------------------//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Order matters here: the version check may clear preferences before they are read, and
		// the ids must be loaded before AdManager gets adSeparator. buildArguments sets appPackage
		// and the tutorial link used by later button handlers.
		checkVersionChange();
		loadAdIds();
		adManager = new AdManager(this, this, adSeparator);
		arguments = buildArguments();
		loadPreferences();
		
		setTheme(themeStyle);
		
		adManager.setAdsEnabled(adsEnabled);
		adManager.setAdUnits(bannerAdUnitId, interAdUnitId);
		
		setContentView(R.layout.activity_main);

		externalDir  = externalFilesDir;
		fragmentManager = getFragmentManager();
		
		// Comprobamos si ha pasado un día desde la última actualización
		if(isUpdateDue() && externalDir != null){
			downloadFile(dropboxLink, externalDir, iconsZipName, !firstRun);
		}

		// The cover, the cookies dialog and the interstitial load only on a fresh start; after
		// recreation the fragment manager restores its own stack.
		if (savedInstanceState == null) {
			portadaFragment.setArguments(arguments);

			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(android.R.id.content, portadaFragment, "FragmentPortada");
			transaction.addToBackStack("FragmentPortada");
			transaction.commit();

			if (!cookiesAccepted) {
				showCookiesDialog();
			}
			adManager.loadInterstitial();
		}
		
		 if (savedInstanceState != null) {
			 musicLaunched = savedInstanceState.getBoolean("musicaLanzada",
					 false);
		 }
		 
		 // The player is created and started only when the song resource exists and music has not
		 // already been launched for this activity's saved state.
		 if(hasMusicResource()){
	     		   
			 if (!musicLaunched) {
				 musicPlayer = MediaPlayer.create(this, musicResId);
				 musicPlayer.setLooping(true);
				 playMusic();
				 musicLaunched = true;
				 if (savedInstanceState != null) {
					 savedInstanceState.putBoolean("musicaLanzada",
							 musicLaunched);
				 }			
			 }
		 }
		adManager.onCreate();
	}

	@Override
	public void onStart() {	
		
		super.onStart();
		adManager.onRestart();
	}
	
	/**
	 * unregisterReceiver throws when the receiver was never registered or is null, which happens
	 * when no download was requested, so that exception is swallowed.
	 */
	@Override
	public void onPause() {
		try{
		  unregisterReceiver(downloadReceiver);
		}catch(Exception e){
		}
		
		// Music stops on pause, but onResume does not restart it.
		if(hasMusicResource()){
			stopMusic();
		}		
		savePreferences();		
		adManager.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadPreferences();
		adManager.onResume();
	}
	
	
	/**
	 * super is not called, so the default finish-on-back never runs; all back handling goes
	 * through the top fragment's BackHandler.
	 */
	@Override
	public void onBackPressed() {
		notifyFragmentBack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes 1, 2 and 4 show an interstitial when the launched activity returns; other
		// codes and the result data are ignored.
		if(requestCode == 1){
			adManager.showInterstitial();
		}

		if(requestCode == 2){
			adManager.showInterstitial();
		}

		if(requestCode == 4){
			adManager.showInterstitial();
		}
	}

	@Override
	public void onDestroy() {
		adManager.destroy();
		// A recreated activity makes its own player, so this one is released here.
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		super.onDestroy();
	}
	
	@Override
	public void onStop() {		
		// Stops the music again here as well as in onPause, before stopping the ads.
		adManager.onStop();
		if(hasMusicResource()){
			stopMusic();
		}
		super.onStop();
	}
}
