/*
 * Lets the user pick colors from a picture: a default bitmap is shown in a DrawView built one
 * second after the view is created, and camera or gallery images can replace it. Taps on camera or
 * gallery go through a permission step, then start an activity for a result. onActivityResult
 * passes the chosen file path to setImgToCanvas, which hands the bitmap to the DrawView, or keeps
 * it in mBitmap while drawView is still null. The DrawView reports each picked color through
 * refreshView, which stores it for the full-screen and save actions.
 */
package com.telvilor.pickcolor.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.ui.FullShowActivity;
import com.telvilor.pickcolor.util.ColorShareCopyUtil;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.PermissionUtil;
import com.telvilor.pickcolor.util.SaveColorUtil;
import com.telvilor.pickcolor.util.UiUtil;
import com.telvilor.pickcolor.util.UriPathConvert;
import com.telvilor.pickcolor.view.DrawView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PictureFragment extends Fragment implements View.OnClickListener,DrawView.PicCallback{

    /**
     * Activity-result codes. Permission requests use the separate codes 0 (camera) and 1 (storage)
     * in onRequestPermissionsResult.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 11;
    private static final int PHOTO_SELECT_PIC = 14;

    Context context;
    ImageView camera;
    DrawView drawView;
    ImageView gallery;
    RelativeLayout picture_layout;
    /**
     * Last color from refreshView; it stays 0 until a color is picked, and the text taps still
     * send it to FullShowActivity.
     */
    private int color;
    /**
     * Turned true by the first refreshView and never reset; save_color only saves when it is true.
     */
    private boolean havePickColor = false;
    /**
     * Assigned in startCapture before the camera starts, and read when PHOTO_REQUEST_TAKEPHOTO
     * returns.
     */
    private File tempFile;
    private boolean isVisibleToUser = false;
    private TextView text1;
    private TextView text2;
    private TextView color_name;
    /**
     * Size of picture_layout, read in the delayed task of initDrawView and passed to the DrawView
     * constructor.
     */
    int picLayoutWidth;
    int picLayoutHeight;
    /**
     * Holds the default picture, or a picture chosen before drawView exists. The DrawView receives
     * a copy made with Bitmap.copy, so recycling this one in onDestroy leaves that copy alone.
     */
    Bitmap mBitmap;
    private ColorShareCopyUtil colorShareCopyUtil;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //判断当前Fragment是否可见 setUserVisibleHint(false)为不可见
        this.isVisibleToUser = isVisibleToUser;
        // drawView is null until the delayed task in initDrawView runs, so earlier hints only
        // store the flag.
        if(drawView!=null){
            if(isVisibleToUser){
                drawView.showPop();
                drawView.refreshFactor();
            }else{
                drawView.dismissPop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            this.context = activity;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases mBitmap through UiUtil.clearBmp; the DrawView's copy is a separate bitmap.
        UiUtil.clearBmp(mBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picture_layout,container,false);
        // Must exist before initView, which calls initShareCopyView on it.
        colorShareCopyUtil = new ColorShareCopyUtil();
        initView(view);
        // Runs after initView because it needs picture_layout.
        initDrawView();
        return view;
    }

    private void initView(View root){
        TextView title = (TextView) root.findViewById(R.id.top_title);
        title.setText(R.string.str_pic_pickcolor);
        picture_layout = (RelativeLayout)root.findViewById(R.id.picture_layout);
        text1 = (TextView)root.findViewById(R.id.text1);
        text2 = (TextView)root.findViewById(R.id.text2);
        color_name = (TextView) root.findViewById(R.id.color_name);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        color_name.setOnClickListener(this);
        camera = (ImageView) root.findViewById(R.id.camera);
        gallery = (ImageView) root.findViewById(R.id.gallery);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);

        setGuide(root);
        root.findViewById(R.id.save_color).setOnClickListener(this);
        colorShareCopyUtil.initShareCopyView(context,root,root.findViewById(R.id.text_root),text1,text2);
    }

    /**
     * Shows the guide overlay until it is tapped once; only that tap writes true under
     * "picture_guide_key", so an untapped guide reappears on the next view creation.
     */
    private void setGuide(View root){
        final View guide_layout = root.findViewById(R.id.guide_layout);
        boolean isShown = Myapp.mSettings.getBoolean("picture_guide_key",false);
        if(!isShown){
            guide_layout.setVisibility(View.VISIBLE);
            guide_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide_layout.setVisibility(View.GONE);
                    Myapp.mSettings.edit().putBoolean("picture_guide_key",true).commit();
                }
            });
        }
    }

    /**
     * Decodes the default picture and, 1000 ms later, reads the layout size, because getWidth and
     * getHeight return 0 before layout has run. The DrawView gets a mutable ARGB_8888 copy, or
     * null if decoding failed, and replaces every child of picture_layout.
     */
    private void initDrawView(){
        mBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.pick_default);
        picture_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                picLayoutWidth = picture_layout.getWidth();
                picLayoutHeight = picture_layout.getHeight();
                if(UiUtil.isBitmapNotNull(mBitmap)) {
                    drawView = new DrawView(context, PictureFragment.this, picLayoutWidth, picLayoutHeight, mBitmap.copy(Bitmap.Config.ARGB_8888, true));
                }else{
                    drawView = new DrawView(context, PictureFragment.this, picLayoutWidth, picLayoutHeight,null);
                }
                picture_layout.removeAllViews();
                picture_layout.addView(drawView);
            }
        },1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text2:
            case R.id.color_name:
            case R.id.text1:
                Intent intent = new Intent(context,FullShowActivity.class);
                intent.putExtra(FullShowActivity.FULL_SHOW_KEY,color);
                startActivity(intent);
                break;
            case R.id.save_color:
                if(havePickColor){
                    boolean result = SaveColorUtil.get().saveColor(color,System.currentTimeMillis());
                    if(result){
                        Toast.makeText(context, R.string.save_color_success,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context, R.string.pick_color_str,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.camera:
                initCameraPermission();
                break;
            case R.id.gallery:
                initGalleryPermission();
                break;
        }
    }

    /**
     * On M and later, only the first tap goes through PermissionUtil: the flag is cleared before
     * asking, and the picker opens at once if initPermission returns true. Request code 1 matches
     * the branch in onRequestPermissionsResult. Later taps, and all taps below M, open the picker
     * directly.
     */
    private void initGalleryPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean isFirst = Myapp.mSettings.getBoolean("write_permission", true);
            if(isFirst){
                Myapp.mSettings.edit().putBoolean("write_permission",false).commit();
                boolean havePermission = PermissionUtil.initPermission(context,R.string.permission_reason1,Manifest.permission.WRITE_EXTERNAL_STORAGE,1);
                if(havePermission){
                    startSelectPic();
                }

            }else{
                startSelectPic();
            }
        }else{
            startSelectPic();
        }
    }

    private void startSelectPic(){
        Intent i = new Intent();
        File output = new File(context.getFilesDir(), "images/default.jpg");
        //生成File类的uri 适配安卓7.0
        Uri uri = FileProvider.getUriForFile(context, "com.telvilor.pickcolor.fileprovider", output);
        i.setDataAndType(uri, "image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.putExtra("return-data", false);
        startActivityForResult(i, PHOTO_SELECT_PIC);
    }

    /**
     * Camera entry. It follows the same first-tap-only flow as initGalleryPermission, with request
     * code 0 and its own preference key.
     */
    private void initCameraPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isFirst = Myapp.mSettings.getBoolean("write_permission1", true);
            if(isFirst){
                Myapp.mSettings.edit().putBoolean("write_permission1",false).commit();
                boolean havePermission = PermissionUtil.initPermission(context,R.string.permission_reason2,Manifest.permission.CAMERA,0);
                if(havePermission){
                    startCapture();
                }
            }else{
                startCapture();
            }
        }else{
            startCapture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are ignored while the fragment is not marked visible. Codes other than 0 and 1
        // are ignored too.
        if(getUserVisibleHint()){
            if(requestCode == 0){
                if(PermissionUtil.hasAllPermissionsGranted(grantResults)){
                    startCapture();
                }else{
                    Toast.makeText(context,R.string.create_camera_failed1, Toast.LENGTH_SHORT).show();
                }
            }else if(requestCode == 1){
                if(PermissionUtil.hasAllPermissionsGranted(grantResults)){
                    startSelectPic();
                }else{
                    Toast.makeText(context,R.string.select_pic_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    public void startCapture() {
        // The check is repeated here because after the first tap initCameraPermission calls this
        // without requesting the permission.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            Toast.makeText(context, R.string.camera_failed,Toast.LENGTH_SHORT).show();
        }else{
            // From N on, a file Uri handed to another app can throw FileUriExposedException. So N
            // and later use a FileProvider Uri with read and write grants, and earlier versions
            // write to a timestamped file on the sd path.
            boolean isNougat = Build.VERSION.SDK_INT>=Build.VERSION_CODES.N;
            if(!isNougat){
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                tempFile = new File(getPhotoFilePath());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
            }else{
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File imagePath = new File(context.getFilesDir(), "images");
                // Creates the images folder so the output file's parent exists; each capture on N
                // and later reuses the same default.jpg.
                imagePath.mkdirs();
                tempFile = new File(imagePath, "default.jpg");
                Uri contentUri = FileProvider.getUriForFile(context, "com.telvilor.pickcolor.fileprovider", tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
            }

        }
    }

    /**
     * Builds the sd path, "/pickcolor/camera/", then "IMG_", eight date digits, "_", six time
     * digits and ".jpg", creating the folder if missing. Two photos within the same second get the
     * same name.
     */
    private String getPhotoFilePath(){
        final Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String folderPath = UiUtil.getSdPath(context)+"/pickcolor/camera/";
        File folderFile = new File(folderPath);
        if(!folderFile.exists()) {
            folderFile.mkdirs();
        }
        StringBuffer buffer = new StringBuffer(folderPath);
        buffer.append(dateFormat.format(date));
        buffer.append(".jpg");
        return buffer.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    if (tempFile != null) {
                        setImgToCanvas(tempFile.getAbsolutePath());
                    }

                    break;
                case PHOTO_SELECT_PIC:
                    // The content Uri is turned into a file path by UriPathConvert. Any exception
                    // is printed and dropped, and a path rejected by isStringNull is skipped, so
                    // the picture stays unchanged with no message.
                    if(data!=null) {
                        Uri mUri = data.getData();
                        String path = null;
                        try {
                            path = UriPathConvert.getPath(context, mUri);
                            if (!UiUtil.isStringNull(path)) {
                                setImgToCanvas(path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Shows a toast when the file cannot be decoded into a bitmap. Before the delayed task in
     * initDrawView has made the DrawView, the picture becomes the one that it starts with.
     */
    private void setImgToCanvas(String path){
        Bitmap tempBitmap = UiUtil.getBitmap(path);
        if (UiUtil.isBitmapNotNull(tempBitmap)) {
            if (drawView == null) {
                mBitmap = tempBitmap;
            } else {
                drawView.setImgToCanvas(tempBitmap);
            }
        }else{
            Toast.makeText(context,R.string.get_pic_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void refreshView(int color) {
        this.color = color;
        colorShareCopyUtil.refreshColor(color);
        havePickColor = true;
        ColorUtil.setBgAndText(color,text1,text2,color_name);
    }
}
