/*
 * Base activity that gets photos from the camera or a picker and hands them to subclasses through
 * onPic. choosePic shows PhotoChooseWayFragment, whose choice comes back through onWay.
 * checkPermission then asks for camera or storage permission if needed before launching a capture
 * or a multi-select picker. Request codes are a base plus the caller's extra, and results subtract
 * the base to recover it. The extra must stay between 0 and 999 so the camera range does not run
 * into the select range. The pending camera file's Uri is saved across recreation.
 */
package com.elvelin.framework.submit_resources.edit;

import android.Manifest;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PicChooseActivity extends AppCompatActivity implements PhotoChooseWayFragment.OnWayChoseListenr {

    /**
     * Camera codes use 1000 to 1999 and select codes 2000 upward; the result handlers test the
     * higher base first.
     */
    public int REQ_CODE_CAMERA = 1000;
    public int REQ_CODE_SELECT = 2000;

    /**
     * Target file of the pending capture. The camera result carries no data, so onActivityResult
     * reads the file from here.
     */
    private Uri picURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored so that a capture result arriving after the activity was recreated still
            // finds its file.
            picURI = savedInstanceState.getParcelable("picURI");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("picURI", picURI);
    }

    private void checkPermission(boolean isCamera, int extra) {

        String permission = isCamera ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE;

        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            if (isCamera) {
                doCapture(extra);
            } else {
                doSelect(extra);
            }
        } else {
            // When a rationale is due, a prompt explains it and its button requests permission;
            // otherwise the request is made straight away.
            if (shouldShowRequestPermissionRationale(permission)) {
                showPermissionPrompt(isCamera, extra);
            } else {
                // The extra is folded into the request code so onRequestPermissionsResult can
                // resume the same action with it.
                requestPermissions(new String[]{permission}, (isCamera ? REQ_CODE_CAMERA : REQ_CODE_SELECT) + extra);
            }
        }
    }

    private void doCapture(int extra) {
        try {
            // Create the File where the photo should go
            File photoFile = File.createTempFile(DateUtil.formatDateTime(System.currentTimeMillis()), ".jpg", getDir());
            picURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, picURI);
            // The capture is started only if some app can handle it; otherwise nothing happens.
            if (i.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(i, REQ_CODE_CAMERA + extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doSelect(int extra) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        // Allows several images to be picked, which then arrive as ClipData instead of a single
        // Uri.
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(i, REQ_CODE_SELECT + extra);
        }
    }

    private File getDir() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    private void showPermissionPrompt(boolean isCamera, int extra) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("需打开" + (isCamera ? "相机" : "存储") + "权限以继续")
                .setPositiveButton("知道了", extra < 0 ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{isCamera ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE}, (isCamera ? REQ_CODE_CAMERA : REQ_CODE_SELECT) + extra);
                    }
                }).show();
    }

    /**
     * Receives the extra given to choosePic and the picked Uris; the camera gives exactly one.
     */
    public abstract void onPic(int extra, List<Uri> uri);

    /**
     * reqCode becomes the extra that comes back in onPic.
     */
    public void choosePic(int reqCode) {
        PhotoChooseWayFragment.newInstance(reqCode).show(getSupportFragmentManager(),PhotoChooseWayFragment.class.getCanonicalName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Select is checked first because its range sits above the camera range; 2003 becomes
        // select with extra 3, and 1003 becomes camera with extra 3.
        if (resultCode == RESULT_OK && requestCode >= REQ_CODE_SELECT) {
            // A multiple pick fills ClipData, while a single pick may only set getData; a result
            // with neither is ignored.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                List<Uri> uris = new ArrayList<>(clipData.getItemCount());
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
                onPic(requestCode - REQ_CODE_SELECT, uris);
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    onPic(requestCode - REQ_CODE_SELECT, Arrays.asList(uri));
                }
            }
        } else if (resultCode == RESULT_OK && requestCode >= REQ_CODE_CAMERA) {
            // The camera result is taken from the saved picURI rather than from the returned
            // Intent.
            onPic(requestCode - REQ_CODE_CAMERA, Arrays.asList(picURI));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode >= REQ_CODE_SELECT) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doSelect(requestCode - REQ_CODE_SELECT);
            } else {
                // A denial passes -1, so the prompt only informs and does not ask again.
                showPermissionPrompt(false, -1);
            }
        } else if (requestCode >= REQ_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCapture(requestCode - REQ_CODE_CAMERA);
            } else {
                showPermissionPrompt(true, -1);
            }
        }
    }

    @Override
    public void onWay(boolean isCamera, int extra) {
        checkPermission(isCamera, extra);
    }
}
