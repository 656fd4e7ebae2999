/*
 * Provides stateless Android helpers for a phrase and postcard app. They render a view into a
 * bitmap, map the device locale to a two-letter language tag, and read phrase blocks from a raw
 * text resource. They also copy images into a subfolder of the public Pictures directory and
 * announce the copies to the media scanner, and they launch chooser intents to share or open files
 * and text. The copy methods return the destination file whether or not the write succeeded. Every
 * method that starts a chooser casts its Context to Activity, so callers must pass an Activity.
 */
package com.elrador.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.sade.frasesamorxl.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class MediaUtils {
	
	//View -> Bitmap 
	public static Bitmap captureView(View view ) {
		int h = view.getHeight();
		Bitmap bm = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(bm);
	    view.draw(c);
	    return bm;
	}
    
	/**
	 * Returns "ES" for a language starting with "es" or ending in "ES", "PT" for "pt" and "EN" for
	 * everything else. For example, a French locale "fr" falls through every branch and keeps the
	 * default "EN".
	 */
	public static String getLanguageCode(Context ctx) {
		String idioma = "EN";
    	Configuration config = ctx.getResources().getConfiguration();
    	Locale loc = config.locale;
    	if(loc.getLanguage().startsWith("es") || loc.getLanguage().endsWith("ES")) {
         	idioma="ES";
         } else if(loc.getLanguage().startsWith("en")) {
         	idioma="EN";
         } else if(loc.getLanguage().startsWith("pt")) {
         	idioma="PT";
         }
    	return idioma;
    }
	
	/**
	 * Turns a raw text resource into a list of phrases. Each line not starting with "/" is
	 * appended to the current phrase with a trailing newline, and a "/" line closes the phrase and
	 * adds it. For example, the lines a, b, /, c, / give ["a\nb\n", "c\n"]. Text after the last
	 * "/" line is not added. On an IOException the phrases collected so far are returned.
	 */
	private ArrayList<String> readLinesFromRaw(Context ctx, String asset) {
    	ArrayList<String> mListaFrases = new ArrayList<String>();
    	try {
    		// Drops a four-character extension and lowercases the name, so "Frases.txt" is looked
    		// up as the raw resource "frases" in the app's own package.
    		asset = asset.substring(0,asset.length()-4).toLowerCase();
    		InputStream in_s = ctx.getResources().openRawResource(ctx.getResources().getIdentifier(ctx.getPackageName()+":raw/"+asset, null, null));
    		InputStreamReader reader = new InputStreamReader(in_s, "UTF-8");  
		    BufferedReader isr = new BufferedReader(reader);  
		    String frase="";
			// The first line is read before the do-while, so the loop body always runs at least
			// once.
			String linea = isr.readLine();
			do {  
				if(!linea.startsWith("/")) {
					frase=frase.concat(linea).concat("\n");
				} else if(linea.startsWith("/")) {
					mListaFrases.add(frase);
					frase="";
				}
	        	linea = isr.readLine();
	        } while (linea != null );
			reader.close();
       		in_s.close();
       		isr.close();
    	} catch (IOException e) { e.printStackTrace();  }	 
    	return mListaFrases;
	}
	
	public ArrayList<String> readLines(Context ctx, String asset) {
    	ArrayList<String> linesList = readLinesFromRaw(ctx, asset);
    	return linesList;
	}
	
	/**
	 * Copies a raw resource's bytes to outputImg, or, when that is null, to a file named after the
	 * resource entry with ".jpg" added, inside the app-named folder under Pictures. mkdirs makes
	 * sure the folder exists first. The whole stream goes through one buffer sized by available()
	 * and filled by a single read.
	 */
	public File saveRawImage(boolean showToast, Context ctx, int resource, File outputImg) {
    	OutputStream fos;
        File dir = new File(Environment.getExternalStoragePublicDirectory(
		        Environment.DIRECTORY_PICTURES
		), ctx.getString(R.string.app_name));
        dir.mkdirs();
        if(outputImg==null) outputImg = new File(dir, ctx.getResources().getResourceEntryName(resource)+".jpg");
        InputStream is = ctx.getResources().openRawResource(resource);
       	try {
       		fos = new FileOutputStream(outputImg);
       		byte[] buffer = new byte[is.available()];
       		is.read(buffer);
       		fos.write(buffer);
       		is.close();
       		fos.close();
       		// Only a file written in full is reported as saved.
       		if(showToast) Toast.makeText(ctx, "Imagen guardada en SD", Toast.LENGTH_LONG).show();
       	} catch (FileNotFoundException e) { Log.e("ERROR", "No a sido posible acceder al archivo" + e.toString());
       	} catch (IOException e) { Log.e("ERROR", "No ha sido posible ercribir el archivo" + e.toString()); }
       	// The scan broadcast is sent after the try block, whether the copy succeeded or not, so
       	// the media library is asked to index the path either way.
       	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(outputImg);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
        return outputImg;
    }
	
	/**
	 * Copies the file at rawImgString byte for byte. The destination is destImgString when it is
	 * given. Otherwise the source's name is reused in the app's Pictures folder, so "/x/y/pic.png"
	 * with a null destination becomes Pictures/<app folder>/pic.png.
	 */
	public File copyImageFile(boolean showToast, Context ctx, String destImgString, String rawImgString) {
    	InputStream is;
    	OutputStream fos;
        File dir = new File(Environment.getExternalStoragePublicDirectory(
		        Environment.DIRECTORY_PICTURES
		), ctx.getString(R.string.app_name));
        dir.mkdirs();
        File rawImg = new File(rawImgString);
        File outputImg = null;
        if(destImgString!=null) outputImg = new File(destImgString);
        if(outputImg==null) outputImg = new File(dir, rawImg.getName());
        try {
       		is = new FileInputStream(rawImg);
       		fos = new FileOutputStream(outputImg);
       		byte[] buffer = new byte[is.available()];
       		is.read(buffer);
       		fos.write(buffer);
       		is.close();
       		fos.close();
       		// Only a file written in full is reported as saved.
       		if(showToast) Toast.makeText(ctx, "Imagen guardada en SD", Toast.LENGTH_LONG).show();
       	} catch (FileNotFoundException e) { Log.e("ERROR", "No a sido posible acceder al archivo" + e.toString());
       	} catch (IOException e) { Log.e("ERROR", "No ha sido posible ercribir el archivo" + e.toString()); }
       	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(outputImg);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
        return outputImg;
	}
	
	/**
	 * Shares a file through a chooser, using the MIME type looked up from the text after the last
	 * dot. For example, "card.jpg" gives "jpg", which maps to image/jpeg. A name without a dot
	 * yields index -1 + 1 = 0, so the whole name is treated as the extension. The request code is
	 * 1.
	 */
	public void shareFile(Context ctx, String fullPath) {   
		File shareImg = new File(fullPath);
		if(shareImg!=null) {
			Intent share = new Intent(Intent.ACTION_SEND);
			Uri uri = Uri.fromFile(shareImg);
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(shareImg.getName().substring(shareImg.getName().lastIndexOf(".")+1));
			share.setType(mimeType);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			((Activity) ctx).startActivityForResult(Intent.createChooser(share, ctx.getString(R.string.app_name)), 1);
		}
	}
	
	/**
	 * Any path not starting with "/" counts as relative.
	 */
	public boolean isRelativePath(String route) {
		if(route.startsWith("/")) return false;
		else return true;
	}
	
	/**
	 * Returns the names of the ".ttf" files in the "fuentes" assets folder. The list is empty when
	 * there are none, and the method returns null when listing throws IOException.
	 */
	public ArrayList<String> listFontAssets(Context ctx) {
		ArrayList<String> result = new ArrayList<String>();
		try {
			String[] files = ctx.getResources().getAssets().list("fuentes");
			int fileLength = files.length;
			if(fileLength>0) {
				for(int i=0;i<fileLength;i++) {
					if(files[i].endsWith(".ttf")) result.add(files[i]);
				}
			}
		} catch (IOException e) { result = null; }
		return result;
	}
	
	/**
	 * Offers the file to apps that accept ACTION_ATTACH_DATA. It always declares image/jpeg,
	 * whatever the extension, and uses request code 2.
	 */
	public void openImageWith(Context ctx, String fullPath) {
		File file = new File (fullPath);
		Intent local = new Intent();
		local.setAction(android.content.Intent.ACTION_ATTACH_DATA);
		local.addCategory(Intent.CATEGORY_DEFAULT);
		local.setDataAndType(Uri.fromFile(file),"image/jpeg");
		local.putExtra("mimeType", "image/jpeg");
		((Activity) ctx).startActivityForResult(Intent.createChooser(local, ctx.getString(R.string.app_name)), 2);
	}
	
	/**
	 * Shares plain text through a chooser with request code 4.
	 */
	public void shareText(Context ctx, String text) {
		Intent local = new Intent();
		local.setAction(android.content.Intent.ACTION_SEND);
		local.setType("text/plain");
		local.putExtra(Intent.EXTRA_TEXT, text);
		((Activity) ctx).startActivityForResult(Intent.createChooser(local, ctx.getString(R.string.app_name)), 4);
	}
	
}
