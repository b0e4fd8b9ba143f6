package com.mivorio.dev637672.app695491;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery111807 activity;

    PermissionRationaleListener(Gallery111807 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button (-1) requests the permission. Any other button just closes the
        // dialog, and nothing else happens.
        if (which == -1) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this.activity.permissionRequestCode);
        }

    }
}
