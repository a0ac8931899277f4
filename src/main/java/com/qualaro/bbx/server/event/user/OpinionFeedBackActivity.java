/*
 * Lets the user type a suggestion and contact details, attach cropped pictures from the camera or
 * the gallery, and post it all as feedback. showDialog starts either a camera capture or an image
 * picker. onActivityResult then launches a crop activity whose output URI is stored in mCutUri,
 * and the crop result is decoded and passed to uploadPhoto. Each successful upload adds the bitmap
 * to the grid adapter and appends the returned server path to mImgeUrls, which submitData sends as
 * picUrls. Pictures are included only if their upload finished before submit, and mCutUri must be
 * set by cropImage or CutForPhoto before a crop result arrives.
 */
package com.qualaro.bbx.server.event.user;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import adapters.PictureGridAdapter;

import upload.ImageUploadRequest;

import dialog.ActionSheetDialog;

import network.RequestManager;

import app.main.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.common.PermissionHelper;
import com.qualaro.bbx.server.modules.LoginRootBean;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.CommonUtils;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.SystemUrls;
import com.qualaro.bbx.server.util.ToastUtils;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.widget.MultiGridView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the click listener for the title bar, the submit button and the add-picture image, and
 * passes itself to the grid adapter.
 */
public class OpinionFeedBackActivity extends BaseActivity implements View.OnClickListener {

    private KyTitleBar mFeedBackTitleBar;
    private EditText mExtSuggest;
    private EditText mExtContact;
    private TextView mFeedbackSubmit;
    private ImageView mImageFeed;
    private MultiGridView mPictureList;

    /**
     * Uploaded file paths, each followed by a comma. It starts empty, so a submit without pictures
     * sends an empty picUrls; uploads returning paths a and b give "a,b,".
     */
    private String mImgeUrls = "";
    private PictureGridAdapter mGridAdapter;

    /**
     * Camera capture file in the external cache dir. It is deleted and recreated before each
     * capture, so only the latest shot is kept there.
     */
    private final String USER_IMAGE_NAME = "image.png";
    /**
     * Crop output file used by cropImage. The name never changes, so each crop overwrites the
     * previous result.
     */
    private final String USER_CROP_IMAGE_NAME = "temporary.png";

    /**
     * Set when the camera is launched and read when GET_IMAGE_BY_CAMERA_U returns. While it is
     * null the camera result starts no crop.
     */
    private Uri imageUriFromCamera;
    private Uri cropImageUri;
    /**
     * Request codes that let onActivityResult tell the camera, crop and gallery results apart.
     */
    private final int GET_IMAGE_BY_CAMERA_U = 5001;
    private final int CROP_IMAGE_U = 5003;
    private final int RESULT_IMAGE = 5004;

    private String[] items = null;
    /**
     * Output URI of the most recent crop. cropImage or CutForPhoto sets it just before the crop
     * starts, and the CROP_IMAGE_U branch opens it.
     */
    private Uri mCutUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_feedback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 如果 API level 是大于等于 21(手机系统版本号5.0或更高)
            Window window = getWindow();
            // 取消半透明状态栏,并允许绘制系统栏背景,这样才能设置状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
            // 让内容根视图适配系统窗口
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            // The first child of the content frame is the root of the inflated layout. The null
            // check skips the fit-system-windows setting if it is absent.
            View rootView = mContentView.getChildAt(0);
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, true);
            }
        }
        // Must run before the title bar and grid are used below, because it assigns those fields.
        initView();
        mFeedBackTitleBar.setTitle(getResources().getString(R.string.user_center_feedback));
        mFeedBackTitleBar.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter starts with an empty list, and uploadPhoto adds one bitmap per successful
        // upload.
        mGridAdapter = new PictureGridAdapter(this, new ArrayList<Bitmap>(), this);
        mPictureList.setAdapter(mGridAdapter);

    }

    /**
     * Looks up the views and registers this activity for clicks. items holds the two dialog labels
     * in the order showDialog maps to index 0 (camera) and index 1 (gallery).
     */
    private void initView() {
        mFeedBackTitleBar = (KyTitleBar) findViewById(R.id.title_feedback);

        mImageFeed = (ImageView) findViewById(R.id.add_picture);
        mPictureList = (MultiGridView) findViewById(R.id.pic_list);
        mFeedbackSubmit = (TextView) findViewById(R.id.user_feedback_submit);

        mExtSuggest = (EditText) findViewById(R.id.ext_suggest);
        mExtContact = (EditText) findViewById(R.id.ext_contact_information);
        mExtSuggest.clearFocus();
        mFeedBackTitleBar.setOnClickListener(this);
        mFeedbackSubmit.setOnClickListener(this);
        mImageFeed.setOnClickListener(this);
        // 设置图片来源选项
        items = new String[]{getString(R.string.zl_take_pic_from_camera),
                getString(R.string.zl_take_pic_from_gallery)};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The submit_image id and the add_picture view both open the picture source dialog.
            case R.id.submit_image:
                showDialog();
                break;
            case R.id.add_picture:
                showDialog();
                break;
            case R.id.user_feedback_submit:
                // These defaults stay empty when a field is missing, so a missing suggestion field
                // leads to the prompt below rather than a null dereference.
                String opinionContent = "";
                String contactInformation = "";
                if (mExtSuggest != null) {
                    opinionContent = mExtSuggest.getText().toString().trim();
                }
                if (mExtContact != null) {
                    contactInformation = mExtContact.getText().toString().trim();
                }
                // Only the suggestion is required. Because the text is trimmed, input made only of
                // spaces counts as empty. The contact may be empty and is sent as it is.
                if (opinionContent.length() == 0) {
                    ToastUtils.show(this, "请输入您的建议!");
                } else {
                    submitData(opinionContent, contactInformation);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the form from the session's user id and uuid, the two texts and the uploaded picture
     * paths, then posts it. The activity closes only when the result code is the string "200". Any
     * other code, with its message, goes to ErrorHandler.
     */
    private void submitData(String opinionContent, String contactInformation) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        params.put("content", opinionContent);
        params.put("contactWay", contactInformation);
        params.put("picUrls", mImgeUrls);
        ApiClient.request(ClientApi.submitFeedBackSecUrl(), params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        try {
                            // getString throws if the response has no result key. The catch below
                            // then logs the error and the screen stays open.
                            Log.e("verificationUrl", "jsonObject  " + jsonObject.getString("result"));
                            // Only the result code and message of the parsed bean are used here.
                            LoginRootBean bean = gson.fromJson(jsonObject.toString(), LoginRootBean.class);
                            if (bean.getResult().getCode().equals("200")) {
                                finish();
                            } else {
                                if (!bean.getResult().getCode().equals("200")) {
                                    ErrorHandler.handleError(bean.getResult().getCode(), bean.getResult().getMsg(), OpinionFeedBackActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("verificationUrl", "Exception  " + e);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures are only logged. The user sees no message and the
                        // activity stays open, so the same text can be submitted again.
                        Log.e("verificationUrl", "volleyError" + volleyError.getCause());
                        if (volleyError != null) {
                            Log.w("ZLApiUtils", volleyError.toString());
                        } else {
                            Log.w("ZLApiUtils", "error");
                        }
                    }
                }, this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED goes on to the switch below.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case GET_IMAGE_BY_CAMERA_U:

                // The camera writes to the URI passed as EXTRA_OUTPUT, so no data intent is read.
                // That file is cropped with a 1:1 aspect ratio.
                if (imageUriFromCamera != null) {
                    cropImage(imageUriFromCamera, 1, 1, CROP_IMAGE_U);
                }
                break;
            case CROP_IMAGE_U:
                // Reads the crop output through mCutUri, and try-with-resources closes the stream.
                // If the bytes cannot be decoded, decodeStream returns null and uploadPhoto does
                // nothing.
                try (InputStream in = OpinionFeedBackActivity.this.getContentResolver().openInputStream(mCutUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    uploadPhoto(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RESULT_IMAGE:
                // A gallery result carries the chosen image URI in data. CutForPhoto returns null
                // when its output file cannot be created, and then no crop is started.
                Intent cutIntent = CutForPhoto(data.getData());
                if (cutIntent != null) {
                    startActivityForResult(cutIntent, CROP_IMAGE_U);
                }
                break;
        }
    }

    /**
     * Uploads one cropped bitmap. On a "200" result it makes the grid visible, adds the bitmap and
     * records the returned path. A non-200 code goes to ErrorHandler and a network error shows a
     * timeout toast; in both cases the picture is neither shown nor recorded.
     */
    private void uploadPhoto(final Bitmap bitmap) {
        if (bitmap != null) {
            ImageUploadRequest imageRequest = new ImageUploadRequest(SystemUrls.getUploadFileUrl(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.e("verificationUrl" ,jsonObject.toString());
                            LoginRootBean bean = new Gson().fromJson(jsonObject.toString(), LoginRootBean.class);
                            if (!bean.getResult().getCode().equals("200")) {
                                ErrorHandler.handleError(bean.getResult().getCode(), bean.getResult().getMsg(), OpinionFeedBackActivity.this);
                            } else {
                                Log.e("verificationUrl" ,jsonObject.toString());
                                if (bean.getResult().getCode().equals("200")) {
                                    mImageFeed.setVisibility(View.VISIBLE);
                                    mPictureList.setVisibility(View.VISIBLE);
                                    List<Bitmap> cameraBitmap = new ArrayList<Bitmap>();
                                    cameraBitmap.add(bitmap);
                                    mGridAdapter.addBitmaps(cameraBitmap);
                                    String imageUrl = bean.getData().getFilePath();
                                    // Concatenation keeps upload order. After a first path a and a
                                    // second path b the value is "a,b,", and that exact string is
                                    // sent as picUrls.
                                    mImgeUrls += imageUrl + ",";
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtils.show(OpinionFeedBackActivity.this, getString(R.string.error_network_timeout));
                }
            }, bitmap);
            RequestManager.getInstance().addRequest(imageRequest, this);
        }
    }
    /**
     * Offers the two picture sources. Index 0 needs the CAMERA permission and mounted external
     * storage; index 1 opens a picker for any image type and returns through RESULT_IMAGE.
     */
    private void showDialog() {
        ActionSheetDialog.show(OpinionFeedBackActivity.this, "", new String[]
                        {
                                items[0],
                                items[1]
                        }, null,
                new ActionSheetDialog.ActionSheetListener() {
                    @Override
                    public void onItemClick(int which) {
                        switch (which) {
                            case 0:
                                // Without the permission, this tap only triggers the permission
                                // request and launches nothing, so the user must choose the camera
                                // again.
                                boolean isPermission = PermissionHelper.hasPermission(OpinionFeedBackActivity.this, Manifest.permission.CAMERA);
                                if (isPermission) {
                                    String SDState = Environment.getExternalStorageState();
                                    if (SDState.equals(Environment.MEDIA_MOUNTED)) {
                                        Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
                                        try {
                                            // The cache file is recreated empty before each
                                            // capture.
                                            File file = new File(getExternalCacheDir(), USER_IMAGE_NAME);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            file.createNewFile();
                                            cameraintent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                cameraintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                imageUriFromCamera = FileProvider.getUriForFile(OpinionFeedBackActivity.this,
                                                        "com.qualaro.bbx.server.fileProvider", file);
                                            } else {
                                                imageUriFromCamera = Uri.fromFile(new File(Environment
                                                        .getExternalStorageDirectory(), "tmp_avatar_"
                                                        + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                                            }
                                            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                    imageUriFromCamera);
                                            startActivityForResult(cameraintent, GET_IMAGE_BY_CAMERA_U);
                                        } catch (Exception e) {
                                            Toast.makeText(OpinionFeedBackActivity.this, "没有找到储存目录",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(OpinionFeedBackActivity.this, "没有储存卡", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    CommonUtils.requestCameraPermission(OpinionFeedBackActivity.this, getString(R.string.zl_take_pic_from_camera));
                                }
                                break;
                            case 1:
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*"); // 查看类型
                                startActivityForResult(intent, RESULT_IMAGE);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Launches the system crop action on uri with aspect outputX:outputY and a fixed 320x320
     * output, written to the temporary.png cache file. mCutUri is updated before the launch so
     * that the requestCode result reads this file. The camera path calls it with 1, 1 and
     * CROP_IMAGE_U.
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        File file = new File(getExternalCacheDir(), USER_CROP_IMAGE_NAME);
        Intent intent = new Intent("com.android.camera.action.CROP");
        try {
            if (file.exists())
                file.delete();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the output is a FileProvider URI. Putting it in the ClipData
            // lets the read and write grant flags cover it as well as the input URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropImageUri = FileProvider.getUriForFile(this, "com.qualaro.bbx.server.fileProvider", file);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropImageUri));
        } else {
            cropImageUri = Uri.fromFile(file);
        }
        mCutUri = cropImageUri;
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds, but does not start, the crop intent for a gallery image: 1:1 aspect, 320x320, JPEG,
     * with output to cutcamera.png in the external storage root through a file URI. mCutUri is set
     * here, so the caller must start this intent with CROP_IMAGE_U. It returns null only when the
     * output file cannot be created.
     */
    private Intent CutForPhoto(Uri uri) {
        try {
            // 直接裁剪
            Intent intent = new Intent("com.android.camera.action.CROP");
            // 设置裁剪之后的图片路径文件
            File cutfile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (cutfile.exists()) { // 如果已经存在,则先删除
                cutfile.delete();
            }
            cutfile.createNewFile();
            // 初始化 uri
            Uri imageUri = Uri.fromFile(cutfile);
            mCutUri = imageUri;
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            // A null source URI leaves the intent without data or type.
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            // 裁剪好的图片输出到该 uri
            if (imageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            // 关闭人脸识别
            intent.putExtra("noFaceDetection", true); // no face detection
            // 保存格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
