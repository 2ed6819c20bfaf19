/*
 * Picks one or several JPEG or PNG images from device storage and returns them to the caller as an
 * activity result. On creation it reads the mode and the number of images already chosen, then
 * starts a background task that queries MediaStore and groups the images by parent folder. The
 * task puts an "all pictures" folder first and shows it in the grid. The bottom view lets the user
 * switch folders. The finish button, or a result from the preview screen, builds the result from
 * the chosen paths. The storage permission is requested first where needed, and when it is granted
 * the load is started again.
 */
package com.torlaria.teldalio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.ChoosePictureAdapter;
import com.torlaria.teldalio.adapter.ChoosePictureItemDecoration;
import com.torlaria.teldalio.adapter.PictureFoldersAdapter;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.ImageFolder;
import com.torlaria.teldalio.model.Picture;
import com.torlaria.teldalio.model.PictureNumber;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ChooseFolderBottomView;
import com.torlaria.teldalio.widget.LoadProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * 发文活动选择专辑
 */
public class MyAlbumActivity extends BaseSwipeBackActivity {

    /**
     * 存储类型
     */
    public static final String INTENT_MODE = "IntentMode";
    /**
     * 单张图片处理
     */
    public static final int MODE_SINGLED = 0;
    /**
     * 多张图片处理
     */
    public static final int MODE_MULTIPLE = 1;
    /**
     * 已经选择的图片数
     */
    public static final String INTENT_CHOSE_PHOTO_NUM = "IntentChosePhotoNum";

    /**
     * 返回的单张图片
     */
    public static final String RESULT_PICTURE = "ResultPicture";
    /**
     * 返回的多张图片
     */
    public static final String RESULT_PICTURE_LIST = "ResultPictureList";


    @Bind(R.id.choose_picture_image_grid)
    protected RecyclerView mImageGrid;

    @Bind(R.id.choose_picture_progressbar)
    protected LoadProgressBar mProgressBar;

    // 底部视图
    @Bind(R.id.choose_picture_bottom)
    protected ChooseFolderBottomView mBottomView;

    @Bind(R.id.choose_picture_btn_back)
    protected View mBtnClose;

    @Bind(R.id.choose_picture_btn_finish)
    protected View mBtnFinish;

    /**
     * Holds the pictures of the "all pictures" folder, set once loading finishes. Choices are
     * looked up here even after the user switches folders, because switching only changes the
     * adapter's list.
     */
    private List<Picture> mAllPictureList;

    /**
     * Holds the number of images that may still be chosen. For example, if the caller reports 3
     * already chosen, the adapter allows 9 - 3 = 6.
     */
    private int mMaxSize;

    /**
     * Holds either MODE_SINGLED or MODE_MULTIPLE from the intent; single mode is the default when
     * the extra is absent.
     */
    private int mMode;

    private ChoosePictureAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_picture);

        // 图片最大数量
        mMaxSize = 9 - getIntent().getIntExtra(INTENT_CHOSE_PHOTO_NUM, 0);
        mMode = getIntent().getIntExtra(INTENT_MODE, MODE_SINGLED);

        // The grid has four columns. The adapter starts with an empty list and gets its data when
        // LoadPictureTask finishes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mAdapter = new ChoosePictureAdapter(this, new ArrayList<Picture>(1), mMode);
        mAdapter.setMaxSize(mMaxSize);
        mImageGrid.setLayoutManager(layoutManager);
        mImageGrid.setAdapter(mAdapter);
        mImageGrid.addItemDecoration(new ChoosePictureItemDecoration(this));
        // In single mode there is no finish button, because a single choice completes through the
        // preview screen's finish result, which carries a position.
        if (mMode == MODE_SINGLED) {
            mBtnFinish.setVisibility(View.INVISIBLE);
        } else {
            mBtnFinish.setVisibility(View.VISIBLE);
        }
        loadPicture();
    }

    /**
     * On Jelly Bean and later the storage permission is checked first. If it is missing, a request
     * is made and the result arrives in onRequestPermissionsResult, which starts the load when the
     * permission is granted.
     */
    private void loadPicture() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            if(PermissionUtil.hasStoragePermission(this)) {
                new LoadPictureTask().executeOnExecutor(MyAppContext.EXECUTOR_SERVICE);
            }else {
                PermissionUtil.requestStoragePermission(this);
            }
        }else{
            new LoadPictureTask().executeOnExecutor(MyAppContext.EXECUTOR_SERVICE);
        }
    }
    
    @OnClick({R.id.choose_picture_btn_back, R.id.choose_picture_btn_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_picture_btn_finish :
                // The adapter's choice map is keyed by image path, and getChoosePictures turns it
                // into Picture objects.
                chooseFinish(mAdapter.getChooseArray());
                break;
            case R.id.choose_picture_btn_back :
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A "back" result from the preview carries the updated choice map, which is copied into
        // the adapter. A "finish" result carries a position in single mode and a choice map in
        // multiple mode.
        if (requestCode == PreviewPictureActivity.REQUEST_CODE) {
            if (resultCode == PreviewPictureActivity.RESULT_STATUS_BACK) {
                Bundle bundle = data.getBundleExtra("ResultBundle");
                HashMap<String, PictureNumber> chooseArray = (HashMap<String, PictureNumber>) bundle.getSerializable("ResultPictureChooseList");
                mAdapter.changeChooseStatus(chooseArray);
            } else if (resultCode == PreviewPictureActivity.RESULT_STATUS_FINISH) {
                Bundle bundle = data.getBundleExtra("ResultBundle");
                if (mMode == MODE_SINGLED) {
                    int position = bundle.getInt("ResultPicturePosition", -1);
                    chooseFinish(position);
                } else {
                    HashMap<String, PictureNumber> chooseArray = (HashMap<String, PictureNumber>) bundle.getSerializable("ResultPictureChooseList");
                    chooseFinish(chooseArray);
                }
            }
        }
    }

    protected ArrayList<Picture> getChoosePictures(Map<String, PictureNumber> chooseArray) {
        ArrayList<Picture> chosePictures = new ArrayList<Picture>();
        if(Util.isEmpty(mAllPictureList)) return chosePictures;
        for(String path : chooseArray.keySet()) {
            for(Picture picture : mAllPictureList) {
                if(picture.getImagePath().equals(path)) {
                    chosePictures.add(picture);
                    break;
                }
            }
        }
        return chosePictures;
    }

    /**
     * Returns the chosen Picture list as a Serializable extra under RESULT_PICTURE_LIST with
     * RESULT_OK, then closes the screen.
     */
    protected void chooseFinish(Map<String, PictureNumber> chooseArray) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_PICTURE_LIST, getChoosePictures(chooseArray));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected void chooseFinish(int position) {

        //convert image path to file path
        String uri = mAdapter.getItem(position).getImagePath();
        if(TextUtils.isEmpty(uri)) {
            ToastUtil.show(R.string.image_not_exists);
        }

        Intent intent = new Intent();
        intent.putExtra(RESULT_PICTURE, uri.replace("file://", ""));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only closes an open folder list; the next one falls through and
        // leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBottomView.isShowFolderList()) {
            mBottomView.hideFolderList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Any finish path, including result delivery, uses the same right-slide exit animation.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The storage load is retried only for this request code and only when write-storage
        // access was granted; otherwise a reminder toast is shown.
        if(requestCode == 1003){
            if(isPermissions(permissions, grantResults, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                new LoadPictureTask().execute();
            }else{
                ToastUtil.show(getString(R.string.permission_read_external_storage_remind));
            }
        }
    }

    /**
     * Scans MediaStore off the main thread and fills the grid and the folder list on the main
     * thread. The constructor starts the progress bar, so each new task shows progress as soon as
     * it is created.
     */
    class LoadPictureTask extends AsyncTask<String, Integer, List<ImageFolder>>{

        public LoadPictureTask() {
            mProgressBar.start();
        }

        @Override
        protected List<ImageFolder> doInBackground(String... params) {
            return loadPicture();
        }

        @Override
        protected void onPostExecute(List<ImageFolder> imageFolders) {
            super.onPostExecute(imageFolders);
            // An empty result happens only when the query returns a null cursor, because
            // loadPicture otherwise always adds the "all pictures" folder.
            if(Util.isEmpty(imageFolders)) {
                mProgressBar.stop();
                return;
            }
            // Index 0 is always the "all pictures" folder inserted at the end of loadPicture.
            mAllPictureList = imageFolders.get(0).getPictureList();
            mAdapter.setDataList(mAllPictureList);
            mAdapter.notifyDataSetChanged();
            mProgressBar.stop();

            // Choosing a folder only swaps the adapter's data. mAllPictureList keeps the full
            // list, so choices made in different folders can still be resolved.
            mBottomView.setFolderList(imageFolders, new PictureFoldersAdapter.OnChooseFolderListener() {
                @Override
                public void onChoose(ImageFolder folder) {
                    mAdapter.setDataList(folder.getPictureList());
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        private List<ImageFolder> loadPicture(){

            List<ImageFolder> imageFolderList = new ArrayList<ImageFolder>();
            // Only image/jpeg and image/png rows are read, newest modification date first. Folders
            // are therefore created in the order of their newest image.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if(cursor == null) return imageFolderList;
            // mDirPaths mirrors the keys of dirPictureLists and decides whether a row opens a new
            // folder or joins an existing one.
            Set<String> mDirPaths = new HashSet<>();
            Map<String, List<Picture>> dirPictureLists = new HashMap<>();

            List<Picture> pictureList = new ArrayList<>();
            int index;

            index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            while (cursor.moveToNext()) {
                String path = cursor.getString(index);

                File parentFile = new File(path).getParentFile();
                // A path with no parent directory cannot be grouped, so the row is skipped.
                if (parentFile == null) {
                    continue;
                }
                String dirPath = parentFile.getAbsolutePath();
                if (mDirPaths.contains(dirPath)) {
                    dirPictureLists.get(dirPath).add(makePicture(path, cursor.getString(idIndex)));
                    continue;
                } else {
                    pictureList = new ArrayList<>();
                    pictureList.add(makePicture(path, cursor.getString(idIndex)));
                    mDirPaths.add(dirPath);
                    dirPictureLists.put(dirPath, pictureList);
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.setDir(dirPath);
                    imageFolder.setPictureList(pictureList);
                    // The first image of a folder is its newest one, because of the descending
                    // sort, and it becomes the cover.
                    imageFolder.setFirstImagePath("file://" + path);
                    imageFolder.setName(parentFile.getName());
                    // The count here is always 1. The loop after the cursor closes sets the final
                    // size.
                    imageFolder.setCount(pictureList.size());
                    imageFolderList.add(imageFolder);
                }

            }
            cursor.close();

            // The "all" list joins the folder lists in folder order, not strict date order. For
            // rows a1 in A, b1 in B and a2 in A, it becomes a1, a2, b1.
            List<Picture> allPictures = new ArrayList<>();
            for(ImageFolder folder : imageFolderList){
                allPictures.addAll(folder.getPictureList());
                folder.setCount(folder.getPictureList().size());
            }
            ImageFolder allImagefolder = new ImageFolder();
            allImagefolder.setName("所有图片");
            allImagefolder.setPictureList(allPictures);
            allImagefolder.setCount(allPictures.size());
            // With no images, the cover path is an empty string and the list stays empty.
            allImagefolder.setFirstImagePath(allPictures.size()>0 ? allPictures.get(0).getImagePath() : "");
            allImagefolder.setPictureList(allPictures);
            imageFolderList.add(0, allImagefolder);

            return imageFolderList;
        }

        private Picture makePicture(String path, String id){
            Picture picture = new Picture();
            picture.setImagePath("file://" + path);
            picture.setId(id);
            return picture;
        }
    }

    @Override
    protected String statisticPageName() {
        return "PublishGraphicExcerptAlbum";
    }
}
