/*
 * Lets the user walk external storage and pick files for whatever listener ChooserManager holds.
 * onCreate picks a start folder, which is the shared current file's folder or else the storage
 * root, and lists it only once write permission is held, either at once or later in
 * onRequestPermissionsResult. openFolder refills entries, which EntryAdapter draws. Taps go
 * through onEntryClick, which opens folders, hands a file straight on in selectionMode 1, or
 * toggles it in selectedFiles. Done passes selectedFiles to the listener, and Back climbs toward
 * the root before closing.
 */
package com.galbemex.noobfilechooser;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fotoart.unzipfileextractor.R;
import com.galbemex.noobfilechooser.config.ChooserConfig;
import com.galbemex.noobfilechooser.listener.SelectionListener;
import com.galbemex.noobfilechooser.manager.ChooserManager;
import com.galbemex.noobfilechooser.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Browses external storage from ChooserManager's current file and hands the pick to its listener:
 * one tapped file in selectionMode 1, the files and folders selected before Done in mode 0.
 */
public class NoobFileActivity extends AppCompatActivity {
    /**
     * Request code for the storage permission; results carrying any other code are ignored.
     */
    public static int permissionRequestCode = 125;
    DrawerLayout mDrawerLayout;
    TextView mToolbarTitleTextView;
    Toolbar mToolbar;
    ImageView mSelectionDoneButton;
    ImageView mSelectionCancelButton;
    private Unbinder unbinder;
    private RecyclerView recyclerView;
    /**
     * Back climbs only while currentFolder lies strictly below this folder, and finishes
     * otherwise.
     */
    private File rootFolder;
    private File currentFolder;
    /**
     * Sorted listing of currentFolder, rebuilt by every openFolder and read by position in
     * EntryAdapter and EntryHolder.
     */
    private final List<FileItem> entries = new ArrayList<FileItem>();
    /**
     * Picked paths in pick order, which is the order Done passes them on; the list is kept across
     * folder changes, so one selection can span folders.
     */
    private final List<File> selectedFiles = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noob_file);
        unbinder = ButterKnife.bind(this);

        recyclerView = findViewById(R.id.rv_entries);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new EntryAdapter());

        rootFolder = Environment.getExternalStorageDirectory();
        currentFolder = rootFolder;
        // A current file that is a folder opens itself, and a plain file opens its parent, so a
        // chooser started from appFolder/c.jpg shows appFolder.
        FileItem currentFile = ChooserManager.getInstance().getCurrentFile();
        if (currentFile != null)
            currentFolder = currentFile.isDirectory() ? currentFile.getFile() : currentFile.getFile().getParentFile();

        // Without the grant nothing is listed here; the folder opens only when
        // onRequestPermissionsResult reports a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            openFolder(currentFolder);
        }
    }

    private void openFolder(File folder) {
        currentFolder = folder;
        // mToolbarTitleTextView must be bound before this runs; the title shows only the folder's
        // name, not its path.
        mToolbarTitleTextView.setText(folder.getName());
        entries.clear();
        File[] files = folder.listFiles();
        if (files != null)
            for (File file : files)
                entries.add(new FileItem(file));
        // Plain case-sensitive String order with folders and files mixed: "B.txt" sorts before
        // "a.txt", and "b.zip" before "docs".
        Collections.sort(entries, new Comparator<FileItem>() {
            public int compare(FileItem o1, FileItem o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onEntryClick(FileItem item) {
        if (item.isDirectory()) {
            openFolder(item.getFile());
        } else if (ChooserConfig.selectionMode == 1) {
            SelectionListener listener = ChooserManager.getInstance().getListener();
            if (listener != null)
                listener.onFileSelected(item);
            finish();
        } else {
            toggleSelection(item);
        }
    }

    private void toggleSelection(FileItem item) {
        // remove returns false when the path was absent, so one call both deselects and selects;
        // File.equals compares paths, so fresh FileItems of the same file match.
        if (!selectedFiles.remove(item.getFile()))
            selectedFiles.add(item.getFile());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void onSelectionDoneClick(View view) {
        // Wraps each stored File in a new FileItem; folders picked by long press are passed on as
        // folders.
        List<FileItem> selection = new ArrayList<FileItem>();
        for (File file : selectedFiles)
            selection.add(new FileItem(file));
        SelectionListener listener = ChooserManager.getInstance().getListener();
        if (listener != null)
            listener.onFilesSelected(selection);
        finish();
    }

    public void onSelectionCancelClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Appending the separator makes the test strict: the root itself, or a sibling such as
        // /sdcard0 next to /sdcard, is not below the root, so Back finishes there.
        if (currentFolder.getAbsolutePath().startsWith(rootFolder.getAbsolutePath() + File.separator))
            openFolder(currentFolder.getParentFile());
        else
            finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // An empty grantResults, as after a cancelled request, counts as a denial and the list
            // stays empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openFolder(currentFolder);
            else
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    class EntryAdapter extends RecyclerView.Adapter<EntryHolder> {
        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false));
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            FileItem item = entries.get(position);
            holder.name.setText(item.getName());
            holder.icon.setImageResource(item.isDirectory() ? R.drawable.ic_folder_full : R.drawable.ic_file);
            // Selected rows get the fixed colour 0xFFBBDEFB, and other rows are reset to
            // transparent so that a recycled view loses an old highlight.
            holder.itemView.setBackgroundColor(selectedFiles.contains(item.getFile()) ? 0xFFBBDEFB : Color.TRANSPARENT);
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ImageView icon;
        final TextView name;

        EntryHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onEntryClick(entries.get(getAdapterPosition()));
        }

        @Override
        public boolean onLongClick(View v) {
            // In single mode a long press is left unconsumed and selects nothing; in multi mode it
            // toggles even folders, which a plain tap would open instead.
            if (ChooserConfig.selectionMode == 1)
                return false;
            toggleSelection(entries.get(getAdapterPosition()));
            return true;
        }
    }
}
