/*
 * Checks, under Robolectric, that the area picker lists the projects passed in its launch intent
 * and returns the tapped one. A helper builds each ProjectInfo through its Parcelable creator. The
 * test launches the activity with two of them under extra_projects, checks the rows, taps the
 * second row and reads the result the activity finishes with.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.netbean.ProjectInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeAreaActivityTest {

    private static ProjectInfo project(String id, String name) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(id);
        parcel.writeString(name);
        // Rewinds the parcel so the creator reads from the start; the id is written before the
        // name in the order the assertions below expect them to be read back.
        parcel.setDataPosition(0);
        return ProjectInfo.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void listsTheGivenProjectsAndReturnsTheTappedOne() {
        ArrayList<ProjectInfo> projects = new ArrayList<>();
        projects.add(project("P1001", "西湖区燃气管网"));
        projects.add(project("P1002", "滨江区燃气管网"));
        Intent intent = new Intent().putParcelableArrayListExtra("extra_projects", projects);
        // visible() attaches the window so the RecyclerView lays out its rows; the child count and
        // the click below depend on that layout.
        ChangeAreaActivity activity = Robolectric.buildActivity(ChangeAreaActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("西湖区燃气管网", ((TextView) list.getChildAt(0).findViewById(R.id.tv_area)).getText().toString());
        // Tapping the second row must finish the activity with RESULT_OK and put the P1002 project
        // under extra_project.
        list.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ProjectInfo chosen = shadow.getResultIntent().getParcelableExtra("extra_project");
        assertEquals("P1002", chosen.projectId);
        assertEquals("滨江区燃气管网", chosen.projectName);
    }
}
