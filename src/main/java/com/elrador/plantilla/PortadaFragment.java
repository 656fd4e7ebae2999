/*
 * Builds a cover screen showing a strip of promotional images read from the publinterna folder
 * under an external files path passed in the arguments. onCreate reads the arguments and creates
 * the photo list; onCreateView loads, filters and orders the files, then adds one image per file
 * whose taps go to PhotoClickListener. The photo list is static, so every instance shares it, and
 * onDetach sets it to null. Back presses are passed to the host through PortadaCallbacks.
 */
package com.elrador.plantilla;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sade.frasesamorxl.R;
import com.elrador.utils.BackHandler;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PortadaFragment extends BackHandler {

    /**
     * Created in onCreate, emptied in loadPhotos and set to null in onDetach, so it can only be
     * used between onCreate and onDetach.
     */
    public static ArrayList<File> photos;
    /**
     * Filled in onCreate from the arguments; tutorialLink starts empty and is then replaced by the
     * argument value.
     */
    String packageName, externalFilesDir, marketLink, tutorialLink = "";
    LinearLayout adsLayout;
    /**
     * Size of the filtered list, set at the end of loadPhotos and used as the bound of the image
     * loop in onCreateView.
     */
    private int photoCount = 0;
    private PortadaCallbacks callbacks;

    /**
     * onCreate reads PACKAGE_NAME, EXTERNAL_FILES_DIR, LINK_MARKETTODASAPPS and LINKTUTORIAL from
     * the arguments, so callers are expected to pass a bundle holding them.
     */
    public static PortadaFragment newInstance(Bundle enviado) {
        PortadaFragment fragment = new PortadaFragment();
        if (enviado != null)
            fragment.setArguments(enviado);
        return fragment;
    }

    /**
     * Featured means the EXIF user comment is exactly "1"; a missing comment counts as "0", so not
     * featured.
     */
    private Boolean isFeatured(File photo) throws IOException {
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        String comment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
        if (comment == null)
            comment = "0";
        if (comment.compareTo("1") == 0)
            return true;
        return false;
    }

    public void loadPhotos() {
        // A reattached cover builds its view again without onCreate, so the list starts empty here.
        photos.clear();
        String entradaFotos = externalFilesDir + "/publinterna";
        File directorioFotos = new File(entradaFotos);
        // When the folder does not exist the list stays empty and photoCount ends at 0.
        if (directorioFotos.isDirectory()) {
            File[] archivos = directorioFotos.listFiles();
            for (int f = 0; f < archivos.length; f++) {
                try {
                    // Keeps only files that yield a store link and whose identifier differs from
                    // packageName, so this app's own entry is not shown; a file whose EXIF cannot
                    // be read is skipped.
                    if (getStoreLink(archivos[f]) != null)
                        if (getAppIdentifier(archivos[f]).compareTo(packageName) != 0)
                            photos.add(archivos[f]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Sorting only moves entries, so the count taken next matches the filtered size.
        sortPhotos();
        photoCount = photos.size();
    }

    /**
     * Returns make plus model, or "developer" when the model is "developer", the same id that
     * getStoreLink puts in its link.
     */
    private String getAppIdentifier(File photo) throws IOException {
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        String id = null;
        String modelo = exif.getAttribute(ExifInterface.TAG_MODEL);
        String fabricante = exif.getAttribute(ExifInterface.TAG_MAKE);
        if (modelo != null && fabricante != null)
            id = fabricante + modelo;
        if (modelo.compareTo("developer") == 0)
            id = "developer";
        return id;
    }

    /**
     * Example: make "com.x" and model ".y" give the store details page for com.x.y; a "developer"
     * model returns marketLink instead, even without a make.
     */
    private String getStoreLink(File photo) throws IOException {
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        String link = null;
        String modelo = exif.getAttribute(ExifInterface.TAG_MODEL);
        String fabricante = exif.getAttribute(ExifInterface.TAG_MAKE);
        if (modelo != null && fabricante != null)
            link = "https://play.google.com/store/apps/details?id=" + fabricante + modelo;
        if (modelo != null && modelo.compareTo("developer") == 0)
            link = marketLink;
        return link;
    }

    /**
     * Returns the raw EXIF date text, or null when the tag is absent; sortPhotos parses only its
     * leading "yyyy:MM:dd" part.
     */
    private String getDateTaken(File photo) throws IOException {
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        return exif.getAttribute(ExifInterface.TAG_DATETIME);
    }

    /**
     * A null address is ignored, which is how taps on photos without a usable link end.
     */
    void openUrl(String direccion) {
        if (direccion != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(direccion));
            startActivity(intent);
        }
    }

    public void sortPhotos() {
        Random r = new Random();
        // Shuffling first gives the photos that are not moved forward a new random order on each
        // load.
        Collections.shuffle(photos, r);
        // Length of the campaign window in days, read from an integer resource.
        int diasC = getResources().getInteger(R.integer.diasDeCampana);
        // Las fotos de campaña reciente y las destacadas pasan al principio
        for (int k = 0; k < photos.size(); k++) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd", Locale.US);
                Calendar today = Calendar.getInstance();
                String dateTaken = getDateTaken(photos.get(k));
                if (dateTaken != null) {
                    Date date = formatter.parse(dateTaken);
                    Calendar photoDate = Calendar.getInstance();
                    photoDate.setTime(date);
                    // Days of year are subtracted without the year: a photo dated day 100 with
                    // today day 95 gives 5, which counts as a recent campaign when 0 <= 5 < diasC;
                    // earlier dates give negative values and are not moved.
                    int diasVig = (photoDate.get(Calendar.DAY_OF_YEAR)) - today.get(Calendar.DAY_OF_YEAR);
                    if (diasVig < diasC && diasVig >= 0) {
                        // Adding at index 0 shifts the entry at k to k + 1, so that index is the
                        // duplicate to remove.
                        photos.add(0, photos.get(k));
                        photos.remove(k + 1);
                    }
                }
                // Featured photos move to index 0 the same way, whether or not the date check
                // moved them.
                if (isFeatured(photos.get(k))) {
                    photos.add(0, photos.get(k));
                    photos.remove(k + 1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String getAppVersion() {
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to "0" when the package lookup fails, so the label reads "V. 0".
        return info != null ? info.versionName : "0";
    }

    @Override
    public void onBackPressed() {
        // callbacks is set in onAttach and cleared in onDetach.
        callbacks.hide();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface only causes a log entry, and callbacks
            // stays null.
            callbacks = (PortadaCallbacks) activity;
        } catch (ClassCastException e) {
            Log.e("FragmentPortada", "El Activity debe implementar la interfaz lanzaInter");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle recibido = getArguments();
        packageName = recibido.getString("PACKAGE_NAME");
        externalFilesDir = getArguments().getString("EXTERNAL_FILES_DIR");
        marketLink = recibido.getString("LINK_MARKETTODASAPPS");
        // Each created instance replaces the shared static list with a new one.
        photos = new ArrayList<File>();
        tutorialLink = recibido.getString("LINKTUTORIAL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_portada, container, false);
        // Runs before the loop below, which reads the list and photoCount that it sets.
        loadPhotos();
        TextView vnombre = (TextView) v.findViewById(R.id.nombreversion);
        vnombre.setText("V. " + getAppVersion());
        ImageView botonTwitter = (ImageView) v.findViewById(R.id.botonTwitter);
        // The text "NO TIENE" in a link resource hides the matching button.
        if (getString(R.string.link_twitter).compareTo("NO TIENE") == 0)
            botonTwitter.setVisibility(View.GONE);
        ImageView botonInstagram = (ImageView) v.findViewById(R.id.botonInstagram);
        if (getString(R.string.link_instagram).compareTo("NO TIENE") == 0)
            botonInstagram.setVisibility(View.GONE);
        ImageView botonTutorial = (ImageView) v.findViewById(R.id.botonTutorial);
        // An empty tutorial link hides the tutorial button.
        if (tutorialLink.isEmpty())
            botonTutorial.setVisibility(View.GONE);
        adsLayout = (LinearLayout) v.findViewById(R.id.layoutADs);
        adsLayout.setPadding(5, 5, 5, 5);
        if (photoCount != 0)
            for (int i = 0; i < photoCount; i++) {
                File pic = photos.get(i);
                if (pic != null) {
                    ImageView iview = new ImageView(getActivity());
                    iview.setAdjustViewBounds(true);
                    iview.setPadding(10, 5, 10, 5);
                    // decodeFile returns null for a file it cannot decode; the view then shows no
                    // image but stays clickable.
                    iview.setImageBitmap(BitmapFactory.decodeFile(pic.getPath()));
                    // Weight 1 with match_parent size makes the images share the strip's space
                    // equally.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    iview.setLayoutParams(layoutParams);
                    adsLayout.addView(iview);
                    // The file is stored as the tag so PhotoClickListener can read its EXIF data
                    // on tap.
                    iview.setTag(pic);
                    iview.setOnClickListener(new PhotoClickListener(this));
                }
            }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Drops the host reference and the shared list, then removes the image views so this
        // layout no longer holds their bitmaps.
        callbacks = null;
        photos = null;
        adsLayout.removeAllViews();
        System.gc();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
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
