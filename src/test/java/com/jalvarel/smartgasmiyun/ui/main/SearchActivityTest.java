/*
 * Exercises the device search screen under Robolectric. open() stores the phone and project in
 * SpUtil and starts SearchActivity; search() picks a type through the picker dialog, types a
 * keyword and taps search. The started intent is then passed to SearchListActivity, whose result
 * rows are read one by one by scrolling to each position. The tests cover each of the four search
 * types, empty and failed answers, and the input checks that stop a search before anything is
 * started.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;

    private void open(String phone) {
        SpUtil.putString("phone_number", phone);
        SpUtil.putString("project_id", "P1001");
        activity = Robolectric.setupActivity(SearchActivity.class);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It returns
     * null when none matches, which makes the callers' performClick throw.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the type in the picker as a person does (tap the row, then 确定) and searches. */
    private void search(String type, String keyWord) {
        if (type != null) {
            activity.findViewById(R.id.ll_search_type).performClick();
            // The picker is the latest dialog; its type row and the 确定 button are found by their
            // text.
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            find(picker, type).performClick();
            find(picker, "确定").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) activity.findViewById(R.id.et_search_key)).setText(keyWord);
        activity.findViewById(R.id.btn_start_search).performClick();
        // Idling runs the work the clicks post on the main looper before the caller looks at
        // toasts or started intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SearchListActivity results(Intent intent) {
        final SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class, intent).setup().visible().get();
        // Done when the list has an adapter or the empty view is shown, so the wait ends whether
        // or not anything matched.
        TestSupport.waitFor("the search answer", () -> list.recyclerView.getAdapter() != null
                || list.layout_empty_view.getVisibility() == View.VISIBLE);
        return list;
    }

    private static List<String> deviceIds(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Only rows on screen have view holders, so each position is scrolled into view and
            // laid out before it is read. The 设备编号： prefix is stripped to leave the bare id.
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            ids.add(((TextView) row.findViewById(R.id.tv_device_id)).getText().toString().replace("设备编号：", ""));
        }
        // Scrolling back to the top keeps row 0 attached for the tap that follows in the test.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return ids;
    }

    @Test
    public void eachSearchTypeListsTheMatchingDevicesAndATapOpensOne() {
        open("13800000001");
        // Columns: the picker label, the key_word_type code it should send, the keyword, and the
        // expected device ids in list order.
        String[][] cases = {
                {"按设备编号搜索", "1", "GY100", "GY1001,GY1002,GY1003,GY1004"},
                {"按小区搜索", "2", "文三", "GY1001,GY1004"},
                {"按地址搜索", "3", "黄龙路", "KZX2002"},
                {"按站名搜索", "4", "阀井", "KZX2001,KZX2002,KZX2003"}};
        for (String[] c : cases) {
            search(c[0], c[2]);
            assertEquals(c[0], ((TextView) activity.findViewById(R.id.tv_search_type)).getText().toString());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchListActivity.class.getName(), TestSupport.className(intent));
            assertEquals(Integer.parseInt(c[1]), intent.getIntExtra("key_word_type", 0));
            SearchListActivity list = results(intent);
            assertEquals(Arrays.asList(c[3].split(",")), deviceIds(list.recyclerView));
            // Tapping the first result should open AlarmDetailActivity with that row's device id.
            list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent details = shadowOf(list).getNextStartedActivity();
            assertEquals(AlarmDetailActivity.class.getName(), TestSupport.className(details));
            assertEquals(c[3].split(",")[0], details.getStringExtra("device_id"));
        }
    }

    @Test
    public void noMatchOrAFailedSearchShowsTheEmptyViewWhichRetries() {
        open("13800000001");
        search("按地址搜索", "无此地址");
        SearchListActivity list = results(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, list.layout_empty_view.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());

        // Built directly with an unknown phone number so the search request fails; the empty view
        // stays visible after the 用户不存在 toast.
        Intent unknownUser = new Intent().putExtra("key_word_type", 1).putExtra("search_phone", "13900000000")
                .putExtra("search_project_id", "P1001").putExtra("key_word", "GY");
        list = results(unknownUser);
        TestSupport.waitForToast("用户不存在");
        assertEquals(View.VISIBLE, list.layout_empty_view.getVisibility());
        // Clearing the toasts makes the next wait prove that tapping the empty view sent the
        // request again.
        ShadowToast.reset();
        list.layout_empty_view.performClick();
        TestSupport.waitForToast("用户不存在");
    }

    @Test
    public void noPhoneNoTypeOrNoKeywordShowTheirMessageAndStartNothing() {
        // An empty phone number stops the search with a toast before any activity is started.
        open("");
        search("按设备编号搜索", "GY");
        assertEquals("未能获取当前用户的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        open("13800000001");
        // A null type skips the picker, so no type is chosen. Further down, a keyword of spaces
        // counts as no keyword.
        search(null, "GY");
        assertEquals("请选择搜索类型", ShadowToast.getTextOfLatestToast());
        search("按小区搜索", "  ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
