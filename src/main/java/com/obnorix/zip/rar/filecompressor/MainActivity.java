/*
 * Home screen with four tap targets. The two layouts open the NoobFileActivity picker for
 * archiving or extracting, and the two buttons open FolderActivity in archive or extract listing
 * mode. State moves between screens through static fields: extractMode, chooserMode, archiveItems,
 * ChooserConfig.selectionMode and the listener held by the ChooserManager singleton.
 * FileSelectionListener receives picks, turns them into FileInfo entries in archiveItems, and
 * starts FilesActivity with that list serialised into its extras. An interstitial ad is loaded in
 * onCreate, shown after any tap if ready, and reloaded when it is closed.
 */
package com.obnorix.zip.rar.filecompressor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obnorix.zip.rar.filecompressor.common.ArchiveExtensions;
import com.obnorix.zip.rar.filecompressor.common.FileInfo;
import com.obnorix.zip.rar.filecompressor.common.FileType;
import com.fotoart.unzipfileextractor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galbemex.noobfilechooser.NoobFileActivity;
import com.galbemex.noobfilechooser.config.ChooserConfig;
import com.galbemex.noobfilechooser.listener.SelectionListener;
import com.galbemex.noobfilechooser.manager.ChooserManager;
import com.galbemex.noobfilechooser.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private final Handler handler = new Handler();
    private int refreshDelay = 10000;
    private int refreshInterval = 3 * 1000;
    private InterstitialAd interstitialAd;
    /**
     * Replaced by openFileChooser and handed to ChooserManager at the end of every onClick.
     */
    SelectionListener fileSelectionListener = new FileSelectionListener();
    private ImageView archiveButton;
    private ImageView extractButton;
    private LinearLayout archiveLayout;
    private LinearLayout extractLayout;
    private LinearLayout adLayout;
    /**
     * Holds the last FileItem that addFiles or setSelectedFile processed.
     */
    private FileItem selectedFile;
    public static int activityRequestCode = 124;
    /**
     * Only openExtractFolder sets this to true. onCreate, openArchiveChooser and
     * openExtractChooser reset it, and FolderActivity.onItemClick requires it.
     */
    public static boolean extractMode;
    /**
     * Read by FolderActivity: 0 lists archives and 1 lists supported files. The chooser openers
     * leave it unchanged.
     */
    public static int chooserMode = 0;
    /**
     * Created in onCreate. openFileChooser starts the picker only while it is empty, and
     * openFileList proceeds only while it is not.
     */
    public static ArrayList<FileInfo> archiveItems;

    /**
     * Replaces the list with one entry per picked item, kept in the order given and not sorted. A
     * directory counts as folderEmpty unless list() returns a non-empty array, for example 3 names
     * give item count 3 and folderFull; a null from list() keeps folderEmpty. For files, the
     * archive test wins over image, and image wins over audio. Other files keep FileInfo's default
     * type, and unlike setSelectedFile this method does not call setFile.
     */
    private void addFiles(List<FileItem> selectedFiles) {

        archiveItems.clear();

        for (FileItem selectedFile : selectedFiles) {

            this.selectedFile = selectedFile;

            FileInfo item = new FileInfo();

            item.setName(this.selectedFile.getName());
            item.setSize(this.selectedFile.getFile().length());
            item.setPath(this.selectedFile.getFile().getAbsolutePath());

            if (this.selectedFile.isDirectory()) {

                item.setDirectory(true);
                item.setFileType(FileType.folderEmpty);
                String[] fileNames = this.selectedFile.getFile().list();

                if ((fileNames != null) && (fileNames.length > 0)) {
                    item.setItemCount(fileNames.length);
                    item.setFileType(FileType.folderFull);
                }

            } else {

                item.setSize(this.selectedFile.getFile().length());
                item.setPath(this.selectedFile.getFile().getAbsolutePath());

                if (MainActivity.isArchiveFile(this.selectedFile.getFile()))
                    item.setFileType(FileType.filearchive);
                else if (this.selectedFile.isImage()) {
                    item.setFileType(FileType.fileImage);
                    item.setFileType(FileType.fileImage);
                } else if (this.selectedFile.isAudio()){
                    item.setFileType(FileType.fileAudio);
                }

            }

            archiveItems.add(item);
        }

    }


    /**
     * Same extension rule as FolderActivity's version, but it stops at the first match. A name
     * with no dot is compared whole.
     */
    private static boolean isArchiveFile(File file) {
        boolean result = false;
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();

        for (String archiveType : ArchiveExtensions.archiveTypes) {
            if (extension.equals(archiveType)) {
                result = true;
                break;
            }
        }

        return result;
    }




    /**
     * Every one of the four targets routes to onClick, and the back icon finishes the screen.
     */
    private void initViews() {

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        archiveLayout = findViewById(R.id.layout_archive);
        extractLayout = findViewById(R.id.layout_extract);
        adLayout = findViewById(R.id.AdLayout);
        archiveButton = findViewById(R.id.btn_archive_files);
        extractButton = findViewById(R.id.btn_extract_files);
        archiveButton.setOnClickListener(this);
        extractButton.setOnClickListener(this);
        archiveLayout.setOnClickListener(this);
        extractLayout.setOnClickListener(this);

    }


    /**
     * A fresh listener is created here and registered by onClick right after. The picker opens
     * only while archiveItems is empty, and nothing in this class empties it except addFiles and
     * setSelectedFile, which refill it at once.
     */
    private void openFileChooser() {
        fileSelectionListener = new FileSelectionListener();
        if (archiveItems.size() == 0) {
            startActivity(new Intent(this, NoobFileActivity.class));
        }
    }

    /**
     * The list reaches FilesActivity by serialisation through the Bundle, so that screen receives
     * a copy. An empty list starts nothing.
     */
    private void openFileList() {
        if (archiveItems.size() > 0) {
            Intent intent = new Intent(this, FilesActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("fileInfoList", archiveItems);
            intent.putExtras(b);
            startActivity(intent);

        }
    }

    /**
     * The ad unit id comes from a string resource. Reloading in onAdClosed prepares the next ad
     * for a later tap.
     */
    private InterstitialAd createInterstitialAd() {

        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            // Load the next ad once the current one is closed
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }
        });
        return interstitialAd;
    }

    /**
     * Needs interstitialAd to be set already, so onCreate creates the ad before this first load.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * If no ad has finished loading, the tap carries on with no ad shown.
     */
    private void showInterstitialAd() {

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Clears the list and adds this single pick, so the list always ends with exactly one entry.
     * Directory and file typing follow the same rules as addFiles, and this method also stores the
     * File itself through setFile.
     */
    public void setSelectedFile(FileItem selectedFile) {


        archiveItems.clear();

        this.selectedFile = selectedFile;

        FileInfo item = new FileInfo();

        item.setName(this.selectedFile.getName());
        item.setSize(this.selectedFile.getFile().length());
        item.setPath(this.selectedFile.getFile().getAbsolutePath());
        item.setFile(this.selectedFile.getFile());

        if (this.selectedFile.isDirectory()) {

            item.setDirectory(true);
            item.setFileType(FileType.folderEmpty);
            String[] fileNames = this.selectedFile.getFile().list();

            if ((fileNames != null) && (fileNames.length > 0)) {
                item.setItemCount(fileNames.length);
                item.setFileType(FileType.folderFull);
            }

        } else {

            item.setSize(this.selectedFile.getFile().length());
            item.setPath(this.selectedFile.getFile().getAbsolutePath());

            if (MainActivity.isArchiveFile(this.selectedFile.getFile()))
                item.setFileType(FileType.filearchive);
            else if (this.selectedFile.isImage())
                item.setFileType(FileType.fileImage);
            else if (this.selectedFile.isAudio())
                item.setFileType(FileType.fileAudio);

        }

        Collections.sort(archiveItems, new Comparator<FileInfo>() {
            public int compare(FileInfo o1, FileInfo o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });


        archiveItems.add(item);


    }


    /**
     * selectionMode 0 makes FileSelectionListener.onFileSelected accept any file.
     */
    public void openArchiveChooser() {
        MainActivity.extractMode = false;
        ChooserConfig.selectionMode = 0;
        openFileChooser();
    }

    /**
     * selectionMode 1 makes onFileSelected accept only names whose lowercased extension is in
     * archiveTypes.
     */
    public void openExtractChooser() {
        MainActivity.extractMode = false;
        ChooserConfig.selectionMode = 1;
        openFileChooser();
    }

    /**
     * Only chooserMode is changed here, so extractMode keeps whatever an earlier call left in it.
     */
    public void openArchiveFolder() {
        MainActivity.chooserMode = 0;
        startActivity(new Intent(this, FolderActivity.class));
    }

    /**
     * Sets all three flags. chooserMode 1 together with extractMode true is what enables
     * FolderActivity.onItemClick, and selectionMode 1 applies the archive check when the pick
     * returns through the listener.
     */
    public void openExtractFolder() {
        MainActivity.extractMode = true;
        ChooserConfig.selectionMode = 1;
        chooserMode = 1;
        startActivity(new Intent(this, FolderActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == activityRequestCode) {

        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_archive:
                openArchiveChooser();
                showInterstitialAd();
                break;

            case R.id.layout_extract:
                openExtractChooser();
                showInterstitialAd();
                break;

            case R.id.btn_archive_files:
                openArchiveFolder();
                showInterstitialAd();
                break;

            case R.id.btn_extract_files:
                openExtractFolder();
                showInterstitialAd();
                break;

        }

        // This runs after every click, including the folder buttons, and registers the instance
        // created most recently.
        ChooserManager.getInstance().setListener(fileSelectionListener);

    }

    /**
     * archiveItems is recreated here, so each new instance starts empty, and this must happen
     * before any tap because openFileChooser reads its size. The ad is created before loading
     * because loadInterstitialAd dereferences the field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_1);

        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        MainActivity.extractMode = false;
        MainActivity.archiveItems = new ArrayList();

        initViews();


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
    protected void onStop() {
        super.onStop();

    }

    /**
     * Receives results from the chooser library once onClick has registered it with
     * ChooserManager.
     */
    class FileSelectionListener implements SelectionListener {
        @Override
        public void onFileSelected(FileItem file) {

            // Any selectionMode other than 1 accepts the file as it is. Mode 1 shows a toast for
            // any name whose lowercased text after the last dot is not in archiveTypes.
            if (ChooserConfig.selectionMode != 1) {
                setSelectedFile(file);
                openFileList();

            } else {

                if (isArchiveFile(file.getFile())) {
                    setSelectedFile(file);
                    openFileList();
                } else {
                    Toast.makeText(MainActivity.this, "This is not Archived file", Toast.LENGTH_SHORT).show();
                }
            }

        }

        /**
         * Multiple selections skip the selectionMode check. An empty list clears archiveItems,
         * after which openFileList does nothing.
         */
        @Override
        public void onFilesSelected(List<FileItem> selectedFiles) {

            addFiles(selectedFiles);
            openFileList();

        }

    }


}
