/*
 * Tests the repair report screen: repair types loaded into a tag layout, choosing tags, picking a
 * photo through the image picker, uploading and submitting, and what success or refusal does.
 * setUp stores the user's phone, grants camera and storage access, registers a NotifyListener that
 * counts calls, and writes a large JPEG into the Pictures folder for the picker to list.
 * Submissions are followed by polling the progress dialog and toasts. The success test also reads
 * the repair list both through the record list fragment and straight from ApiRepository to check
 * what was stored.
 */
package com.jalvarel.smartgasmiyun.ui.repair;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.listener.ListenerManager;
import com.jalvarel.smartgasmiyun.listener.NotifyListener;
import com.jalvarel.smartgasmiyun.netbean.RepairListResBean;
import com.jalvarel.smartgasmiyun.netbean.RepairRecordBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.ui.main.PairRecordFragment;
import com.jalvarel.smartgasmiyun.ui.main.RecordListsTest;
import com.jalvarel.smartgasmiyun.utils.SpUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make Bitmap create, compress and decode work on real pixels, which the written
 * photo and the measured upload size need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepairActivityTest {

    /**
     * Stored as the logged-in phone in setUp; the stored report is expected to carry the name of
     * this phone's user.
     */
    private static final String PHONE = "13800000001";

    /**
     * Counts NotifyListener calls within one test: a stored report should raise it to 1, and a
     * refused or unsent one leaves it at 0.
     */
    private final AtomicInteger notified = new AtomicInteger();
    private RepairActivity activity;
    /**
     * A name unique to this run, so the picker row found by its text is this test's own photo.
     */
    private String pictureName;

    @Before
    public void setUp() throws Exception {
        SpUtil.putString("phone_number", PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ListenerManager.getInstance().register(new NotifyListener() {
            @Override
            public void onNotify() {
                notified.incrementAndGet();
            }
        });
        // a 2000 x 1500 photo in the Pictures folder, where the picker looks
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        pictureName = "fault_" + System.nanoTime() + ".jpg";
        Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        // The colour does not matter; only the size and the JPEG format are checked later.
        photo.eraseColor(0xFF3366AA);
        try (FileOutputStream out = new FileOutputStream(new File(dir, pictureName))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /**
     * Opens the screen for a device via the "device_id" extra and waits until the repair types
     * have arrived as tags, since they load off the main thread.
     */
    private void open(String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairActivity.class);
        intent.putExtra("device_id", deviceId);
        activity = Robolectric.buildActivity(RepairActivity.class, intent).setup().get();
        final TagFlowLayout tags = activity.findViewById(R.id.flowlayout);
        TestSupport.waitFor("the repair types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.getChildCount() > 0;
            }
        });
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each tap toggles a tag on or off.
     */
    private void tapTag(int position) {
        ((TagFlowLayout) activity.findViewById(R.id.flowlayout)).getChildAt(position).performClick();
    }

    /** Taps the photo, picks the test picture by its row in the picker and hands the result back. */
    private void pickPicture() {
        click(R.id.im_problem);
        // The photo tap starts the picker for a result; its intent is kept so the result can be
        // routed back to the same request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), TestSupport.className(pick));
        // Runs the picker itself with that intent so that it lists the Pictures folder.
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // Tapping the row labelled with the test picture's name picks it, after which the picker
        // has set RESULT_OK with its result intent.
        findText(picker.getWindow().getDecorView(), pictureName).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        // receiveResult hands the picker's result to the repair screen the way the system would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowPicker.getResultIntent());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one; contentEquals
     * compares against any CharSequence, and null means no match anywhere below.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A showing dialog is taken to mean that a submission is under way.
     */
    private static boolean sending() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Submits again until the upload has answered: then the tap shows the toast or sends. */
    private void submitOnceUploaded(final String toastBeforeSending) {
        TestSupport.waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Toasts are cleared before each tap so that only this tap's toast is judged.
                ShadowToast.reset();
                click(R.id.btn_upload);
                // && binds before ||: done once the tap opened the dialog, or produced a toast
                // other than the missing-picture one, which shows the upload has answered.
                return sending() || !"请上传故障图片".equals(ShadowToast.getTextOfLatestToast())
                        && ShadowToast.getLatestToast() != null;
            }
        });
        // When a toast is expected instead of sending, it must be the one the last tap produced.
        if (toastBeforeSending != null) {
            assertEquals(toastBeforeSending, ShadowToast.getTextOfLatestToast());
        }
    }

    private void waitForAnswer() {
        TestSupport.waitFor("the submit answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The answer has come once the dialog is gone and a toast has been shown.
                return !sending() && ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void reportWithTypesPictureAndDescriptionIsStoredAndCloses() {
        // the device's repair list, scrolled to its second page (21 records)
        View repairs = RecordListsTest.host(PairRecordFragment.newInstance(1, "GY1004", null));
        // The fragment's first page shows 20 rows and scrolling far loads the second page up to
        // 21, so dropping back to 20 later proves the list reloaded.
        RecordListsTest.waitForRows(repairs, 20);
        RecordListsTest.list(repairs).scrollBy(0, 100000);
        RecordListsTest.waitForRows(repairs, 21);
        open("GY1004");
        TagFlowLayout tags = activity.findViewById(R.id.flowlayout);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            shown.add(((TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        // Tags appear in the order the repair types arrive.
        assertEquals("[漏气, 压力异常, 阀门故障, 设备离线, 外观损坏, 其他]", shown.toString());
        // Tags 0 and 2 end up selected; tag 4 is tapped twice and ends up cleared.
        tapTag(0);
        tapTag(2);
        tapTag(4);
        tapTag(4); // a second tap clears it
        ((EditText) activity.findViewById(R.id.et_desc)).setText("调压箱漏气");
        pickPicture();
        final ImageView preview = activity.findViewById(R.id.im_problem);
        // The wait ends only when the picked picture, not the placeholder, is the second layer of
        // the cross-fade.
        TestSupport.waitFor("the preview", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Glide cross-fades from the placeholder to the picture
                return preview.getDrawable() instanceof TransitionDrawable
                        && ((TransitionDrawable) preview.getDrawable()).getDrawable(1) instanceof GlideDrawable;
            }
        });
        // null: no toast is expected before sending.
        submitOnceUploaded(null);
        waitForAnswer();

        assertEquals("报修成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, notified.get());
        assertTrue(activity.isFinishing());
        // the uploaded file was compressed to a JPEG of at most 1280 px
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decoding bounds only reads the size and type of the uploaded file without loading its
        // pixels.
        BitmapFactory.decodeFile(new File(activity.getCacheDir(), "upload_0.jpg").getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // The 2000 x 1500 photo comes out 1000 px wide, half its width.
        assertEquals(1000, bounds.outWidth);

        RepairRecordBean record = firstRepairOf("GY1004");
        // Tags 0 and 2 give the type "1,3" and their names joined by "、"; tag 4 is missing because
        // it was toggled off.
        assertEquals("1,3", record.getType());
        assertEquals("漏气、阀门故障", record.getRepairReason());
        assertEquals("调压箱漏气", record.getContent());
        // The reporter's name is that of the phone stored in setUp.
        assertEquals("张建国", record.getRepairName());
        // The URL itself is the failure message, so a mismatch shows what was stored.
        assertTrue(record.getRepairPic(), record.getRepairPic().matches(
                "https://api\\.service\\.example/g-v2\\.3/images/file/\\d+-upload_0\\.jpg"));
        // the list starts again from page 1, the report on top
        RecordListsTest.waitForRows(repairs, 20);
        // Back at 20 rows the list has been reloaded from page 1, and its top row must carry the
        // new report's time.
        RecordListsTest.list(repairs).scrollToPosition(0);
        assertEquals(record.getRepairTime(), RecordListsTest.text(RecordListsTest.row(repairs, 0), R.id.tv_time));
    }

    @Test
    public void missingTypePictureOrDescriptionShowsItsMessageAndSendsNothing() {
        // The checks run in this order: type, then picture, then description.
        open("GY1004");
        // Nothing chosen yet, so the type message comes first.
        click(R.id.btn_upload);
        assertEquals("请选择报修类型", ShadowToast.getTextOfLatestToast());
        tapTag(1);
        ((EditText) activity.findViewById(R.id.et_desc)).setText("压力偏高");
        // A type and a description but no picture.
        click(R.id.btn_upload);
        assertEquals("请上传故障图片", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_desc)).setText("");
        // The description is cleared before the picture is picked, so only the description rule
        // fails.
        pickPicture();
        // Once the upload has answered, the tap shows the description message instead of sending.
        submitOnceUploaded("故障描述");
        // Nothing was sent: no dialog, the screen stays open and no listener was told.
        assertFalse(sending());
        assertFalse(activity.isFinishing());
        assertEquals(0, notified.get());
    }

    @Test
    public void refusedReportShowsTheServerDescriptionAndStaysOpen() {
        // A device the server does not know; its refusal text should reach the user as a toast.
        open("XX");
        tapTag(0);
        ((EditText) activity.findViewById(R.id.et_desc)).setText("漏气");
        pickPicture();
        submitOnceUploaded(null);
        waitForAnswer();
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, notified.get());
    }

    /**
     * Asks for page 1 with 20 rows per page; onError keeps nothing, so a failed call leaves the
     * answer null and the wait below is never satisfied.
     */
    private RepairRecordBean firstRepairOf(String deviceId) {
        final AtomicReference<Response<RepairListResBean>> answer = new AtomicReference<>();
        ApiRepository.getInstance().getRepairList(deviceId, 1, 20).subscribe(new Observer<Response<RepairListResBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<RepairListResBean> value) {
                answer.set(value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        TestSupport.waitFor("the repair list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        // Item 0 is taken as the report just made, the list being expected newest first.
        return answer.get().getData().getList().get(0);
    }
}
