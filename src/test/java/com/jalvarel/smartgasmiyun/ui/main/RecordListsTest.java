/*
 * Hosts each record list fragment of a device's details alone in a bare FragmentActivity. It
 * checks the error view, the paging retry, the listener cleanup and the detail screens the rows
 * open. Static helpers locate the LRecyclerView, count the rows of its inner adapter, wait for a
 * row count and fetch laid-out rows. Each test runs with phone_number set in SpUtil, and tearDown
 * clears the ListenerManager singleton so fragments registered by one test do not reach the next.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.listener.ListenerManager;
import com.jalvarel.smartgasmiyun.ui.notice.NotifyDetailActivity;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The record lists of the device details, each hosted on its own, and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    /** ListenerManager is a process-wide singleton: forget this test's fragments. */
    static void forgetListeners() throws Exception {
        // Nulls the private static instance field by reflection, so the object holding this test's
        // registered fragments is dropped.
        Field instance = ListenerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static LRecyclerView list(View page) {
        return page.findViewById(R.id.lRecyclerView);
    }

    static int rows(View page) {
        // Counts the wrapped data adapter, so header and footer rows added by LRecyclerViewAdapter
        // are left out.
        return ((LRecyclerViewAdapter) list(page).getAdapter()).getInnerAdapter().getItemCount();
    }

    public static void waitForRows(final View page, final int n) {
        TestSupport.waitFor(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(page) == n;
            }
        });
    }

    /** The row of the inner adapter's position, once the list is laid out. */
    public static View row(View page, int position) {
        // Idling 100 ms lets the list lay out first. List adapter positions are one above the
        // inner ones, so inner position 1 is looked up as 2. If that row is not on screen, the
        // holder is null and this throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list(page).findViewHolderForAdapterPosition(position + 1).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean loadedByGlide(Drawable d) {
        // Glide may set its drawable directly or inside a crossfade TransitionDrawable, where
        // layer 1 is the loaded image.
        return d instanceof GlideDrawable
                || d instanceof TransitionDrawable && ((TransitionDrawable) d).getDrawable(1) instanceof GlideDrawable;
    }

    @Before
    public void setUp() throws Exception {
        // The lists send this phone number with their requests; aLaterPageThatFailsIsAskedForAgain
        // swaps it to make one request fail.
        SpUtil.putString("phone_number", "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        forgetListeners();
    }

    public static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow runs the transaction at once, so getView below already returns the created
        // view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static Intent startedBy(View page) {
        // The page's context is the hosting activity, whose shadow records the intents started
        // from it.
        return shadowOf((Activity) page.getContext()).getNextStartedActivity();
    }

    @Test
    public void everyListOfADeviceTheStandInDoesNotKnowShowsTheNetworkError() {
        // Each list asks for the unknown device XX, and each request fails.
        Fragment[] lists = {
                AlertRecordFragment.newInstance(0, "XX", ""),
                PairRecordFragment.newInstance(1, "XX", null),
                NoticeRecordFragment.newInstance(2, "XX", ""),
                CloseValveRecordFragment.newInstance(3, "XX", ""),
        };
        final String error = RuntimeEnvironment.getApplication().getString(R.string.network_error_tip);
        for (Fragment fragment : lists) {
            final View page = host(fragment);
            TestSupport.waitFor(fragment.getClass().getSimpleName() + " error view", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return error.equals(text(page, R.id.tv_empty_error));
                }
            });
            // On failure the error stub is shown in place of the list, which is hidden.
            assertEquals(View.VISIBLE, page.findViewById(R.id.viewStub_empty_error).getVisibility());
            assertEquals(View.GONE, list(page).getVisibility());
        }
    }

    @Test
    public void aLaterPageThatFailsIsAskedForAgain() {
        View page = host(NoticeRecordFragment.newInstance(2, "GY1001", "文三路调压站"));
        // The first page gives 20 rows.
        waitForRows(page, 20);
        // An unknown phone number makes the next page request fail with the 用户不存在 toast.
        SpUtil.putString("phone_number", "13900000000");
        list(page).scrollBy(0, 100000);
        TestSupport.waitForToast("用户不存在");
        SpUtil.putString("phone_number", "13800000001");
        // With the number restored, scrolling up and then down reaches the end of the list again,
        // which asks for the failed page once more; it adds 4 rows, for 24.
        list(page).scrollBy(0, -100000);
        list(page).scrollBy(0, 100000);
        waitForRows(page, 24);
    }

    @Test
    public void aRepairListLeavesTheNotifiedListenersWithItsView() throws Exception {
        PairRecordFragment fragment = PairRecordFragment.newInstance(1, "GY1001", null);
        host(fragment);
        ((FragmentActivity) fragment.getActivity()).getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        Field listeners = ListenerManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(ListenerManager.getInstance())).contains(fragment));
    }

    @Test
    public void tappingANoticeOpensItsDetail() {
        View page = host(NoticeRecordFragment.newInstance(2, "GY1001", "文三路调压站"));
        waitForRows(page, 20);
        // Inner position 1 is the second notice. Its tap should start NotifyDetailActivity, which
        // is then built from that same intent.
        row(page, 1).performClick();
        Intent intent = startedBy(page);
        assertEquals(NotifyDetailActivity.class.getName(), TestSupport.className(intent));
        View detail = Robolectric.buildActivity(NotifyDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("通知详情", text(detail, R.id.tv_title));
        assertEquals("停气检修通知", text(detail, R.id.tv_notice_title));
        assertEquals("文三路调压站：第23期停气检修通知，请相关人员按时到场配合。", text(detail, R.id.tv_content));
        assertEquals("2024-05-18 08:00:00", text(detail, R.id.tv_time));
    }

    @Test
    public void tappingARepairOpensItsDetailWithItsPicture() {
        View page = host(PairRecordFragment.newInstance(1, "GY1001", null));
        waitForRows(page, 20);
        row(page, 1).performClick();
        Intent intent = startedBy(page);
        assertEquals(PairRecordDetailActivity.class.getName(), TestSupport.className(intent));
        View detail = Robolectric.buildActivity(PairRecordDetailActivity.class, intent).setup().visible().get().getWindow().getDecorView();
        assertEquals("报修详情", text(detail, R.id.tv_title));
        assertEquals("已派单", text(detail, R.id.tv_status));
        assertEquals("2024-05-19 04:00:00", text(detail, R.id.tv_repair_time));
        assertEquals("赵师傅 | 13900000012", text(detail, R.id.tv_deal_name_tel));
        assertEquals("远程处理", text(detail, R.id.tv_deal_type));
        final ImageView pic = detail.findViewById(R.id.iv_pic);
        // The picture loads asynchronously, so the test polls until Glide has set it on the
        // ImageView.
        TestSupport.waitFor("the record's picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loadedByGlide(pic.getDrawable());
            }
        });
    }
}
