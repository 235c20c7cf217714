/*
 * Runs FilesActivity end to end from MainActivity. The listener that MainActivity registers with
 * ChooserManager is called directly, in place of the chooser UI. The FilesActivity started as a
 * result is then built and its action pressed, and the results are read back from the app folder
 * on external storage.
 */
package com.obnorix.zip.rar.filecompressor;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.fotoart.unzipfileextractor.R;
import com.galbemex.noobfilechooser.NoobFileActivity;
import com.galbemex.noobfilechooser.manager.ChooserManager;
import com.galbemex.noobfilechooser.model.FileItem;
import com.obnorix.zip.rar.filecompressor.common.AppConstants;
import com.obnorix.zip.rar.filecompressor.common.FileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilesActivityTest {
    private final File root = Environment.getExternalStorageDirectory();
    private final File appFolder = new File(root, AppConstants.folderName);

    /**
     * Writes text to a file under the storage root, creating its folders first.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Consumes the started intent, so each call needs a fresh FilesActivity start; listed is the
     * number of rows the adapter must show before the press.
     */
    private void pressAction(MainActivity main, String label, int listed) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FilesActivity.class.getName(), intent.getComponent().getClassName());
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class, intent).setup().get();
        assertEquals(listed, ((RecyclerView) files.findViewById(R.id.rv_files)).getAdapter().getItemCount());
        Button action = files.findViewById(R.id.btn_action);
        assertEquals(label, action.getText());
        action.performClick();
        assertTrue(files.isFinishing());
    }

    @Test
    public void extractRefusesOtherFilesAndUnpacksZip() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.layout_extract).performClick();
        // Discards the chooser intent the tile started, so later asserts see only what the
        // listener starts.
        shadowOf(main).getNextStartedActivity();

        // A pick that is not a zip is refused with a toast and starts nothing.
        ChooserManager.getInstance().getListener().onFileSelected(new FileItem(write("notes.txt", "x")));
        assertEquals("This is not Archived file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        File zip = new File(root, "in.zip");
        // The zip holds only a dir/a.txt entry, with no dir/ entry, so extraction must create dir
        // itself.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("dir/a.txt"));
        out.write("hello".getBytes());
        out.close();
        ChooserManager.getInstance().getListener().onFileSelected(new FileItem(zip));
        pressAction(main, "Extract", 1);

        assertEquals("hello", new String(Files.readAllBytes(new File(appFolder, "dir/a.txt").toPath())));
    }

    @Test
    public void compressZipsFilesAndFoldersThenTheChooserOpensAgain() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.layout_archive).performClick();
        shadowOf(main).getNextStartedActivity();

        write("set/c.txt", "ccc");
        // Picks two files and a folder; archiveItems must type b.mp3 as audio and the non-empty
        // set folder as folderFull.
        ChooserManager.getInstance().getListener().onFilesSelected(Arrays.asList(new FileItem(write("a.txt", "aa")),
                new FileItem(write("b.mp3", "bbbb")), new FileItem(new File(root, "set"))));
        assertEquals(FileType.fileAudio, MainActivity.archiveItems.get(1).getFileType());
        assertEquals(FileType.folderFull, MainActivity.archiveItems.get(2).getFileType());
        pressAction(main, "Compress", 3);

        // The zip is named a.zip after the first pick, a.txt.
        ZipInputStream in = new ZipInputStream(new FileInputStream(new File(appFolder, "a.zip")));
        String entries = "";
        for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
            entries += entry.getName() + "=" + new String(in.readAllBytes()) + " ";
        in.close();
        // Items appear in pick order, and the folder adds its own set/ entry, with no data, ahead
        // of its child.
        assertEquals("a.txt=aa b.mp3=bbbb set/= set/c.txt=ccc ", entries);

        // After FilesActivity has finished and cleared archiveItems, the archive tile opens the
        // chooser again.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_archive).performClick();
        assertEquals(NoobFileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
