/*
 * Test screen that launches IDCardCaptureActivity with request code 123 and no "front" extra, so
 * the second guide image is shown. It then decodes the returned file path into an ImageView.
 */
package com.elvelin.framework.cloud_sign.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.shifeng.vip.R;

public class IDCardCaptureTestActivity extends AppCompatActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 123 is handled. A cancelled capture leaves the image
        // unchanged.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            ImageView imageView = findViewById(R.id.img);
            imageView.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("data")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idcard_capture_test_activity);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(IDCardCaptureTestActivity.this, IDCardCaptureActivity.class), 123);
            }
        });
    }
}
