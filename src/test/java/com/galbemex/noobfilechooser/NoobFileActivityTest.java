/*
 * Drives NoobFileActivity under Robolectric as MainActivity launches it, over a fixed tree on
 * external storage: b.zip and docs/a.txt. Sorted by name, row 0 is b.zip and row 1 is docs. The
 * tests cover folder navigation and Back, single-tap picking, multi-selection with Done, Cancel,
 * and a refused storage permission.
 */
package com.galbemex.noobfilechooser;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fotoart.unzipfileextractor.R;
import com.galbemex.noobfilechooser.manager.ChooserManager;
import com.obnorix.zip.rar.filecompressor.FilesActivity;
import com.obnorix.zip.rar.filecompressor.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoobFileActivityTest {
    private File root;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The manager is a singleton that outlives each test, so a leftover current file would
        // change the start folder.
        ChooserManager.getInstance().setCurrentFile(null);
        root = Environment.getExternalStorageDirectory();
        new File(root, "docs").mkdirs();
        new File(root, "docs/a.txt").createNewFile();
        new File(root, "b.zip").createNewFile();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Clicking a MainActivity tile starts the chooser, and the started intent is replayed into a
     * real NoobFileActivity; granting first lets onCreate list the root at once.
     */
    private NoobFileActivity openChooser(int tile, boolean granted) {
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(tile).performClick();
        return Robolectric.buildActivity(NoobFileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private View row(NoobFileActivity chooser, int position) {
        // Idling the main looper lets the RecyclerView lay out after notifyDataSetChanged, so the
        // row's holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) chooser.findViewById(R.id.rv_entries)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(NoobFileActivity chooser) {
        return ((TextView) chooser.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void foldersOpenAndBackGoesUpThenCloses() {
        NoobFileActivity chooser = openChooser(R.id.layout_archive, true);
        assertEquals(root.getName(), title(chooser));

        // Row 1 is docs, so the tap opens it instead of picking.
        row(chooser, 1).performClick();
        assertEquals("docs", title(chooser));
        assertEquals("a.txt", ((TextView) row(chooser, 0).findViewById(R.id.name)).getText());

        // The first Back reopens the root because docs lies below it; the second finishes, because
        // the root is not below itself.
        chooser.onBackPressed();
        assertEquals(root.getName(), title(chooser));
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void extractModeHandsTheTappedFileToMainActivity() {
        NoobFileActivity chooser = openChooser(R.id.layout_extract, true);
        // Under the extract tile a tap on b.zip picks it at once; MainActivity then starts
        // FilesActivity with b.zip in archiveItems.
        row(chooser, 0).performClick();

        assertTrue(chooser.isFinishing());
        assertEquals(FilesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("b.zip", MainActivity.archiveItems.get(0).getName());
    }

    @Test
    public void archiveModeHandsTheSelectionOnDone() {
        NoobFileActivity chooser = openChooser(R.id.layout_archive, true);
        // The tap selects b.zip, and the long press selects docs rather than opening it;
        // archiveItems keeps that order, b.zip then docs.
        row(chooser, 0).performClick();
        row(chooser, 1).performLongClick();
        // A selected row's background is a non-transparent ColorDrawable.
        assertTrue(row(chooser, 1).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row(chooser, 1).getBackground()).getColor() != 0);

        chooser.findViewById(R.id.button_selection_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
        assertEquals(FilesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, MainActivity.archiveItems.size());
        assertEquals("docs", MainActivity.archiveItems.get(1).getName());
    }

    @Test
    public void cancelHandsNothingOn() {
        NoobFileActivity chooser = openChooser(R.id.layout_archive, true);
        row(chooser, 0).performClick();
        chooser.findViewById(R.id.button_selection_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(chooser.isFinishing());
        // Cancel finishes without calling the listener, so MainActivity starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionListsNothing() {
        NoobFileActivity chooser = openChooser(R.id.layout_archive, false);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(chooser).getLastRequestedPermission().requestedPermissions[0]);

        // Replays a denial by hand; openFolder never ran, so the adapter has no rows.
        chooser.onRequestPermissionsResult(NoobFileActivity.permissionRequestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) chooser.findViewById(R.id.rv_entries)).getAdapter().getItemCount());
    }
}
