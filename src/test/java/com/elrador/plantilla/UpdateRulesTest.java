/*
 * Checks two rules of MainActivity: unzip must rebuild nested folders while dropping any entry
 * whose path leads out of the target folder, and isUpdateDue must compare the stored day of year
 * with today's. Each test builds its own input, either in a temporary folder or in the activity's
 * shared preferences.
 */
package com.elrador.plantilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void unzipKeepsNestedFoldersAndSkipsEscapingEntries() throws Exception {
        File zip = temp.newFile("iconos.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each entry stores its own name as its content, so reading a file back proves which
            // entry landed there. If its path were followed, the ../ entry would land in the
            // temporary root, which is the parent of the target.
            for (String name : new String[] {"uno.jpg", "../fuera.jpg", "sub/dir/dos.jpg"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        // The target folder is not created beforehand, so the nested file can only appear if unzip
        // creates the folders itself.
        File target = new File(temp.getRoot(), "publinterna");
        MainActivity.unzip(zip.getPath(), target.getPath());

        assertEquals("uno.jpg", new String(Files.readAllBytes(new File(target, "uno.jpg").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(target, "sub/dir/dos.jpg").isFile());
        assertFalse(new File(temp.getRoot(), "fuera.jpg").exists());
    }

    @Test
    public void updateIsDueOnlyWhenTheStoredDayDiffers() {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        activity.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit()
                .putInt("fechaActualizacion", today).commit();
        assertFalse(activity.isUpdateDue());
        activity.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit()
                .putInt("fechaActualizacion", today == 1 ? 366 : today - 1).commit();
        assertTrue(activity.isUpdateDue());
        Host.close(controller);
    }
}
