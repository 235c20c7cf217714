/*
 * Shows the FileInfo list handed over in the intent and runs one action on it, writing into the
 * app folder on external storage. In selectionMode 1 each listed file is read as a zip and
 * unpacked; otherwise all items are packed into one new zip named after the first item. The button
 * handler creates the folder, runs the action, reports the result path or the IOException message
 * in a toast, and finishes in either case, which clears MainActivity.archiveItems.
 */
package com.obnorix.zip.rar.filecompressor;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obnorix.zip.rar.filecompressor.common.AppConstants;
import com.obnorix.zip.rar.filecompressor.common.FileAdapter;
import com.obnorix.zip.rar.filecompressor.common.FileInfo;
import com.fotoart.unzipfileextractor.R;
import com.galbemex.noobfilechooser.config.ChooserConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Lists the files that MainActivity hands over and either extracts them (selectionMode 1) or
 * compresses them into one zip, in the app folder.
 */
public class FilesActivity extends AppCompatActivity {
    private ArrayList<FileInfo> items;
    private File appFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The starter must put an ArrayList of FileInfo under "fileInfoList"; the adapter and both
        // actions share this one list.
        items = (ArrayList<FileInfo>) getIntent().getSerializableExtra("fileInfoList");
        RecyclerView recyclerView = findViewById(R.id.rv_files);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FileAdapter(this, items));

        // Read once at creation, so the button's label and its action always agree.
        final boolean extract = ChooserConfig.selectionMode == 1;
        Button action = findViewById(R.id.btn_action);
        action.setText(extract ? "Extract" : "Compress");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appFolder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
                // mkdirs returns false when the folder already exists; the result is ignored, and
                // a real failure shows up later as an IOException from an output stream.
                appFolder.mkdirs();
                try {
                    String message = extract ? "Extracted into " + extract() : "Archived to " + compress();
                    Toast.makeText(FilesActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(FilesActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    private String extract() throws IOException {
        for (FileInfo item : items) {
            ZipInputStream in = new ZipInputStream(new FileInputStream(item.getPath()));
            try {
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    // Entry names resolve against appFolder rather than the archive's own folder,
                    // so every archive unpacks into the same tree.
                    File target = new File(appFolder, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    // An archive may hold a file such as dir/a.txt with no separate dir/ entry, so
                    // the parents are created before the stream opens.
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        // copy stops at the end of the current entry, not of the archive;
                        // getNextEntry then moves on to the next one.
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
        }
        return appFolder.getAbsolutePath();
    }

    private String compress() throws IOException {
        // The zip is named after the first item minus its last extension: "a.txt" gives a.zip,
        // "x.tar.gz" gives x.tar.zip, and ".hidden", whose dot is at index 0, keeps its whole name
        // as .hidden.zip.
        String name = items.get(0).getName();
        if (name.lastIndexOf('.') > 0)
            name = name.substring(0, name.lastIndexOf('.'));
        File zip = new File(appFolder, name + ".zip");
        // FileOutputStream replaces any existing zip of the same name.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            for (FileInfo item : items) {
                File file = new File(item.getPath());
                // Each item enters under its bare name, so the archive holds no absolute paths.
                addEntry(out, file, file.getName());
            }
        } finally {
            out.close();
        }
        return zip.getAbsolutePath();
    }

    private void addEntry(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            // A folder gets its own entry ending in "/", so empty folders survive; its children
            // follow as folder/child in listFiles order, for example set/ and then set/c.txt.
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            // A null listing leaves only the folder's own entry.
            if (children != null)
                for (File child : children)
                    addEntry(out, child, entryName + "/" + child.getName());
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, and with a non-empty buffer it never returns 0, so the
        // loop ends only there.
        for (int count = in.read(buffer); count > 0; count = in.read(buffer))
            out.write(buffer, 0, count);
    }

    @Override
    public void finish() {
        // MainActivity opens the chooser only while archiveItems is empty.
        MainActivity.archiveItems.clear();
        super.finish();
    }
}
