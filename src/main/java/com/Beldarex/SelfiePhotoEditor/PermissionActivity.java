package com.Beldarex.SelfiePhotoEditor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Context of this helper's latest checkPermissions call. The dialog and the OK button
 * both use it, so it must be an Activity.
 */
public class PermissionActivity extends Activity {

    public Context appContext;

    /**
     * Needs checkPermissions to have run first, because appContext must be set. OK casts
     * appContext to Activity and requests the single permission with request code 123.
     */
    public void showPermissionDialog(final String permission) {
        final Dialog dialog = new Dialog(appContext);
        // No title: this must be requested before setContentView, or the window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.permission_alertdialogue);
        // Full width, height fits the layout.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own shape show at its edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtok);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The result comes back to the Activity's onRequestPermissionsResult with code
                // 123.
                ActivityCompat.requestPermissions((Activity) appContext, new String[]{permission}, 123);

            }
        });
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkPermissions(Context context, String permission, int requestCode) {
        appContext = context;
        // requestCode 0 batches the startup permissions. Any other value only shows the rationale
        // dialog for the given permission. Every path returns true.
        if (requestCode == 0) {
            // Runtime permissions exist only from API 23. Below that, nothing is requested.
            if (Build.VERSION.SDK_INT >= 23) {
                int accountsPermission = ContextCompat.checkSelfPermission(context, "android.permission.GET_ACCOUNTS");
                List permissions = new ArrayList();
                // The three permissions are added only when GET_ACCOUNTS is not granted. An empty
                // list sends no request.
                if (accountsPermission != PackageManager.PERMISSION_GRANTED) {
                    permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                    permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    permissions.add("android.permission.CAMERA");
                }
                if (!permissions.isEmpty()) {
                    ActivityCompat.requestPermissions((Activity) context, (String[]) permissions.toArray(new String[permissions.size()]), 1);
                }
            }
            return true;
        } else if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            showPermissionDialog(permission);
        }
        return true;
    }
}
