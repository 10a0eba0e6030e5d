/*
 * Entry screen that gates startup on permissions and a splash ad before going to
 * SelectionActivity. On API 23 and later it first requests storage and location permissions. The
 * result is routed through EasyPermissions, which calls onPermissionsGranted or
 * onPermissionsDenied. On older versions the ad is shown at once. Every ad end state, and a
 * missing ad container, leads to startSelection, which opens the menu and finishes this activity.
 */
package com.github.talmevex.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dangbei.euthenia.manager.DangbeiAdManager;
import com.dangbei.euthenia.manager.OnAdDisplayListenerAdapter;
import com.dangbei.euthenia.ui.IAdContainer;
import com.github.talmevex.core.base.BaseActivity;
import com.github.talmevex.ui.select.SelectionActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public final class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Checked again as a whole in onPermissionsGranted, so all three must be granted before the ad
     * is shown.
     */
    private final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code is passed back through EasyPermissions to the callbacks, which do
            // not read it.
            ActivityCompat.requestPermissions(this, permissions, 3);
        } else {
            showSplashAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, neither onPermissionsGranted nor onPermissionsDenied would be
        // called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void showSplashAd() {
        // A null container skips the ad and goes straight on.
        IAdContainer adContainer = DangbeiAdManager.getInstance().createSplashAdContainer(this);
        if (adContainer != null) {
            adContainer.setOnAdDisplayListener(new OnAdDisplayListenerAdapter() {

                @Override
                public void onFailed(Throwable throwable) {
                    super.onFailed(throwable);
                    startSelection();
                }

                @Override
                public void onTerminated() {
                    startSelection();
                }

                @Override
                public void onFinished() {
                    startSelection();
                }

                @Override
                public void onSkipped() {
                    startSelection();
                }

                @Override
                public void onClosed() {
                    startSelection();
                }

                @Override
                public void onDisplaying() {
                }

                @Override
                public void onTriggered() {
                }
            });
            adContainer.open(false);
        } else {
            startSelection();
        }
    }

    private void startSelection() {
        startActivity(new Intent(this, SelectionActivity.class));
        // Finishing removes the splash from the back stack, so back from the menu does not return
        // here.
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions can report a partial grant here. In that case nothing happens in this
        // method, and the denied callback handles the rest.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            showSplashAd();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial shows a toast and closes this screen without starting the menu.
        Toast.makeText(this, "请接受磁盘和地址请求", Toast.LENGTH_SHORT).show();
        finish();
    }
}
