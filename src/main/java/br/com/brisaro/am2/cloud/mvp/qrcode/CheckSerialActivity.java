/*
 * Scans a QR code with the back camera and hands the first decoded text to CheckSerialPresenter as
 * a serial number to check. Camera setup waits for the CAMERA permission: onCreate starts it
 * directly when the permission is granted, otherwise a request with code 0 is sent and
 * onRequestPermissionsResult starts the camera once it is granted. The presenter answers through
 * onSerialSelected, which broadcasts the serial with the SMART_CLOUD_18 model, or through
 * onSerialError, and both finish the screen. Whether the user dismissed the scanning hint is kept
 * in understood and carried across recreation under the key isUnderstood.
 */
package br.com.brisaro.am2.cloud.mvp.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudActivity2;
import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;
import br.com.brisaro.am2.domain.PanelModel;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class CheckSerialActivity extends ActiveCloudActivity2 implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        CheckSerialContract.CheckSerialView,
        QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Container that content_decoder is inflated into, and the anchor view for both permission
     * Snackbars.
     */
    private ViewGroup rootLayout;
    /**
     * Stays null until initCamera runs, so the lifecycle methods null-check it before touching the
     * camera.
     */
    private QRCodeReaderView qrReaderView;
    private Button knowButton;
    private PointsOverlayView pointsOverlay;
    /**
     * Set once the hint is hidden and saved in onSaveInstanceState so a recreated screen can hide
     * it again.
     */
    private boolean understood = false;
    /**
     * Counts decode callbacks; only the first one submits a serial.
     */
    private int readCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        setContentView(R.layout.activity_decoder);

        rootLayout = findViewById(R.id.main_layout);

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            initCamera();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // getBoolean returns false when the key is absent, so the hint stays visible by
            // default. Hiding it needs the hint layout and knowButton, which exist only after
            // initCamera has inflated content_decoder.
            if (savedInstanceState.getBoolean("isUnderstood")) {
                hideQrCodeHint(rootLayout.getRootView());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isUnderstood", understood);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches the one sent by requestCameraPermission, and the null check keeps
        // content_decoder from being inflated a second time.
        if (requestCode == 0 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && qrReaderView == null) {
            initCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (qrReaderView != null) {
            qrReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qrReaderView != null) {
            qrReaderView.stopCamera();
        }
    }

    @Override
    protected void onPresenterReady(CloudListener cloudListener) {
        presenter = new CheckSerialPresenter((CheckSerialContract.CheckSerialView) cloudListener);
    }

    @Override
    protected String getPresenterTag() {
        return CheckSerialContract.CheckSerialPresenterContract.class.getCanonicalName();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        pointsOverlay.setPoints(points);
        // Any later callback, for example with readCount 2 or 3, only moves the overlay points and
        // logs the text.
        readCount++;
        Log.d("QRCodeRead: ", text);
        if (readCount == 1) {
            Log.d("QRCodeRead sent: ", text);
            submitSerial(text);
            // The screen finishes right after submitting; the presenter's answer arrives later
            // through onSerialSelected or onSerialError.
            finish();
        }
    }


    /**
     * The cast relies on onPresenterReady having set presenter to a CheckSerialPresenter.
     */
    public void submitSerial(String text) {
        ((CheckSerialPresenter) presenter).checkSerial(text);
    }

    private void initCamera() {
        // With attachToRoot true the returned view is rootLayout itself, so the lookups below
        // search the newly attached content.
        View contentView = getLayoutInflater().inflate(R.layout.content_decoder, rootLayout, true);
        knowButton = contentView.findViewById(R.id.bt_i_know);
        qrReaderView = contentView.findViewById(R.id.qrdecoderview);
        pointsOverlay = contentView.findViewById(R.id.points_overlay_view);
        // Autofocus runs again every 2000 ms while the camera is on.
        qrReaderView.setAutofocusInterval(2000L);
        qrReaderView.setOnQRCodeReadListener(this);
        qrReaderView.setBackCamera();
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideQrCodeHint(contentView);
            }
        });
        qrReaderView.startCamera();
    }

    /**
     * INVISIBLE hides the hint text and its button while they keep their layout space, and the
     * dismissal is recorded for saving.
     */
    private void hideQrCodeHint(View view) {
        LinearLayout ll = view.findViewById(R.id.layout_qrcode_text);
        ll.setVisibility(View.INVISIBLE);
        knowButton.setVisibility(View.INVISIBLE);
        understood = true;
    }

    /**
     * Handles the requesting of the camera permission.  This includes
     * showing a "Snackbar" message of why the permission is needed then
     * sending the request.
     */
    private void requestCameraPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user.  This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.

            try {
                // Any exception while building or showing this Snackbar is printed, and in that
                // case no permission request is sent.
                Snackbar.make(rootLayout, "Camera access is required to display the camera preview.",
                        Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(CheckSerialActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                            }
                        })
                        .show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Camera permission has not been granted yet. Request it directly.
            Snackbar.make(rootLayout, "Permission is not available. Requesting camera permission.", Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(CheckSerialActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onSerialSelected(String serialNumber) {
        // Detaching the listener stops further decode callbacks from reaching this screen before
        // it finishes.
        qrReaderView.setOnQRCodeReadListener(null);
        // The result goes out as a broadcast, not through setResult, with the serial and the model
        // name as extras.
        Intent result = new Intent();
        result.setAction("br.com.brisaro.am2.SELECT_SEARCH_ALARM_STATION");
        com.activeandroid.util.Log.d(className, "selectResult::not null::serial number:" + serialNumber);
        result.putExtra("SELECTED_ALARMSTATION_SERIAL_NUMBER", serialNumber);
        result.putExtra("SELECTED_ALARMSTATION_MODEL", PanelModel.SMART_CLOUD_18.toString());
        sendBroadcast(result);
        finish();
    }

    /**
     * Status changes and foreground reconnects need no handling on this screen.
     */
    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void checkForegroundReconnect() {

    }

    @Override
    public void onSerialError(String s) {
        finish();
    }
}
