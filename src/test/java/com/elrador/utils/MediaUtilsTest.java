/*
 * Checks MediaUtils against the app's bundled fixtures: a phrase asset split into entries, the
 * path test that tells resource ids from file paths, file saves that must show a toast only on
 * success, and the list of font assets.
 */
package com.elrador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sade.frasesamorxl.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readLinesSplitsPhrasesOnSlashLines() {
        List<String> phrases = new MediaUtils().readLines(context, "solotexto_1_es.txt");
        assertEquals(5, phrases.size());
        // The third phrase keeps its inner line break and its trailing newline, and the slash line
        // between phrases is not part of it.
        assertEquals("Te quiero hoy más que ayer\ny menos que mañana.\n", phrases.get(2));
    }

    @Test
    public void pathsWithoutLeadingSlashAreResourceIds() {
        assertTrue(new MediaUtils().isRelativePath("2130837541"));
        assertFalse(new MediaUtils().isRelativePath("/storage/Galeria/z1.jpg"));
    }

    @Test
    public void savesReportSuccessOnlyWhenTheFileWasWritten() throws Exception {
        File folder = new File(context.getCacheDir(), "pictures");
        folder.mkdirs();
        File missing = new File(folder, "missing.jpg");
        // Both saves fail: the source file does not exist yet, and a1.jpg would go under
        // missing.jpg, a path that does not exist either.
        new MediaUtils().copyImageFile(true, context, new File(folder, "copy.jpg").getPath(), missing.getPath());
        new MediaUtils().saveRawImage(true, context, R.drawable.a1, new File(missing, "a1.jpg"));
        // Runs any toast posted to the main looper, so a count of 0 means that no toast was shown.
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        Files.write(missing.toPath(), new byte[] {1, 2, 3});
        File copy = new MediaUtils().copyImageFile(true, context, new File(folder, "copy.jpg").getPath(), missing.getPath());
        assertEquals(3, copy.length());
        assertEquals("Imagen guardada en SD", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontListHoldsTheTtfAssets() {
        assertEquals(Arrays.asList("DejaVuSans.ttf"), new MediaUtils().listFontAssets(context));
    }
}
