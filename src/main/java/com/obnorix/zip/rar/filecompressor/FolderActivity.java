/*
 * Lists the files of one app folder on external storage in a RecyclerView, filtered by the static
 * MainActivity.chooserMode. In mode 0 it keeps names whose text after the last dot matches an
 * entry of ArchiveExtensions.archiveTypes, and in any other mode it keeps names ending with an
 * entry of supportedTypes. onCreate binds the views and then calls requestStoragePermission. That
 * method either opens the folder at once or asks for read access and leaves the opening to
 * onRequestPermissionsResult. openFolder feeds the folder listing to loadFiles, which calls
 * addItem for each kept file. Tapping an item hands it to the chooser library in extract mode, and
 * a long press offers to share it.
 */
package com.obnorix.zip.rar.filecompressor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obnorix.zip.rar.filecompressor.common.ArchiveExtensions;
import com.obnorix.zip.rar.filecompressor.common.AppConstants;
import com.obnorix.zip.rar.filecompressor.common.FileAdapter;
import com.obnorix.zip.rar.filecompressor.common.FileInfo;
import com.fotoart.unzipfileextractor.R;
import com.galbemex.noobfilechooser.NoobFileActivity;
import com.galbemex.noobfilechooser.manager.ChooserManager;
import com.galbemex.noobfilechooser.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderActivity extends AppCompatActivity implements FileAdapter.OnItemClickListener {


    private final Handler handler = new Handler();
    /**
     * Starts as "/" and is replaced by openFolder; loadFiles uses the length of its absolute path
     * to cut the folder prefix off each displayed name.
     */
    private File currentFolder = new File("/");
    private int refreshDelay = 10000;
    private int refreshInterval = 3 * 1000;
    LinearLayout emptyLayout;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Backs every adapter that addItem builds; this class only ever adds to it and never clears
     * it.
     */
    ArrayList<FileInfo> items;
    File rootFolder;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the storage request.
     */
    public static int permissionRequestCode = 123;

    /**
     * The shown name is the absolute path minus its first rootLen characters, so for folder
     * /sdcard/X (9 characters, rootLen 10) the file /sdcard/X/a.zip is shown as "a.zip". Every
     * call re-sorts the whole list and installs a new FileAdapter, so n kept files cause n sorts
     * and n adapters, and only the last adapter covers the full list.
     */
    private void addItem(int rootLen, File file) {

        final FileInfo item = new FileInfo();
        item.setName(file.getAbsolutePath().substring(rootLen, file.getAbsolutePath().length()));
        item.setPath(file.getPath());
        items.add(item);

        // String.compareTo is case-sensitive, so "B.zip" sorts before "a.zip".
        Collections.sort(items, new Comparator<FileInfo>() {
            public int compare(FileInfo o1, FileInfo o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });


        FileAdapter adapter = new FileAdapter(this, items);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        adapter.setOnItemClickListener(this);
    }

    /**
     * A null array (listFiles on a path it cannot read) or an empty one hides the list and shows
     * the empty layout. The same happens after filtering if nothing was ever added to items.
     */
    private void loadFiles(File[] files) {
        if (files == null || files.length == 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The + 1 also drops the path separator that follows the folder path.
        int rootLen = this.currentFolder.getAbsolutePath().length() + 1;

        for (File file : files) {

            // Mode 0 is set by MainActivity.openArchiveFolder and mode 1 by openExtractFolder.
            if (MainActivity.chooserMode == 0) {
                if (!isArchiveFile(file))
                    continue;

                addItem(rootLen, file);
            } else {
                if (!isSupportedFile(file))
                    continue;
                addItem(rootLen, file);
            }

        }

        if (items.isEmpty()) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Case-insensitive suffix test against every supportedTypes entry. The loop runs past a match,
     * but result cannot turn false again, so any single match is enough.
     */
    public static boolean isSupportedFile(File file) {
        boolean result = false;
        for (String supportedType : ArchiveExtensions.supportedTypes) {
            if (!file.getName().toLowerCase().endsWith(supportedType))
                continue;
            result = true;
        }
        return result;
    }

    /**
     * The result of mkdirs is not checked. If the folder still is not a directory afterwards,
     * loadFiles is never called, and neither the list nor the empty layout is switched.
     */
    private void openFolder(File folder) {
        if (!folder.exists())
            folder.mkdirs();
        if (folder.isDirectory()) {
            this.currentFolder = folder;
            loadFiles(folder.listFiles());
        }
    }

    /**
     * Compares the lowercased text after the last dot for exact equality, so "a.tar.gz" is tested
     * as "gz". A name with no dot gives lastIndexOf -1, so the whole name is compared.
     */
    private static boolean isArchiveFile(File file) {
        boolean result = false;
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        for (String archiveType :ArchiveExtensions.archiveTypes) {
            if (!extension.equals(archiveType))
                continue;
            result = true;
        }
        return result;
    }


    /**
     * The dialog appears in every mode. On "Yes", a share chooser starts only when chooserMode is
     * 0 and the file still exists. Any other mode shows a toast, and a missing file in mode 0 does
     * nothing.
     */
    @Override
    public void onItemLongClick(final int position, View view) {
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle("Share").setMessage("You want to share " + items.get(position).getName() + " ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Intent intent = new Intent(Intent.ACTION_SEND);

                        File file = new File(items.get(position).getPath());

                        if(MainActivity.chooserMode!=0)
                            Toast.makeText(FolderActivity.this, "This file cannot be shared", Toast.LENGTH_SHORT).show();

                        else if(file.exists()) {
                            intent.setType("application/pdf");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + items.get(position).getPath()));
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                            intent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                            startActivity(Intent.createChooser(intent, "Share File"));

                        }



                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Acts only when chooserMode is 1 and extractMode is true, which openExtractFolder sets
     * together. It stores the tapped file in the ChooserManager singleton before starting
     * NoobFileActivity.
     */
    @Override
    public void onItemClick(FileAdapter.ItemHolder itemHolder, int position) {

        if (MainActivity.chooserMode == 1 && MainActivity.extractMode) {
            ChooserManager.getInstance().setCurrentFile(new FileItem(new File(this.items.get(position).getPath())));
            startActivity(new Intent(this, NoobFileActivity.class));
        }
    }

    /**
     * Makes the toolbar up arrow behave like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * If read access is not yet granted, it requests the permission and returns, and the folder is
     * opened later in onRequestPermissionsResult. Otherwise it opens AppConstants.folderName under
     * the external storage root straight away.
     */
    public void requestStoragePermission() {

            if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{	Manifest.permission.READ_EXTERNAL_STORAGE},
                        permissionRequestCode);

            } else {

                rootFolder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);

                if (null != rootFolder) {
                    System.out.println(rootFolder.getAbsolutePath());

                    openFolder(rootFolder);
                }
            }

    }

    /**
     * items, emptyLayout and recyclerView must be set before requestStoragePermission, because it
     * may call openFolder in the same call and loadFiles uses all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        items = new ArrayList();
        this.emptyLayout = findViewById(R.id.layout_nofilefound);
        this.recyclerView = findViewById(R.id.rv_storedItems);
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);

        requestStoragePermission();

    }


    /**
     * An empty grantResults, such as from a cancelled request, counts as a denial. On denial only
     * the toast appears and the list stays empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check whether permission granted or rejected
        if (requestCode == permissionRequestCode) {

            // If permission granted open the app folder else show
            // toast permission denied
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Same root folder as requestStoragePermission uses when access was already
                // granted.
                rootFolder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);

                if (null != rootFolder) {
                    System.out.println(rootFolder.getAbsolutePath());

                    openFolder(rootFolder);
                }

            } else {
                Toast.makeText(this, "Permission Denied!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    class RecallTask implements Runnable {
        RecallTask() {
        }

        public void run() {
            Log.v("ads", "Recall");
        }
    }


    private Runnable recallTask = new RecallTask();
}
