package com.mivorio.dev637672.app695491;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery111807 activity;

    PermissionRationaleListener(Gallery111807 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button requests the permission. Any other button just closes the
        // dialog, and nothing else happens.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.activity.permissionRequestCode);
        }

    }
}
