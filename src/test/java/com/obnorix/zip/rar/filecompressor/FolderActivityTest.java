/*
 * Exercises FolderActivity, which MainActivity opens to list what is stored in the app folder. The
 * archive button lists only zips, sorted by name, and shows a no-file view when there are none.
 * The extract button lists the other files and opens one in NoobFileActivity. A long press offers
 * sharing, which works only for archives, and listing waits on the READ_EXTERNAL_STORAGE grant.
 */
package com.obnorix.zip.rar.filecompressor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fotoart.unzipfileextractor.R;
import com.galbemex.noobfilechooser.NoobFileActivity;
import com.galbemex.noobfilechooser.manager.ChooserManager;
import com.obnorix.zip.rar.filecompressor.common.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    private final File appFolder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);

    /**
     * Seeds the app folder with empty files named in names, optionally grants read permission,
     * then follows the MainActivity button to a built FolderActivity. Files stay between calls
     * within one test, since nothing here deletes them.
     */
    private FolderActivity open(int button, boolean granted, String... names) throws Exception {
        appFolder.mkdirs();
        for (String name : names)
            new File(appFolder, name).createNewFile();
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(button).performClick();
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets work posted to the main looper finish, so the rows exist before tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return folder;
    }

    private View row(FolderActivity folder, int position) {
        return ((RecyclerView) folder.findViewById(R.id.rv_storedItems)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(FolderActivity folder, int position) {
        return ((TextView) row(folder, position).findViewById(R.id.name)).getText().toString();
    }

    private void shareFirst(FolderActivity folder) {
        row(folder, 0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog names the file in row 0.
        assertEquals("You want to share " + name(folder, 0) + " ?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void archivedFilesListsZipsByNameOrNoFileFound() throws Exception {
        // The first call seeds nothing, so the empty view shows.
        FolderActivity folder = open(R.id.btn_archive_files, true);
        assertEquals(View.VISIBLE, folder.findViewById(R.id.layout_nofilefound).getVisibility());

        // c.txt is left out, and the zips sort a before b even though b was created first.
        folder = open(R.id.btn_archive_files, true, "b.zip", "a.zip", "c.txt");
        assertEquals(2, ((RecyclerView) folder.findViewById(R.id.rv_storedItems)).getAdapter().getItemCount());
        assertEquals("a.zip", name(folder, 0));
        assertEquals("b.zip", name(folder, 1));

        folder.findViewById(R.id.back).performClick();
        assertTrue(folder.isFinishing());
    }

    @Test
    public void longPressSharesAnArchive() throws Exception {
        FolderActivity folder = open(R.id.btn_archive_files, true, "a.zip");
        shareFirst(folder);

        Intent chooser = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file://" + new File(appFolder, "a.zip").getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void extractedFilesOpenInTheChooserAndAreNotShared() throws Exception {
        // The extract list drops a.zip and keeps the other files, b.txt then c.jpg.
        FolderActivity folder = open(R.id.btn_extract_files, true, "a.zip", "b.txt", "c.jpg");
        assertEquals("b.txt", name(folder, 0));
        assertEquals("c.jpg", name(folder, 1));

        // Opening c.jpg stores it as ChooserManager's current file and registers a listener, so
        // NoobFileActivity starts in the app folder.
        row(folder, 1).performClick();
        assertEquals(new File(appFolder, "c.jpg"), ChooserManager.getInstance().getCurrentFile().getFile());
        assertEquals(NoobFileActivity.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(ChooserManager.getInstance().getListener());

        // Row 0 is b.txt, and confirming the share is refused for extracted files.
        shareFirst(folder);
        assertEquals("This file cannot be shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionIsAskedThenListsOrIsDenied() throws Exception {
        FolderActivity folder = open(R.id.btn_archive_files, false, "a.zip");
        // Without the grant, opening asks for read permission.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(folder).getLastRequestedPermission().requestedPermissions[0]);

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        folder.onRequestPermissionsResult(FolderActivity.permissionRequestCode, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());

        // A later grant with the same request code lists a.zip.
        folder.onRequestPermissionsResult(FolderActivity.permissionRequestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a.zip", name(folder, 0));
    }
}
