/*
 * Drives MainActivity under Robolectric, clicking each entry view and checking which screen it
 * launched and which static mode field it set, then that the back view finishes the activity.
 */
package com.obnorix.zip.rar.filecompressor;

import android.content.Intent;

import com.fotoart.unzipfileextractor.R;
import com.galbemex.noobfilechooser.NoobFileActivity;
import com.galbemex.noobfilechooser.config.ChooserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryStartsItsScreenAndBackCloses() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.layout_archive).performClick();
        // getNextStartedActivity takes intents in launch order, so each check sees only the intent
        // from the click just before it.
        assertStarted(NoobFileActivity.class, shadow.getNextStartedActivity());
        // ChooserConfig.selectionMode and MainActivity's mode fields are static, so each value is
        // read right after the click that sets it.
        assertEquals(0, ChooserConfig.selectionMode);

        activity.findViewById(R.id.layout_extract).performClick();
        assertStarted(NoobFileActivity.class, shadow.getNextStartedActivity());
        assertEquals(1, ChooserConfig.selectionMode);

        activity.findViewById(R.id.btn_archive_files).performClick();
        assertStarted(FolderActivity.class, shadow.getNextStartedActivity());
        assertEquals(0, MainActivity.chooserMode);

        activity.findViewById(R.id.btn_extract_files).performClick();
        assertStarted(FolderActivity.class, shadow.getNextStartedActivity());
        assertEquals(1, MainActivity.chooserMode);
        assertTrue(MainActivity.extractMode);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        // Compares class names taken from the intent's component, so an intent with no component
        // would throw rather than fail the assertion.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
