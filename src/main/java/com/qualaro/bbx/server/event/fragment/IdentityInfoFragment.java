/*
 * Collects a real name, an ID number and four photos for identity verification, uploads each photo
 * as soon as it is picked, and hands the results to IdentifyAccountInfoActivity. Tapping a photo
 * slot stores its number in picType and opens a camera/gallery sheet. The camera path runs through
 * startCrop and the gallery path through createCropIntent; both end in the crop branch of
 * onActivityResult, which reads the cropped file from outputUri, shows a preview and calls
 * uploadPhoto. Each successful upload records the server path in a per-slot field and in infoData,
 * and slot 1 also saves that path as the profile icon through uploadIconUrl. The next button goes
 * ahead only once the text fields are valid and all four paths are set.
 */
package com.qualaro.bbx.server.event.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import upload.ImageUploadRequest;
import com.qualaro.bbx.server.util.ToastUtils;

import dialog.ActionSheetDialog;

import network.RequestManager;

import app.main.ApiClient;
import app.main.ApiConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.common.ValidationUtils;
import com.qualaro.bbx.server.common.PermissionHelper;
import com.qualaro.bbx.server.event.register.IdentifyAccountInfoActivity;
import com.qualaro.bbx.server.modules.ImproveInfoData;
import com.qualaro.bbx.server.modules.LoginRootBean;
import com.qualaro.bbx.server.util.CommonUtils;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.BitmapUtils;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.util.StringUtils;
import com.qualaro.bbx.server.util.SystemUrls;
import com.qualaro.bbx.server.util.ImageLoaderManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IdentityInfoFragment extends Fragment implements View.OnClickListener {

    private ImageView identityImage;
    private RelativeLayout identityImageLayout;
    private NetworkImageView picView1, picView2, picView3;
    private EditText realNameEdit, identityNumEdit;
    private TextView nextButton;
    /**
     * The slot the current pick is for: 0 before any tap, 1 for identityImage (frontPhotoPath),
     * and 2, 3 and 4 for picView1–picView3 (idFrontPath, idBackPath, handPhotoPath). It keeps its
     * value after a pick until the next tap.
     */
    private int picType = 0;
    /**
     * Server file paths from uploadPhoto. Each stays null until that slot's upload returns code
     * "200", and the next button checks them in this order.
     */
    private String frontPhotoPath, idFrontPath, idBackPath, handPhotoPath;

    private final String imageFileName = "image.png";
    private final String tempFileName = "temporary.png";
    /**
     * cameraUri is where the camera writes its capture, and cropUri is the crop target built in
     * startCrop. outputUri is the file the crop branch reads; both crop paths set it before
     * launching, so it refers to the most recently started crop.
     */
    private Uri cameraUri, cropUri, outputUri;
    /**
     * onActivityResult tells the three flows apart by these codes, so they must stay distinct.
     */
    private final int cameraRequestCode = 5001;
    private final int cropRequestCode = 5003;
    private final int galleryRequestCode = 5004;
    private String[] pickOptions = null;

    /**
     * Builds up the four photo paths from uploadPhoto and the name and ID number from onClick,
     * then travels to the next screen as the "ImproveInfoDatas" extra.
     */
    private ImproveInfoData infoData = new ImproveInfoData();

    public IdentityInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_identity, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        identityImage = (ImageView) view.findViewById(R.id.identity_image);
        identityImageLayout = (RelativeLayout) view.findViewById(R.id.lay_identity_image);
        realNameEdit = (EditText) view.findViewById(R.id.edit_real_name);
        identityNumEdit = (EditText) view.findViewById(R.id.edit_identify_num);
        nextButton = (TextView) view.findViewById(R.id.txt_identify_next);

        picView1 = (NetworkImageView) view.findViewById(R.id.img_add_pic1);
        picView2 = (NetworkImageView) view.findViewById(R.id.img_add_pic2);
        picView3 = (NetworkImageView) view.findViewById(R.id.img_add_pic3);

        identityImageLayout.setOnClickListener(this);
        picView1.setOnClickListener(this);
        picView2.setOnClickListener(this);
        picView3.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        //图片来源选项
        pickOptions = new String[]{
                getActivity().getString(R.string.zl_take_pic_from_camera),
                getActivity().getString(R.string.zl_take_pic_from_gallery),
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_identity_image:
                picType = 1;
                showPhotoPickDialog();
                break;
            case R.id.img_add_pic1:
                picType = 2;
                showPhotoPickDialog();
                break;
            case R.id.img_add_pic2:
                picType = 3;
                showPhotoPickDialog();
                break;
            case R.id.img_add_pic3:
                picType = 4;
                showPhotoPickDialog();
                break;
            case R.id.txt_identify_next:
                String realName = realNameEdit.getText().toString().trim();
                String idcardNum = identityNumEdit.getText().toString().trim();
                // Checks run in screen order and only the first failure is shown; the ID number
                // must pass ValidationUtils.isIdCard, not merely be non-empty.
                if (!StringUtils.isNotEmpty(realName)) {
                    ToastUtils.show(getActivity(), "请输入姓名");
                } else if (!ValidationUtils.isIdCard(idcardNum)) {
                    ToastUtils.show(getActivity(), "请输入身份证号");
                } else if (frontPhotoPath == null) {
                    ToastUtils.show(getActivity(), "请上传正面半身照");
                } else if (idFrontPath == null) {
                    ToastUtils.show(getActivity(), "请上传身份证正面照");
                } else if (idBackPath == null) {
                    ToastUtils.show(getActivity(), "请上传身份证反面照");
                } else if (handPhotoPath == null) {
                    ToastUtils.show(getActivity(), "请上传手持身份证照");
                } else {
                    // infoData already holds the photo paths set by uploadPhoto, so only the two
                    // text fields are added here.
                    Intent intent = new Intent(getActivity(), IdentifyAccountInfoActivity.class);
                    infoData.setRealName(realName);
                    infoData.setIdNo(idcardNum);
                    intent.putExtra("ImproveInfoDatas", infoData);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, crop or gallery screen changes nothing; any other result code is
        // handled as success.
        if (resultCode == getActivity().RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case cameraRequestCode:
                // The camera saved its image at cameraUri, which was passed as EXTRA_OUTPUT, so
                // the crop starts on that file with a 1:1 aspect.
                if (cameraUri != null) {
                    startCrop(cameraUri, 1, 1, cropRequestCode);
                }
                break;
            case cropRequestCode:
                // outputUri was set either by createCropIntent (gallery path) or by startCrop
                // (camera path); try-with-resources closes the stream on every exit.
                try (InputStream in = getActivity().getContentResolver().openInputStream(outputUri)) {
                    Bitmap imgPhoto = BitmapFactory.decodeStream(in);
                    // 相册裁剪的临时图片读完即删除
                    new File(getActivity().getCacheDir(), "cutcamera.png").delete();
                    // A file that does not decode to a bitmap shows the data_e message, and
                    // nothing is uploaded.
                    if (imgPhoto == null) {
                        ToastUtils.show(getActivity(), getString(R.string.data_e));
                        break;
                    }
                    // Slot 1 shows a scaled copy from compressBitmap with 360; the other slots
                    // show the crop as it is until the upload reply replaces the preview.
                    if (picType == 1) {
                        identityImage.setImageBitmap(BitmapUtils.compressBitmap(imgPhoto, 360.0F));
                    } else if (picType == 2) {
                        picView1.setImageBitmap(imgPhoto);
                    } else if (picType == 3) {
                        picView2.setImageBitmap(imgPhoto);
                    } else if (picType == 4) {
                        picView3.setImageBitmap(imgPhoto);
                    }
                    // The upload starts as soon as the preview is set; uploadPhoto reads picType
                    // now, before another tap can change it.
                    uploadPhoto(imgPhoto);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show(getActivity(), getString(R.string.data_e));
                }
                break;
            //相册选择
            case galleryRequestCode:
                // A gallery result carries the chosen image Uri in data. When createCropIntent
                // returns null because its cache file could not be made, the pick is dropped
                // without a message.
                Intent cropIntent = createCropIntent(data.getData());
                if (cropIntent != null) {
                    startActivityForResult(cropIntent, cropRequestCode);
                }
                break;
        }
    }

    //创建裁剪图片的intent
    private Intent createCropIntent(Uri originalImageUri) {
        // Prepares an empty cutcamera.png in the app cache dir, exposes it through the
        // FileProvider authority, and asks the crop activity for a 320×320, 1:1 result written
        // there. The file sits in private cache, so write permission on its Uri is granted to each
        // package whose activity resolves this intent. Returns null if the file cannot be created.
        Intent intent = null;
        try {
            intent = new Intent("com.android.camera.action.CROP");
            File myCaptureFile = new File(getActivity().getCacheDir(), "cutcamera.png");
            // Deleting and then recreating leaves an empty file, so a previous crop's bytes are
            // not read back.
            if (myCaptureFile.exists()) {
                myCaptureFile.delete();
            }
            myCaptureFile.createNewFile();
            outputUri = FileProvider.getUriForFile(getActivity(),
                    "com.qualaro.bbx.server.fileProvider", myCaptureFile);
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            if (originalImageUri != null) {
                intent.setDataAndType(originalImageUri, "image/*");
            }
            if (outputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            }
            for (ResolveInfo info : getActivity().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                getActivity().grantUriPermission(info.activityInfo.packageName, outputUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } catch (IOException e) {
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }


    /**
     * Crops the camera capture into temporary.png in the external cache dir. From API 24, file
     * Uris cannot be handed to other apps, so a FileProvider Uri is used with read and write grant
     * flags. Putting it in ClipData makes those flags cover the output Uri, because grant flags
     * apply only to the intent's data and clip data. Below API 24 a plain file Uri is used. A
     * failed createNewFile is only printed, and the crop still starts.
     */
    public void startCrop(Uri uri, int aspectX, int aspectY, int requestCode) {
        File file = new File(getActivity().getExternalCacheDir(), tempFileName);
        Intent intent = new Intent("com.android.camera.action.CROP");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropUri = FileProvider.getUriForFile(getActivity(),
                    "com.qualaro.bbx.server.fileProvider", file);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri));
        } else {
            cropUri = Uri.fromFile(file);
        }
        // The crop branch of onActivityResult reads from outputUri, so it must point at this
        // crop's file.
        outputUri = cropUri;
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        startActivityForResult(intent, requestCode);
    }

    private void showPhotoPickDialog() {
        // Offers the camera (item 0) or the gallery (item 1); the result of either comes back
        // through onActivityResult.
        ActionSheetDialog.show(
                getActivity(),
                "",
                new String[]{pickOptions[0], pickOptions[1],},
                null,
                new ActionSheetDialog.ActionSheetListener() {

                    @Override
                    public void onItemClick(int which) {
                        switch (which) {
                            case 0:
                                // Without camera permission, no capture starts: the permission is
                                // requested instead, and the user has to tap again after granting
                                // it.
                                boolean hasPermission = PermissionHelper.hasPermission(getActivity(), Manifest.permission.CAMERA);
                                if (hasPermission) {
                                    // The API 24+ capture file is in external cache and older
                                    // devices write to external storage, so storage has to be
                                    // mounted.
                                    String state = Environment.getExternalStorageState();
                                    if (state.equals(Environment.MEDIA_MOUNTED)) {//表示SD卡已被挂载

                                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        try {
                                            // image.png is recreated empty on each tap so the
                                            // camera writes a fresh file.
                                            File file = new File(getActivity().getExternalCacheDir(), imageFileName);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            file.createNewFile();
                                            openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                                            // From API 24 the camera gets a FileProvider Uri for
                                            // image.png plus a read grant. Below 24 it gets a file
                                            // Uri for a new timestamped tmp_avatar_ .jpg in the
                                            // external storage root instead of image.png. Either
                                            // way cameraUri is what onActivityResult crops.
                                            if (Build.VERSION.SDK_INT >= 24) {
                                                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                cameraUri = FileProvider.getUriForFile(getActivity(),
                                                        "com.qualaro.bbx.server.fileProvider", file);
                                            } else {
                                                cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                                            }
                                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                            startActivityForResult(openCameraIntent, cameraRequestCode);
                                        } catch (Exception e) {
                                            Toast.makeText(getActivity(), "没有找到储存目录", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "没有储存卡", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    CommonUtils.requestCameraPermission(getActivity(), getActivity().getString(R.string.zl_take_pic_from_camera));
                                }
                                break;
                            case 1:
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");//相片类型
                                startActivityForResult(intent, galleryRequestCode);
                                break;
                            case 2:
                                break;
                        }
                    }
                });
    }

    /**
     * 上传身份认证照片
     */
    private void uploadPhoto(final Bitmap imgPhoto) {

        if (imgPhoto != null) {
            // Copies picType so that the reply, which arrives later, fills the slot this bitmap
            // was picked for, even if the user has tapped another slot meanwhile.
            final int type = picType;
            ImageUploadRequest imageUploadRequest = new ImageUploadRequest(
                    SystemUrls.getUploadFileUrl(),
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((JSONObject) response);
                        }

                        public void handleResponse(JSONObject response) {
                            LoginRootBean result;
                            Log.e("verificationUrl", response.toString());
                            Gson gson = new Gson();
                            result = gson.fromJson(response.toString(), LoginRootBean.class);
                            // Code "200" records the returned path for the slot and in infoData
                            // and sets a compressed preview. For slots 2–4 it then loads the
                            // server copy from ApiConfig.fileUrl plus the path. Any other code
                            // goes to ErrorHandler and leaves the slot's path null, so the next
                            // button keeps blocking.
                            switch (result.getResult().getCode()) {
                                case "200":
                                    Log.e("verificationUrl", "Uri=== " + Uri.parse(ApiConfig.fileUrl + result.getData().getFilePath()));
                                    if (type == 1) {
                                        frontPhotoPath = result.getData().getFilePath();
                                        infoData.setIconUrl(result.getData().getFilePath());
                                        identityImage.setImageBitmap(BitmapUtils.compressBitmap(imgPhoto, 360.0F));
                                    } else if (type == 2) {
                                        idFrontPath = result.getData().getFilePath();
                                        infoData.setIdcardFrontUrl(result.getData().getFilePath());
                                        picView1.setImageBitmap(BitmapUtils.compressBitmap(imgPhoto, 360.0F));
                                        picView1.setImageUrl(ApiConfig.fileUrl + idFrontPath, ImageLoaderManager.getInstance().getImageLoader(true));
                                    } else if (type == 3) {
                                        idBackPath = result.getData().getFilePath();
                                        infoData.setIdcardBackUrl(result.getData().getFilePath());
                                        picView2.setImageBitmap(BitmapUtils.compressBitmap(imgPhoto, 360.0F));
                                        picView2.setImageUrl(ApiConfig.fileUrl + idBackPath, ImageLoaderManager.getInstance().getImageLoader(true));
                                    } else if (type == 4) {
                                        handPhotoPath = result.getData().getFilePath();
                                        infoData.setIdcardHandUrl(result.getData().getFilePath());
                                        picView3.setImageBitmap(BitmapUtils.compressBitmap(imgPhoto, 360.0F));
                                        picView3.setImageUrl(ApiConfig.fileUrl + handPhotoPath, ImageLoaderManager.getInstance().getImageLoader(true));
                                    }

                                    // Only slot 1 also stores the bitmap as the session icon and
                                    // saves the path as the user's profile icon.
                                    if (type == 1) {
                                        UserSession.getInstance().setIconBitmap(imgPhoto);
                                        uploadIconUrl(result.getData().getFilePath().toString());
                                    }
                                    break;
                                default:
                                    ErrorHandler.handleError(result.getResult().getCode(), result.getResult().getMsg(), getActivity());
                                    break;
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure only shows a timeout toast; the slot's path stays
                            // as it was, so the user has to pick the photo again to retry.
                            ToastUtils.show(getActivity(), getString(R.string.error_network_timeout));
                        }
                    },
                    imgPhoto);

            RequestManager.getInstance().addRequest(imageUploadRequest, getActivity());
        }
    }

    /**
     * 上传头像地址至服务器
     */
    private void uploadIconUrl(final String header) {
        // Sends userId, uuid and the uploaded path as "icon" to updateMyInfoUrl through ApiClient.
        // Success changes nothing on screen; the whole reply is parsed inside try, so a malformed
        // body is only logged.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        params.put("icon", header);
        ApiClient.request(
                ClientApi.updateMyInfoUrl(),
                params,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        LoginRootBean result;
                        Gson gson = new Gson();
                        try {
                            result = gson.fromJson(response.toString(),
                                    LoginRootBean.class);
                            // A reply that parses to null or has no result block is ignored.
                            if (result == null || result.getResult() == null) {
                                return;
                            }
                            switch (result.getResult().getCode()) {
                                case "200":
                                    break;
                                default:
                                    ErrorHandler.handleError(result.getResult().getCode(), result.getResult().getMsg(), getActivity());
                                    break;
                            }
                            // When no icon path was sent, identityImage falls back to the
                            // change_header_img background.
                            if (header == null) {
                                identityImage.setBackgroundResource(R.drawable.change_header_img);
                            }

                            Log.e("verificationUrl", "result.getData()  "
                                    + result.getResult().getCode());
                        } catch (Exception e) {
                            Log.e("verificationUrl", "Exception  "
                                    + e);
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed profile update is only logged; the identity upload itself has
                        // already succeeded and stays recorded.
                        Log.e("verificationUrl", "volleyError" + volleyError.getCause());
                        if (volleyError != null) {
                            Log.w("ZLApiUtils", volleyError.toString());
                        } else {
                            Log.w("ZLApiUtils", "error");
                        }
                    }
                }, this, 2);
    }
}
