// Stand-in for XXPermissions (com.hjq.permissions): checks the permissions, asks for the missing ones through the
// platform (from an invisible fragment that gets the result) and answers the OnPermission once.
// Does not do: special permissions (overlay, install, manage storage), manifest checks.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final FragmentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        mPermissions.add(permission);
        return this;
    }

    public void request(OnPermission listener) {
        List<String> missing = new ArrayList<>();
        for (String p : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            listener.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.all = new ArrayList<>(mPermissions);
        Bundle args = new Bundle();
        args.putStringArray("permissions", missing.toArray(new String[0]));
        fragment.setArguments(args);
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    /** Opens the app's page in the system settings. */
    public static void startPermissionActivity(Activity activity, List<String> denied) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Asks for the permissions in its arguments and removes itself when answered. */
    public static final class RequestFragment extends Fragment {

        OnPermission listener;
        List<String> all;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // Re-created after a configuration change without its listener: nothing to answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(requireArguments().getStringArray("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            // An interrupted request answers with empty arrays: everything asked for stays denied, not for good.
            String[] asked = requireArguments().getStringArray("permissions");
            for (int i = 0; i < asked.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                    quick |= results.length > 0 && !shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                listener.hasPermission(all, true);
            } else {
                listener.noPermission(denied, quick);
            }
        }
    }
}
