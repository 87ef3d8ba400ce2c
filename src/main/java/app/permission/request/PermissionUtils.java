/*
 * Request collects permissions and callbacks, and start picks the route. With nothing missing it
 * calls onGranted with the full list. With an activity context it first shows the rationale, if
 * one is set, once; otherwise it adds a RequestFragment that asks the system and calls answered.
 * Any other context has its missing permissions reported denied without asking. answered ignores
 * the system's result arrays and rechecks every requested permission.
 */
package app.permission.request;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: {@code with(ctx).runtime().permission(...).onGranted(a).onDenied(b).start()}.
 * Permissions already held are granted at once; the rest are asked from the user through a headless
 * fragment of the activity, and the answer goes to onGranted (all granted) or onDenied.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True for an empty list, since no check can fail.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) return false;
        }
        return true;
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public Request runtime() {
            return new Request(context);
        }
    }

    public static class Request {
        private final Context context;
        /**
         * Empty until permission is called, so start then goes straight to onGranted with an empty
         * list.
         */
        private String[] permissions = new String[0];
        private PermissionAction<List<String>> granted;
        private PermissionAction<List<String>> denied;
        private PermissionRationale<List<String>> rationale;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Shown once before the missing permissions are asked for. */
        public Request rationale(PermissionRationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request onGranted(PermissionAction<List<String>> action) {
            this.granted = action;
            return this;
        }

        public Request onDenied(PermissionAction<List<String>> action) {
            this.denied = action;
            return this;
        }

        /**
         * Missing permissions are recomputed on every call, so one granted while the rationale was
         * showing drops out of the next round.
         */
        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermission(context, permission)) missing.add(permission);
            }
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(Arrays.asList(permissions));
            } else if (context instanceof Activity && rationale != null) {
                final List<String> asked = missing;
                PermissionRationale<List<String>> r = rationale;
                // Cleared before it is shown, so the second start that proceed triggers skips the
                // rationale and adds the fragment.
                rationale = null;
                r.showRationale(context, asked, new PermissionExecutor() {
                    @Override
                    public void proceed() {
                        start();
                    }

                    @Override
                    public void cancel() {
                        // Only the permissions missing at that moment are reported, not all the
                        // requested ones.
                        if (denied != null) denied.onAction(asked);
                    }
                });
            } else if (context instanceof Activity) {
                RequestFragment fragment = new RequestFragment();
                fragment.request = this;
                FragmentManager fm = ((Activity) context).getFragmentManager();
                // The fragment has no view and a fixed tag; commitAllowingStateLoss lets this run
                // even after the activity saved its state.
                fm.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }

        /**
         * For example, with CAMERA and RECORD_AUDIO asked and only CAMERA allowed, onDenied gets
         * [RECORD_AUDIO]; with both allowed, onGranted gets both. Permissions held before the
         * prompt count as granted here too.
         */
        void answered(String[] asked, int[] results) {
            List<String> grantedList = new ArrayList<>();
            List<String> deniedList = new ArrayList<>();
            for (String permission : permissions) {
                if (hasPermission(context, permission)) grantedList.add(permission);
                else deniedList.add(permission);
            }
            if (deniedList.isEmpty()) {
                if (granted != null) granted.onAction(grantedList);
            } else if (denied != null) {
                denied.onAction(deniedList);
            }
        }
    }

    /** Asks for the permissions once it is attached and hands the answer back. */
    public static class RequestFragment extends Fragment {
        /**
         * Set only by start before the fragment is added; a fragment the system recreates has
         * none.
         */
        Request request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no request, as after recreation, the fragment removes itself without asking.
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1 isn't checked when the answer comes back.
            requestPermissions(request.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Request answered = request;
            // Cleared before the callback, so a second result for the same fragment does nothing.
            request = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (answered != null) answered.answered(permissions, grantResults);
        }
    }
}
