/*
 * Opens a store page when a cover photo is tapped, building the link from the EXIF make and model
 * of the file that the tapped view carries as its tag.
 */
package com.elrador.plantilla;

import android.media.ExifInterface;
import android.view.View;

import com.sade.frasesamorxl.R;

import java.io.File;
import java.io.IOException;

class PhotoClickListener implements View.OnClickListener {
    final PortadaFragment fragment;
    PhotoClickListener(PortadaFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(View v) {
        File cPhoto = (File) v.getTag();
        String modelo, fabricante;
        String link = null;
        try {
            ExifInterface exif = new ExifInterface(cPhoto.getAbsolutePath());
            modelo = exif.getAttribute(ExifInterface.TAG_MODEL);
            fabricante = exif.getAttribute(ExifInterface.TAG_MAKE);
            // Make and model are joined as the package id, e.g. make "com.x" and model ".y" give
            // id com.x.y.
            if (modelo != null && fabricante != null)
                link = "https://play.google.com/store/apps/details?id=" + fabricante + modelo;
            // A model of "developer" replaces the built link with the string resource link.
            if (modelo != null && modelo.compareTo("developer") == 0)
                link = fragment.getString(R.string.LINK_MARKETTODASAPPS);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When reading fails or a tag is missing, link stays null and openUrl does nothing.
        fragment.openUrl(link);
    }
}
