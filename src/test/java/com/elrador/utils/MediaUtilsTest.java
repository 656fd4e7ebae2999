package com.elrador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readLinesSplitsPhrasesOnSlashLines() {
        List<String> phrases = new MediaUtils().readLines(context, "solotexto_1_es.txt");
        assertEquals(5, phrases.size());
        assertEquals("Te quiero hoy más que ayer\ny menos que mañana.\n", phrases.get(2));
    }

    @Test
    public void pathsWithoutLeadingSlashAreResourceIds() {
        assertTrue(new MediaUtils().isRelativePath("2130837541"));
        assertFalse(new MediaUtils().isRelativePath("/storage/Galeria/z1.jpg"));
    }

    @Test
    public void fontListHoldsTheTtfAssets() {
        assertEquals(Arrays.asList("DejaVuSans.ttf"), new MediaUtils().listFontAssets(context));
    }
}
