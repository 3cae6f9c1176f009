/*
 * Runs a full-screen landscape camera preview and feeds each frame to the SIDCardAPI kernel until
 * it reads an ID card. initKernel activates the kernel and closes the screen on a non-zero code.
 * surfaceCreated opens the camera, and configureCamera then chooses a preview size and registers
 * this class for frames. On the first frame that returns 0, the frame becomes a bitmap, card and
 * head images are saved, and front-side fields become JSON; that string goes to the static
 * callback and the activity result before the screen finishes. onStop and surfaceDestroyed both
 * uninitialise the kernel and release the camera, and guards turn the second call into a no-op.
 */
package com.minovel.sidcarddetect;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovel.SIDCard.SIDCardAPI;
import com.minovel.util.CameraUtil;
import com.minovel.util.LicenseUtil;
import com.kevin.library.log.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二代证能力入口Activity
 */
public class SIDCardDetectorActivity extends Activity implements
        Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Created lazily by initKernel and set back to null whenever the kernel is uninitialised, so
     * surfaceCreated re-activates it when the surface comes back.
     */
    private SIDCardAPI etCard = null;               // 二代证识别API入口类
    /**
     * Its only use is as an offset added to the screen width that configureCamera passes to
     * chooseBestPreviewSize.
     */
    private int cameraId;
    /**
     * Set by configureCamera. onPreviewFrame passes the same pair to the recogniser and to
     * convertNv21ToRgb, so it must equal the size actually set on the camera.
     */
    private int previewWidth = 0;                   // 相机预览宽
    private int previewHeight = 0;                  // 相机预览高
    private Camera camera;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ImageButton flashOnButton;              // "打开闪光灯"按钮
    private ImageButton flashOffButton;             // "关闭闪光灯"按钮
    private RelativeLayout rootLayout;
    private Vibrator vibrator;                      // 手机震动

    private int screenWidth;
    private int screenHeight;
    /**
     * True only between a successful SIDCardKernalInit and the matching SIDCardKernalUnInit, which
     * stops the kernel being initialised or uninitialised twice.
     */
    private boolean kernelInitialized = false;                        // 二代证激活标志

    /**
     * Static, so one callback is shared by every instance and stays set after the screen finishes;
     * set it before starting the activity.
     */
    private static ResultCallback resultCallback = null;
    private CardOverlayView overlayView = null;     // 二代证窗口覆盖View
    /**
     * onPreviewFrame ignores frames while this dialog is showing, and onStop cancels it.
     */
    private AlertDialog dialog = null;
    private Bitmap cardBitmap;

    /**
     * false selects the front side (recognition type 1) and true the back side (type 2).
     * initKernel reads it so that a re-activated kernel keeps the side the user picked.
     */
    private boolean rear = false;                   // 二代证模式
    /**
     * Stays empty when a back-side card is read, because only recognition type 1 builds the JSON.
     */
    private String strRet = "";                   // 识别结果
    private ImageButton backButton;
    private TextView tvSign;                        // 正反面提示文字
    private ImageButton changeIcon;                 // 正反面切换按钮

    private static final String saveDirectory = "alpha/SIDCard/";
    /**
     * Absolute directory path ending in "/", built in onCreate; image file names are appended to
     * it directly.
     */
    private String saveDirectoryPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // A failure here is only printed; the activation code returned in initKernel decides
            // whether the screen stays open.
            LicenseUtil.prepareLicense(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Card and head images from onPreviewFrame are written here, and mkdirs also creates any
        // missing parent directories.
        File saveDirectoryFile = new File(getFilesDir(), saveDirectory);
        saveDirectoryPath = saveDirectoryFile.getPath() + "/";
        if(!(saveDirectoryFile.exists()) && !(saveDirectoryFile.isDirectory())) {
            saveDirectoryFile.mkdirs();
        }
        // Requesting landscape can recreate an activity started upright, so the kernel is
        // activated here only on a landscape pass; surfaceCreated activates it on any pass that
        // skipped it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        int orientation = getResources().getConfiguration().orientation;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 未旋转状态
            initKernel();                           // 初始化激活码
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before initViews, which looks its views up by id.
        setContentView(R.layout.activity_etmain);
        initViews();
    }

    /**
     * The result reaches this callback only when it is a non-empty string; without a callback the
     * result is still returned through the activity result.
     */
    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        surfaceView = findViewById(R.id.etop_sv);
        rootLayout = findViewById(R.id.etop_rl_main);
        backButton = findViewById(R.id.etop_ib_back);
        flashOnButton = findViewById(R.id.etop_ib_flash_on);
        flashOffButton = findViewById(R.id.etop_ib_flash_off);
        changeIcon = findViewById(R.id.etop_ib_change);
        tvSign = findViewById(R.id.etop_tv_sign);
        // Screen size in pixels drives the button sizes, the overlay and the target used when
        // choosing the preview size.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 返回按钮
        int buttonWidth = (int) (screenWidth * 0.066796875);
        int buttonHeight = buttonWidth;
        // Each button is sized from the screen width. At 1920 px wide the side is (int)(1920 ×
        // 0.066796875) = 128 and the left margin is 64; on a 1080 px tall screen the bottom margin
        // is 162.
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        backLp.leftMargin = buttonHeight / 2;
        backLp.bottomMargin = (int) (screenHeight * 0.15);
        backButton.setLayoutParams(backLp);

        // 闪光灯按钮
        buttonWidth = (int) (screenWidth * 0.066796875);
        // Flash icons keep a 106:69 shape, so a width of 128 gives a height of 128 * 69 / 106 =
        // 83.
        buttonHeight = buttonWidth * 69 / 106;
        RelativeLayout.LayoutParams flashLp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        flashLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        flashLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        flashLp.leftMargin = backLp.leftMargin;
        flashLp.topMargin = (int) (screenHeight * 0.15);
        // Both flash buttons share one LayoutParams and sit on top of each other; the "off" button
        // starts hidden and the click handlers swap them.
        flashOnButton.setLayoutParams(flashLp);
        flashOffButton.setLayoutParams(flashLp);
        flashOffButton.setVisibility(View.INVISIBLE);

        // 正反面切换按钮
        buttonWidth = (int) (screenWidth * 0.066796875);
        buttonHeight = buttonWidth;
        RelativeLayout.LayoutParams changeLp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        changeLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        changeLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        changeLp.leftMargin = buttonHeight / 2;
        changeIcon.setLayoutParams(changeLp);

        // 识别正反面提示语
        RelativeLayout.LayoutParams signLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        signLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tvSign.setLayoutParams(signLp);
        // The hint is green and screenHeight / 20 pixels high in both states, e.g. 54 px on a 1080
        // px tall screen.
        if (rear) {
            tvSign.setText("二代证背面");
            tvSign.setTextColor(Color.GREEN);
            tvSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 20);
        } else {
            tvSign.setText("二代证正面");
            tvSign.setTextColor(Color.GREEN);
            tvSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 20);
        }

        cameraId = CameraUtil.getCameraId(this);
        // The null check stops a second overlay being added if initViews runs again on the same
        // instance.
        if (overlayView == null) {
            overlayView = new CardOverlayView(this, screenWidth, screenHeight);
            rootLayout.addView(overlayView);
        }

        // 摄像头预览
        surfaceHolder = surfaceView.getHolder();
        // The camera follows the surface: surfaceCreated opens it and starts the preview, and
        // surfaceDestroyed releases it.
        surfaceHolder.addCallback(this);
        // Push buffers are required for camera preview on old Android versions and ignored on
        // newer ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setFocusable(true);

        // 支持点击屏幕自动对焦
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap drops continuous focus for one auto-focus pass. Continuous focus is
                // restored only if the pass succeeds; a failed pass leaves the camera in AUTO
                // mode. Without a camera (it failed to open) a tap does nothing.
                if (camera == null) {
                    return;
                }
                camera.cancelAutoFocus();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            Camera.Parameters parameters = SIDCardDetectorActivity.this.camera.getParameters();
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            SIDCardDetectorActivity.this.camera.setParameters(parameters);
                        }
                    }
                });
            }
        });
        // Runs last because the listeners use the buttons found above.
        bindListeners();
    }

    private void bindListeners() {
        // Back finishes without calling setResult, so the caller gets the default cancelled
        // result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strRet = "";
                if (resultCallback != null && !TextUtils.isEmpty(strRet)) {
                    resultCallback.onResult(strRet);
                }
                finish();
            }
        });

        flashOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on every tap; a device without a flash gets a toast and the camera is
                // left untouched.
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    Toast.makeText(SIDCardDetectorActivity.this, "当前设备不支持闪光灯", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (camera != null) {
                    Camera.Parameters parameter = camera.getParameters();
                    // Acts only when the torch is on; in any other flash mode the tap changes
                    // nothing.
                    if (parameter.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        try {
                            camera.setParameters(parameter);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "当前设备不支持闪光灯", Toast.LENGTH_SHORT).show();
                        }
                        // The buttons swap so the visible one always offers the opposite action.
                        flashOffButton.setVisibility(View.INVISIBLE);
                        flashOnButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        flashOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    Toast.makeText(getApplicationContext(), "当前设备不支持闪光灯",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (camera != null) {
                    Camera.Parameters parameter = camera.getParameters();
                    // Torch mode keeps the flash lit for the whole preview rather than firing
                    // once.
                    if (!parameter.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        try {
                            camera.setParameters(parameter);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "当前设备不支持闪光灯",
                                    Toast.LENGTH_SHORT).show();
                        }
                        flashOnButton.setVisibility(View.INVISIBLE);
                        flashOffButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 正反面切换
        changeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an active kernel the toggle is ignored, so the hint and the rear flag
                // stay unchanged.
                if (etCard != null) {
                    if (rear) {
                        // Type 1 is the front side and type 2 the back. The kernel, hint text and
                        // rear flag change together so they stay in step.
                        etCard.SIDCardSetRecogType(1);
                        tvSign.setText("二代证正面");
                        tvSign.setTextColor(Color.GREEN);
                        tvSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 20);
                        rear = false;
                    } else {
                        etCard.SIDCardSetRecogType(2);
                        tvSign.setText("二代证背面");
                        tvSign.setTextColor(Color.GREEN);
                        tvSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 20);
                        rear = true;
                    }
                }
            }
        });
    }

    // 创建Surface时
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Re-activates the kernel after onStop or surfaceDestroyed has released it, e.g. when the
        // screen returns from the background.
        if (etCard == null) {
            initKernel();
        }

        if (camera == null) {
            try {
                // Opens the first back-facing camera; any failure, including a device without one,
                // lands in the catch below.
                camera = Camera.open();
                Camera.Parameters params = camera.getParameters();
                camera.setParameters(params);
            } catch (Exception exception) {
                exception.printStackTrace();
                // A half-opened camera is released so the next surfaceCreated can open it again.
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                Toast.makeText(this, getResources().getString(R.string.toast_camera), Toast.LENGTH_SHORT).show();
                // Returning skips configureCamera, so no preview or recognition runs until the
                // surface is created again.
                return;
            }
        }

        // Needs both an open camera and the surfaceHolder set up in initViews.
        configureCamera();
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    // Surface销毁时
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Mirrors onStop: whichever runs first does the work, and the null check and flag make the
        // other a no-op.
        releaseCamera();
        if (kernelInitialized) {
            etCard.SIDCardKernalUnInit();
            kernelInitialized = false;
            etCard = null;
        }
    }

    /**
     * 初始化二代证内核激活
     */
    private void initKernel() {
        // Guarded so that calls from onCreate and from surfaceCreated activate the kernel only
        // once.
        if (!kernelInitialized) {
            if (etCard == null) {
                etCard = new SIDCardAPI();
            }
            // 获取二代证授权激活码
            String licenseFile = getExternalCacheDir().getPath() + "/"
                    + LicenseUtil.getLicenseName() + ".lic";
            Log.d("SIDCardDetectorActivity", "lic name:LICENSE_NAME_PLACEHOLDER");

            TelephonyManager telephonyManager = ((TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE));

            int nRet = etCard.SIDCardKernalInit("", licenseFile, LicenseUtil.getLicenseName(), 2, 2,telephonyManager, this);

            // Any non-zero code closes the screen without setResult, so the caller gets a
            // cancelled result.
            if (nRet != 0) {
                Toast.makeText(this, "激活失败", Toast.LENGTH_SHORT).show();
                System.out.print("nRet=" + nRet);
                kernelInitialized = false;
                strRet = "";
                if (resultCallback != null && !TextUtils.isEmpty(strRet)) {
                    resultCallback.onResult(strRet);
                }
                finish();
            } else {
                System.out.print("nRet=" + nRet);
                kernelInitialized = true;
                // A freshly activated kernel is given the side held in rear, keeping it consistent
                // with the hint text.
                if (!rear) {
                    etCard.SIDCardSetRecogType(1);
                } else {
                    etCard.SIDCardSetRecogType(2);
                }
            }
        }
    }

    /**
     * 配置相机参数
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void configureCamera() {
        // Precondition: the camera is open and surfaceHolder is set.
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        Camera.Size preferredPreviewSize = chooseBestPreviewSize(sizes, screenWidth + cameraId, screenHeight);
        int size = sizes.size();
        int preW = preferredPreviewSize.width;
        int preH = preferredPreviewSize.height;
        // With a single supported size there is nothing to choose from.
        if (size == 1) {
            previewWidth = preW;
            previewHeight = preH;
        } else {
            int width = preW;
            int height = preH;

            // Otherwise the smallest size with height above 700, below the preferred height and
            // exactly the preferred aspect ratio (checked by cross-multiplying) is used. For a
            // preferred 1920x1080, a supported 1280x720 gives 1280·1080 = 720·1920 = 1382400, so
            // 1280x720 wins. If nothing qualifies, the preferred size stays.
            for (int i = 0; i < size; i++) {
                Camera.Size sizeTemp = sizes.get(i);
                if (sizeTemp.height > 700 && sizeTemp.height < preH) {
                    if ((sizeTemp.width * preH) == (sizeTemp.height * preW)) {
                        if (sizeTemp.height < height) {
                            width = sizeTemp.width;
                            height = sizeTemp.height;
                        }
                    }
                }
            }
            // These must match what setPreviewSize receives, because onPreviewFrame reads each
            // buffer with this width and height.
            previewWidth = width;
            previewHeight = height;
        }
        params.setPictureFormat(ImageFormat.JPEG);
        params.setPreviewSize(previewWidth, previewHeight);
        // 自动对焦
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        if (params.isZoomSupported()) {
            // setZoom takes an index into the camera's zoom ratio table, not a magnification
            // factor.
            params.setZoom(2);
        }
        try {
            // A failure to attach the display is only printed.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        // onPreviewFrame then receives every frame until a successful read or releaseCamera clears
        // the callback.
        camera.setPreviewCallback(this);
        // Parameters are applied before startPreview because the preview size cannot change while
        // a preview runs.
        camera.setParameters(params);
        camera.startPreview();
    }


    /**
     * Builds a local-time stamp of the form yyyyMMdd_HHmmss, zero-padding every field after the
     * year to two digits.
     */
    public String buildTimeStamp(){
        final Time time = new Time();
        time.setToNow();

        int year = time.year;
        // Time.month counts from 0, so January becomes 1.
        int month = time.month + 1;
        int day = time.monthDay;
        int hour = time.hour;
        int minute = time.minute;
        int second = time.second;

        String timeStamp = "";

        if(month < 10){
            timeStamp = String.valueOf(year) + "0" + String.valueOf(month);
        }else{
            timeStamp = String.valueOf(year) + String.valueOf(month);
        }

        if(day < 10){
            // The "_" is appended to the day before it is added, so the underscore falls between
            // the day and the hour.
            timeStamp += "0" + String.valueOf(day + "_");
        }else{
            timeStamp += String.valueOf(day + "_");
        }

        if(hour < 10){
            timeStamp += "0" + String.valueOf(hour);
        }else{
            timeStamp += String.valueOf(hour);
        }

        if(minute < 10){
            timeStamp += "0" + String.valueOf(minute);
        }else{
            timeStamp += String.valueOf(minute);
        }

        if(second < 10){
            timeStamp += "0" + String.valueOf(second);
        }else{
            timeStamp += String.valueOf(second);
        }

        return timeStamp;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // While the dialog is showing, frames are dropped without being recognised.
        if (dialog.isShowing()) {
            return;
        }

        // Text buffer for the recogniser; its length, 256, is passed as the limit.
        char[] pRecogRet = new char[256];

        // data is an NV21 frame of previewWidth × previewHeight. A return of 0 means a card was
        // read; any other value leaves this frame and waits for the next.
        int nRet = etCard.SIDCardRecognizeNV21(data, previewWidth, previewHeight, pRecogRet, 256);
        if (nRet == 0) {
            // One recognised card per screen: later frames before onStop are not read again.
            camera.setPreviewCallback(null);

            vibrator = (Vibrator) getApplication().getSystemService(
                    Context.VIBRATOR_SERVICE);
            // A 50 ms vibration signals the successful read.
            vibrator.vibrate(50);

            // Converts the whole preview frame, not the cropped card; the kernel saves the cropped
            // card and the head photo below.
            int rgbcardImage[] = convertNv21ToRgb(data, previewWidth, previewHeight);

            cardBitmap = Bitmap.createBitmap(rgbcardImage, previewWidth,
                    previewHeight, Bitmap.Config.RGB_565);

            // Both files go to the app files directory with a _SIDCard_ prefix and a stamp with
            // one-second resolution.
            String saveAppPath = saveDirectoryPath + "_SIDCard_" + buildTimeStamp() + ".jpg";
            String saveAppHeadPath = saveDirectoryPath + "_SIDCard_Head_" + buildTimeStamp() + ".jpg";

            etCard.SIDCardSaveCardImage(saveAppPath);                       // 保存裁剪好的二代证图片
            etCard.SIDCardSaveHeadImage(saveAppHeadPath);                  // 保存二代证头像图片

            strRet = "";
            // Only a front-side read (type 1) yields JSON. A back-side read leaves strRet empty,
            // logs FAILED, and still returns RESULT_OK with an empty "card_detect" extra.
            if (etCard.SIDCardGetRecogType() == 1)          // 获取正面信息
            {
                strRet = buildResultJson(etCard);                         // 根据获取的数据 组合成 json字符串
            }

            if (!(TextUtils.isEmpty(strRet))) {
                LogHelper.logThirdPart("OCR_DETECT", "SUCCESS", "200", strRet);
            }else {
                LogHelper.logThirdPart("OCR_DETECT", "FAILED", "-1", "");
            }

            // The callback gets only non-empty results; the intent carries the same string in
            // every case.
            if (resultCallback != null && !TextUtils.isEmpty(strRet)) {
                resultCallback.onResult(strRet);
            }

            Intent intent = new Intent();
            intent.putExtra("card_detect", strRet);
            setResult(RESULT_OK, intent);
            // Finishing leads to onStop, which uninitialises the kernel and releases the camera.
            finish();
        }
    }

    private String buildResultJson(SIDCardAPI api) {
        // Reads the copy-check code and the six front-side fields at indexes 0 to 5 into a flat
        // JSON object of strings.
        int isCopy = api.SIDCardCheckIsCopy();

        JSONObject jsonObject = new JSONObject();
        String nsName = api.SIDCardGetResult(0);                  // 获取姓名(正面)
        String nsSex = api.SIDCardGetResult(1);                   // 获取性别(正面)
        String nsNation = api.SIDCardGetResult(2);                // 获取民族(正面)
        String nsBirth = api.SIDCardGetResult(3);                 // 获取出生(正面)
        String nsAddress = api.SIDCardGetResult(4);               // 获取住址(正面)
        String nsICNum = api.SIDCardGetResult(5);                 // 获取身份证号(正面)
        try {
            jsonObject.put("isCopy", String.valueOf(isCopy));
            // On Android, putting a null value removes the key, so a field the kernel returns as
            // null is left out of the JSON.
            jsonObject.put("nsName", nsName);
            jsonObject.put("nsSex", nsSex);
            jsonObject.put("nsNation", nsNation);
            jsonObject.put("nsBirth", nsBirth);
            jsonObject.put("nsAddress", nsAddress);
            jsonObject.put("nsIDNum", nsICNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(dialog != null){
            dialog.cancel();
            dialog.dismiss();
        }
        // The kernel and camera are freed every time the screen stops, so surfaceCreated must
        // re-activate and re-open them on return.
        if (kernelInitialized) {
            etCard.SIDCardKernalUnInit();
            kernelInitialized = false;
            etCard = null;
        }
        releaseCamera();
    }

    /**
     * 释放相机
     */
    private void releaseCamera() {
        // The preview callback is cleared before stopping and releasing; setting camera to null
        // makes repeated calls do nothing.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            this.camera.release();
            camera = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.etop_main, menu);
        return true;
    }

    /**
     * 输入图像格式转换(NV21转ARGB, 每次处理2x2像素块)
     */
    public int[] convertNv21ToRgb(byte[] yuv_image, int image_width,
                                  int image_height) {
        // Expects width × height bytes of Y followed by interleaved V,U pairs, one pair per 2x2
        // block. Width and height must therefore be even and data at least 1.5 × size bytes long.
        int size = image_width * image_height;
        int[] rgb_image = new int[size];
        int uvpos = 0;
        int y1, y2, y3, y4, v, u;
        // i walks the even columns of even rows. With width 4, i = 0 fills pixels 0, 1, 4 and 5,
        // and i = 2 fills 2, 3, 6 and 7; the row-end test then adds 4, and the loop's += 2 lands
        // on 8, the start of row 2.
        for (int i = 0; i < size; i += 2) {
            y1 = yuv_image[i] & 0xff;
            y2 = yuv_image[i + 1] & 0xff;
            y3 = yuv_image[image_width + i] & 0xff;
            y4 = yuv_image[image_width + i + 1] & 0xff;
            // NV21 stores V before U, which is why v is read first.
            v = yuv_image[size + uvpos] & 0xff;
            u = yuv_image[size + uvpos + 1] & 0xff;
            // Chroma is centred on 128, so subtracting it gives a signed offset from −128 to 127.
            v -= 128;
            u -= 128;
            rgb_image[i] = yuvToArgb(y1, v, u);
            rgb_image[i + 1] = yuvToArgb(y2, v, u);
            rgb_image[image_width + i] = yuvToArgb(y3, v, u);
            rgb_image[image_width + i + 1] = yuvToArgb(y4, v, u);
            // 行末跳过下一行(已在本次处理)
            if ((i != 0) && ((i + 2) % image_width == 0))
                i += image_width;
            // uvpos moves one V,U pair per 2x2 block, staying in step with the luma walk.
            uvpos += 2;
        }
        return rgb_image;
    }

    /**
     * Computes R = Y+V, G = Y − (int)(0.344U + 0.714V) and B = Y+U, clamps each to 0..255 and
     * packs them with full alpha. For Y 200, V 100 and U −50: R is 300, clamped to 255; G is 200 −
     * 54 = 146; B is 150; result 0xFF FF 92 96.
     */
    private int yuvToArgb(int y, int v, int u) {
        int g, b, r;
        r = y + v;
        g = y - (int) (0.344f * u + 0.714f * v);
        b = u + y;
        r = (r > 255) ? 255 : ((r < 0) ? 0 : r);
        g = (g > 255) ? 255 : ((g < 0) ? 0 : g);
        b = (b > 255) ? 255 : ((b < 0) ? 0 : b);
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * 选择最合适的预览尺寸
     */
    private Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes, int w, int h) {
        // Sizes whose width/height ratio is within 0.1 of w/h count as matching. Among matching
        // sizes at least 700 high, the height closest to h wins, and the earlier size wins ties.
        final double ASPECT_TOLERANCE = 0.1;
        // For w 1920 and h 1080 the target is about 1.78, so 1280x720 (1.78) passes and 640x480
        // (1.33) does not.
        double targetRatio = (double) w / h;
        // A null list returns null, and an empty list also ends in null after all three passes.
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;
        // 以最接近容器的尺寸作为ideal
        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (size.height >= 700) {
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (size.height >= 700) {
                    if (Math.abs(size.height - targetHeight) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - targetHeight);
                    } else if (Math.abs(size.height - targetHeight) == minDiff) {
                        optimalSize = size;
                    }
                }
            }
        }
        // The last pass accepts any height, so a non-empty list always yields a size.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                } else if (Math.abs(size.height - targetHeight) == minDiff) {
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }
}
