// Stand-in for MultiImageSelector (me.nereo.multi_image_selector): only what the app calls.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Builder that opens {@link MultiImageSelectorActivity}. The result comes back to
 * onActivityResult as RESULT_OK with the chosen paths in the ArrayList&lt;String&gt; extra
 * {@link MultiImageSelectorActivity#EXTRA_RESULT}.
 */
public class MultiImageSelector {

    static final String NO_PERMISSION_TEXT = "没有读取图片的权限";

    private static MultiImageSelector instance;

    private boolean showCamera = true;
    private int count = 9;
    private int mode = MultiImageSelectorActivity.MODE_MULTI;

    private MultiImageSelector() {
    }

    /** The shared builder. */
    public static synchronized MultiImageSelector create() {
        if (instance == null) {
            instance = new MultiImageSelector();
        }
        return instance;
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** Most images that may be chosen in multi mode. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** One image: a tap on it returns at once. */
    public MultiImageSelector single() {
        mode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        if (!canReadImages(activity)) {
            Toast.makeText(activity, NO_PERMISSION_TEXT, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    private static boolean canReadImages(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // From Android 13 pictures are read with READ_MEDIA_IMAGES instead.
        return Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context,
                "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED;
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        return intent;
    }
}
