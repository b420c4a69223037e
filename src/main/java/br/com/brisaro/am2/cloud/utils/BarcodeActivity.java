/*
 * Shows a full-screen camera barcode scanner and passes the first decoded text to the account
 * creation screen as the "serial" extra, then closes itself. The camera runs only between onResume
 * and onPause.
 */
package br.com.brisaro.am2.cloud.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import br.com.brisaro.am2.cloud.mvp.createaccount.CreateAccountActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scanner;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        scanner = new ZXingScannerView(this);

        setContentView(scanner);
    }

    /**
     * The scanner view calls this once a code is decoded. Finishing here removes the scanner from
     * the back stack, so going back from the account screen does not return to it.
     */
    @Override
    public void handleResult(Result result) {
        Intent answer = new Intent(BarcodeActivity.this, CreateAccountActivity.class);
        answer.putExtra("serial", result.getText());
        startActivity(answer);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanner.setResultHandler(this);
        scanner.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.stopCamera();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
