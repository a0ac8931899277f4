/*
 * Drives the registration, feedback and permission screens end to end against the test backend.
 * givePhoto feeds in photos: it taps a slot, picks camera or album in the action sheet, answers
 * that result, writes a PNG made by picture() into the crop's output uri, and answers the crop.
 * The identity test walks SubmitDataActivity, IdentifyAccountInfoActivity and
 * EmploymentInfoActivity, then reads what the backend stored. The other tests check refused input,
 * the six-picture limit, and how the permission screens request access and offer settings. A
 * @Before mounts external storage for every test.
 */
package com.qualaro.bbx.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.PictureGridAdapter;

import app.main.ApiConfig;

import com.google.gson.JsonObject;
import com.qualaro.bbx.server.common.PermissionObtainActivity;
import com.qualaro.bbx.server.common.PermissionQueryActivity;
import com.qualaro.bbx.server.event.register.EmploymentInfoActivity;
import com.qualaro.bbx.server.event.register.IdentifyAccountInfoActivity;
import com.qualaro.bbx.server.event.register.SubmitDataActivity;
import com.qualaro.bbx.server.event.release.ReleaseMainActivity;
import com.qualaro.bbx.server.event.release.SignUpActivity;
import com.qualaro.bbx.server.event.user.OpinionFeedBackActivity;
import com.qualaro.bbx.server.event.user.SystemSettingActivity;
import com.qualaro.bbx.server.event.user.UserCenterActivity;
import com.qualaro.bbx.server.modules.ImproveInfoData;
import com.qualaro.bbx.server.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * Jobs 17 (identity verification), 18 (feedback) and 24 (permissions). Photos are given as the
 * camera, album and crop results the screens wait for, with pictures made here.
 */
public class IdentityAndFeedbackTest extends AppTestBase {

    /**
     * An ID number the screen accepts; the same digits with a different last digit are refused in
     * the second test.
     */
    private static final String ID_NO = "320102199001011232";

    @Before
    public void storageMounted() {
        // as on a device: the card is mounted and the app's external cache folder exists
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // mkdirs makes sure the external cache folder exists before any screen writes photo or
        // crop files.
        app.getExternalCacheDir().mkdirs();
    }

    @Test
    public void identityVerificationSubmitsNamePhotosAlipayAndTags() throws Exception {
        login("13800000002");
        // Granting the camera up front keeps the camera choice from detouring through the
        // permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent toCentre = new Intent(app, UserCenterActivity.class).putExtra("identifyStatus", "O");
        Activity centre = build(UserCenterActivity.class, toCentre);
        // The user centre loads the verify status from the backend, so the test waits for "O"
        // before tapping the status row.
        waitFor(() -> "O".equals(UserSession.getInstance().getVerifyStatus()));
        centre.findViewById(R.id.layout_auth_status).performClick();
        Activity submit = build(SubmitDataActivity.class, next(centre));

        ((EditText) submit.findViewById(R.id.edit_real_name)).setText("李强");
        ((EditText) submit.findViewById(R.id.edit_identify_num)).setText(ID_NO);
        // a crop that writes no picture is told of, and the slot stays empty
        ShadowBitmapFactory.setAllowInvalidImageData(false); // an empty file decodes to nothing, as on a device
        submit.findViewById(R.id.lay_identity_image).performClick();
        // Item 0 is the camera. The camera result is answered first, then the crop with an empty
        // intent and no file written.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // A crop that produced no picture leads to the data_e toast, and the slot stays empty.
        waitForToast(app.getString(R.string.data_e));
        // Each slot is paired with the toast expected once it is filled: the next-step tap asks
        // for the following photo, and after the fourth slot it starts the next screen.
        int[] slots = {R.id.lay_identity_image, R.id.img_add_pic1, R.id.img_add_pic2, R.id.img_add_pic3};
        String[] asks = {"请上传身份证正面照", "请上传身份证反面照", "请上传手持身份证照", null};
        for (int i = 0; i < slots.length; i++) {
            // Even slots take a camera photo and odd slots an album photo, so both paths upload.
            Intent crop = givePhoto(submit, submit.findViewById(slots[i]), i % 2);
            if (i % 2 == 0) { // the camera photo's crop is granted the output it writes
                assertEquals(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getClipData().getItemAt(0).getUri());
                assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
            }
            // once the photo is uploaded into its own slot, the next step asks for the next one
            String ask = asks[i];
            // Uploads run on Volley's threads, so the next-step tap is repeated until the expected
            // toast, or a started screen, shows that this slot's photo was accepted.
            waitFor(() -> {
                submit.findViewById(R.id.txt_identify_next).performClick();
                return ask == null ? shadowOf(submit).peekNextStartedActivity().getComponent() != null
                        : ask.equals(ShadowToast.getTextOfLatestToast());
            });
        }
        // each ID card photo keeps showing in its slot when the screen is laid out again
        for (int slot : new int[]{R.id.img_add_pic1, R.id.img_add_pic2, R.id.img_add_pic3}) {
            // requestLayout sends each ID card slot through a fresh layout, so the check below
            // sees the drawable that survives it.
            submit.findViewById(slot).requestLayout();
        }
        layout(submit);
        for (int slot : new int[]{R.id.img_add_pic1, R.id.img_add_pic2, R.id.img_add_pic3}) {
            assertNotNull(((BitmapDrawable) ((ImageView) submit.findViewById(slot)).getDrawable()).getBitmap());
        }
        // the album photo's crop is left nowhere other apps read
        assertFalse(new File(Environment.getExternalStorageDirectory(), "cutcamera.png").exists());
        // After the fourth photo the next-step tap has started the Alipay account screen.
        Intent toAccount = next(submit);
        assertEquals(IdentifyAccountInfoActivity.class.getName(), screen(toAccount));

        Activity alipay = build(IdentifyAccountInfoActivity.class, toAccount);
        TextView status = alipay.findViewById(R.id.account_message_status);
        // Tapping the status row starts authorisation. It is tapped again only while the success
        // text is missing, because the reply arrives asynchronously.
        waitFor(() -> {
            if (!"授权成功".contentEquals(status.getText())) {
                alipay.findViewById(R.id.lay_message_status).performClick();
            }
            return "授权成功".contentEquals(status.getText());
        });
        alipay.findViewById(R.id.txt_submit_ai_auth).performClick();
        server.db.getAsJsonArray("skillTags").add("值守"); // ends another tag's name
        Activity employment = build(EmploymentInfoActivity.class, next(alipay));
        GridView tags = employment.findViewById(R.id.tag_selected);
        // The grid must show the tag added above as well, six in all.
        waitFor(() -> tags.getAdapter().getCount() == 6);
        // Tags 0 and 2 stay selected. Tags 5 and 3 are each tapped twice, which deselects them, so
        // two tags are sent.
        tags.performItemClick(null, 0, 0);
        tags.performItemClick(null, 2, 2);
        tags.performItemClick(null, 5, 5);
        tags.performItemClick(null, 5, 5);
        tags.performItemClick(null, 3, 3);
        tags.performItemClick(null, 3, 3);
        shadowOf(app).clearNextStartedActivities(); // the photo screens' intents, answered above
        String api = ApiConfig.baseUrl;
        ApiConfig.baseUrl = "http://127.0.0.1:1/mobile/api"; // the network fails: the user is told
        // With the base URL on a closed loopback port the submit fails, and the network timeout
        // toast is shown.
        employment.findViewById(R.id.txt_submit_success).performClick();
        waitForToast(app.getString(R.string.error_network_timeout));
        ApiConfig.baseUrl = api;
        // With the URL restored, the same tap submits and opens the main release screen.
        employment.findViewById(R.id.txt_submit_success).performClick();
        assertEquals(ReleaseMainActivity.class.getName(), screen(nextStarted(employment)));

        // The account that logged in above, as the backend stored it after submission.
        JsonObject me = account("10002");
        JsonObject sent = me.getAsJsonObject("identity");
        assertEquals("李强", sent.get("realName").getAsString());
        assertEquals(ID_NO, sent.get("idNo").getAsString());
        // The Alipay user id comes from the authorisation step, not from anything typed.
        assertEquals("2088000000010002", sent.get("aliUserId").getAsString());
        assertEquals("安保巡逻,门岗值守", sent.get("skillTag").getAsString());
        // After a full submission the account's authStatus is "F".
        assertEquals("F", me.get("authStatus").getAsString());
        assertEquals(sent.get("iconUrl").getAsString(), me.get("icon").getAsString()); // only the half-body photo
        // HashSet.add returns false on a duplicate, so the four photo URLs must differ; each slot
        // uploaded its own file.
        Set<String> photos = new HashSet<>();
        for (String photo : new String[]{"iconUrl", "idcardFrontUrl", "idcardBackUrl", "idcardHandUrl"}) {
            assertTrue(photos.add(sent.get(photo).getAsString()));
        }
        assertTrue(photos.toString(), photos.stream().allMatch(path -> path.startsWith("/upload/")));
    }

    @Test
    public void identityStepsRefuseMissingFieldsPhotosAndAuthorisation() {
        login("13800000002");
        // Built without an intent, so the screen starts with no identity data.
        Activity submit = Robolectric.buildActivity(SubmitDataActivity.class).setup().get();
        View nextStep = submit.findViewById(R.id.txt_identify_next);
        nextStep.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.edit_real_name)).setText("李强");
        ((EditText) submit.findViewById(R.id.edit_identify_num)).setText("320102199001011233");
        // A wrong ID number gets the same prompt as a missing one.
        nextStep.performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.edit_identify_num)).setText(ID_NO);
        nextStep.performClick();
        assertEquals("请上传正面半身照", ShadowToast.getTextOfLatestToast());
        // No screen starts while a field or photo is still missing.
        assertNull(next(submit));

        // An empty ImproveInfoData carries nothing authorised, so the Alipay step refuses to go
        // on.
        Intent toAccount = new Intent(app, IdentifyAccountInfoActivity.class)
                .putExtra("ImproveInfoDatas", new ImproveInfoData());
        Activity alipay = build(IdentifyAccountInfoActivity.class, toAccount);
        alipay.findViewById(R.id.txt_submit_ai_auth).performClick();
        assertEquals("没有获取支付宝授权", ShadowToast.getTextOfLatestToast());
        assertNull(next(alipay));
    }

    @Test
    public void feedbackSendsTextContactAndUpToSixPictures() throws Exception {
        login("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.lay_Feedback).performClick();
        Activity feedback = build(OpinionFeedBackActivity.class, next(settings));
        GridView pictures = feedback.findViewById(R.id.pic_list);
        // The grid's adapter is kept so the number of pictures added can be polled below.
        PictureGridAdapter grid = (PictureGridAdapter) pictures.getAdapter();

        // whitespace alone is refused
        ((EditText) feedback.findViewById(R.id.ext_suggest)).setText("   ");
        // Whitespace-only text is refused: the prompt toast is shown and the screen stays open.
        feedback.findViewById(R.id.user_feedback_submit).performClick();
        assertEquals("请输入您的建议!", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // storage that can't be written: an album pick gets no crop file, and no crop is started
        File storage = Environment.getExternalStorageDirectory();
        // External storage is pointed at a folder that was never created, so no crop file can be
        // made there.
        ShadowEnvironment.setExternalStorageDirectory(new File(app.getCacheDir(), "no-card").toPath());
        // Earlier intents are cleared, so the null check below sees only what this pick starts.
        shadowOf(app).clearNextStartedActivities();
        feedback.findViewById(R.id.add_picture).performClick();
        // Item 1 is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "album.png"))));
        // With no crop file to write to, no crop request follows the album pick.
        assertNull(shadowOf(feedback).getNextStartedActivityForResult());
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());

        for (int i = 1; i <= 6; i++) {
            // The first picture comes from the camera and the other five from the album.
            Intent crop = givePhoto(feedback, feedback.findViewById(R.id.add_picture), i == 1 ? 0 : 1);
            if (i == 1) { // the camera photo's crop is granted the output it writes
                assertEquals(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getClipData().getItemAt(0).getUri());
            }
            int shown = i;
            // Each upload finishes asynchronously, so the grid's bitmap count is polled until it
            // equals the pictures given so far.
            waitFor(() -> grid.getBitmaps().size() == shown);
        }
        assertEquals(6, grid.getCount()); // no add cell after six
        ((EditText) feedback.findViewById(R.id.ext_suggest)).setText("签到按钮太小");
        ((EditText) feedback.findViewById(R.id.ext_contact_information)).setText("13800000001");
        feedback.findViewById(R.id.user_feedback_submit).performClick();
        // The screen finishes after the submit, and only then is the backend's record checked.
        waitFor(feedback::isFinishing);
        JsonObject sent = server.feedback.get(0);
        assertEquals("10001", sent.get("userId").getAsString());
        assertEquals("签到按钮太小", sent.get("content").getAsString());
        assertEquals("13800000001", sent.get("contactWay").getAsString());
        // The six uploaded paths arrive joined by commas in picUrls.
        assertEquals(6, sent.get("picUrls").getAsString().split(",").length);
    }

    @Test
    public void cameraAndStoragePermissionsAskedForAndSettingsOfferedWhenRefused() {
        login("13800000001");
        // the mission screen asks for what is missing: camera and storage
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent(app, SignUpActivity.class).putExtra("safeMissionId", "M002")).setup().get();
        // SignUpActivity at once starts PermissionObtainActivity for the permissions it lacks.
        Intent obtain = next(signUp);
        assertEquals(PermissionObtainActivity.class.getName(), screen(obtain));
        Activity all = build(PermissionObtainActivity.class, obtain);
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(needed, shadowOf(all).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Storage is reported refused while the camera is granted; the dialog this raises has a
        // positive button that opens the app's settings page.
        all.onRequestPermissionsResult(1, needed,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertSettingsOpened(all);
        // nothing left to ask for: the screen closes at once
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both granted, a freshly built permission screen has nothing to ask for and
        // finishes.
        assertTrue(build(PermissionObtainActivity.class, obtain).isFinishing());
        // Both are denied again, so the feedback part starts with neither.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);

        // the camera choice without the camera permission asks for it alone
        Activity feedback = Robolectric.buildActivity(OpinionFeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.add_picture).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera choice without its permission opens PermissionQueryActivity instead of the
        // camera.
        Intent ask = next(feedback);
        assertEquals(PermissionQueryActivity.class.getName(), screen(ask));
        boolean[] granted = {false};
        PermissionQueryActivity.PermissionGrantedListener listener = () -> granted[0] = true;
        // Listeners are held statically by PermissionQueryActivity, so the finally block removes
        // this one to keep it out of other tests.
        PermissionQueryActivity.addListener(listener);
        try {
            Activity query = build(PermissionQueryActivity.class, ask);
            assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                    shadowOf(query).getLastRequestedPermission().requestedPermissions);
            query.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                    new int[]{PackageManager.PERMISSION_DENIED});
            // A refusal closes the screen without telling listeners of a grant.
            assertTrue(query.isFinishing());
            assertFalse(granted[0]);

            // refused once: asking again offers the settings page, and a grant there is reported
            ActivityController<PermissionQueryActivity> again =
                    Robolectric.buildActivity(PermissionQueryActivity.class, ask).setup();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertSettingsOpened(again.get());
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            // Pausing and resuming stands in for the return from settings: the screen checks
            // again, reports the grant, and finishes.
            again.pause().resume();
            assertTrue(granted[0]);
            assertTrue(again.get().isFinishing());
        } finally {
            PermissionQueryActivity.removeListener(listener);
        }
    }

    /**
     * Skips the permission-request intents the screen started earlier, then checks that the next
     * intent opens this package's application details settings.
     */
    private void assertSettingsOpened(Activity activity) {
        // The button's click reaches the screen through a main-looper message, so the looper is
        // idled before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's button reports through a message
        Intent settings;
        do {
            settings = next(activity); // the permission requests come first
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(settings.getAction()));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /**
     * Taps the view, picks "take photo" (0) or "from album" (1) in the sheet, answers the camera or
     * album, then the crop, whose output file gets a picture made here.
     */
    private Intent givePhoto(Activity activity, View slot, int option) throws Exception {
        slot.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        Intent picked = null;
        // An album pick is answered with a file uri to a fresh PNG; the camera result is answered
        // with no data.
        if (option == 1) {
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            picked = new Intent().setData(Uri.fromFile(picture(new File(app.getCacheDir(), "album.png"))));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, picked);
        // Either path must be followed by a crop request that names its output uri.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop app writes through the uri it was given
        try (OutputStream out = app.getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // The bytes come from a freshly written PNG, so each crop delivers a decodable 32 x 32
            // image.
            out.write(Files.readAllBytes(picture(new File(app.getCacheDir(), "crop.png")).toPath()));
        }
        // The crop is answered with an empty intent, so the screen has to read the picture from
        // its own output uri.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        return crop;
    }

    /**
     * Writes a 32 x 32 solid blue PNG to the given file and returns it; repeated calls overwrite
     * the same file names.
     */
    private static File picture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
