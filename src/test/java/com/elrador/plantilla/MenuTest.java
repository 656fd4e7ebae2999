/*
 * Checks the menu built after the start button: its generated entries carry plain integer view
 * ids, and entry 900 is present only when the Galeria folder holds a file. It expands entry 0,
 * checks the image lists its categories hand to PostalesFragment, then restarts the activity after
 * creating a gallery file so the menu is built again from disk.
 */
package com.elrador.plantilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sade.frasesamorxl.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    @Test
    public void menuListsTheShippedTypesAndOpensACategory() throws Exception {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        Host.click(activity, R.id.botonStart);

        assertNotNull(activity.getFragmentManager().findFragmentByTag("FragmentMenu"));
        // Id 0 is the first menu entry; its label is read in the Spanish locale chosen by the
        // config qualifier.
        assertEquals("Imágenes", ((TextView) activity.findViewById(0)).getText().toString());
        assertNotNull(activity.findViewById(400));
        assertNotNull(activity.findViewById(500));
        assertNotNull(activity.findViewById(800));
        // With an empty Galeria folder no entry 900 is built.
        assertNull(activity.findViewById(900));

        Host.click(activity, 0);
        // Clicking entry 0 shows its sub-entries with ids 1 to 3.
        assertEquals(View.VISIBLE, activity.findViewById(1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(3).getVisibility());
        Host.screenshot(activity, "menu");

        Host.click(activity, 1);
        // Category 1 lists four drawables as resource ids turned into strings, the form imagenes
        // holds.
        assertEquals(Arrays.asList(String.valueOf(R.drawable.a1), String.valueOf(R.drawable.a2),
                String.valueOf(R.drawable.b1), String.valueOf(R.drawable.i1)),
                ((PostalesFragment) activity.getFragmentManager().findFragmentByTag("FragmentPostales")).imagenes);
        activity.onBackPressed();
        Host.idle();
        // Entry 0 is clicked again after going back so that sub-entry 2 can be reached.
        Host.click(activity, 0);

        Host.click(activity, 2);
        Fragment sheet = activity.getFragmentManager().findFragmentByTag("FragmentPostales");
        assertNotNull(sheet);
        assertEquals(String.valueOf(R.drawable.a1), ((PostalesFragment) sheet).imagenes.get(0));
        Host.screenshot(activity, "postales");
        Host.close(controller);

        File gallery = new File(activity.getExternalFilesDir(null), "Galeria");
        gallery.mkdirs();
        // An empty z1.jpg is enough; it is created after close and before the next start, so the
        // new menu sees it.
        new File(gallery, "z1.jpg").createNewFile();
        controller = Host.start();
        activity = controller.get();
        Host.click(activity, R.id.botonStart);
        assertNotNull(activity.findViewById(900));
        Host.close(controller);
    }
}
