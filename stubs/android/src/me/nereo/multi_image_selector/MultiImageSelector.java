// Stand-in for MultiImageSelector (me.nereo.multi_image_selector): only what the app calls.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Builder that opens {@link MultiImageSelectorActivity}. The result comes back to
 * onActivityResult as RESULT_OK with the chosen paths in the ArrayList&lt;String&gt; extra
 * {@link #EXTRA_RESULT}.
 */
public class MultiImageSelector {

    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

    static final String NO_PERMISSION_TEXT = "没有读取图片的权限";

    private static MultiImageSelector instance;

    private boolean showCamera = true;
    private int count = 9;
    private int mode = MultiImageSelectorActivity.MODE_MULTI;
    private ArrayList<String> originList;

    private MultiImageSelector() {
    }

    /** The shared builder. */
    public static synchronized MultiImageSelector create() {
        if (instance == null) {
            instance = new MultiImageSelector();
        }
        return instance;
    }

    /** @deprecated use {@link #create()}. */
    @Deprecated
    public static MultiImageSelector create(Context context) {
        return create();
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

    /** Several images: taps toggle, the confirm button returns them. */
    public MultiImageSelector multi() {
        mode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    /** Paths shown as already chosen (multi mode). */
    public MultiImageSelector origin(ArrayList<String> images) {
        originList = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        if (!canReadImages(activity)) {
            Toast.makeText(activity, NO_PERMISSION_TEXT, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        if (!canReadImages(context)) {
            Toast.makeText(context, NO_PERMISSION_TEXT, Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.startActivityForResult(createIntent(context), requestCode);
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
        if (originList != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, originList);
        }
        return intent;
    }
}
