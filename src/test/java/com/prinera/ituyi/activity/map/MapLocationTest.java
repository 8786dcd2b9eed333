/*
 * Covers the talk editor's location flow under Robolectric: the permission prompt behind the
 * location view, and choosing a place on the map screen or through its search screen, which is
 * written back to the editor. openMap taps the editor's location view and returns the launched map
 * screen; rows reads place names from the map list's adapter. The position comes from the
 * location.position system property, set before the editor is built.
 */
package com.prinera.ituyi.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.editor.TalkEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import support.App;

/**
 * The talk editor's location, from the map screen (position from the location
 * stand-in, places from the stand-ins' place list) and its search.
 */
@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {

    /**
     * App.idleFor lets the click's launch run before App.next fetches the map screen; the later
     * idle lets its place list fill.
     */
    private static MapLocationActivity openMap(TalkEditorActivity talk) {
        talk.findViewById(R.id.talk_editor_location_view).performClick();
        App.idleFor(100);
        MapLocationActivity map = App.next(MapLocationActivity.class);
        App.idle();
        return map;
    }

    /**
     * Names are read from the adapter's PoiInfo items rather than from views, so rows not laid out
     * still count.
     */
    private static List<String> rows(MapLocationActivity map) {
        ListView list = map.findViewById(R.id.map_location_poi_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((PoiInfo) list.getAdapter().getItem(i)).name);
        }
        return rows;
    }

    @Test
    public void aDeniedLocationPermissionIsNamedAndAskedAgainUnlessDeniedForGood() {
        TalkEditorActivity talk = Robolectric.buildActivity(TalkEditorActivity.class).setup().get();
        talk.findViewById(R.id.talk_editor_location_view).performClick();
        // The test answers the last request itself, denying only the second permission; the zeroed
        // entries equal PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest request = shadowOf(talk).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        results[1] = PackageManager.PERMISSION_DENIED;
        // While a rationale may still be shown, a denial brings a tip naming the permission and a
        // new request object.
        shadowOf(talk.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[1], true);
        talk.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        App.idle();
        assertEquals("拒绝" + request.requestedPermissions[1] + "权限会导致定位失败！", App.tip());
        ShadowActivity.PermissionsRequest again = shadowOf(talk).getLastRequestedPermission();
        assertNotSame(request, again);

        // denied for good, the answer comes back at once: it is named, not asked again
        shadowOf(talk.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[1], false);
        // With the rationale off, the same denial brings the same tip but no new request, so the
        // last request stays the same object.
        talk.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, results);
        App.idle();
        assertEquals("拒绝" + request.requestedPermissions[1] + "权限会导致定位失败！", App.tip());
        assertSame(again, shadowOf(talk).getLastRequestedPermission());
    }

    @Test
    public void searchedPlaceShowsInTheTalkEditorAndHideClearsIt() throws InterruptedException {
        // Set before the editor is built, as a comma-separated pair, so the map reads this
        // position.
        System.setProperty("location.position", "39.9087,116.3975");
        // With all three permissions granted up front, the location tap opens the map directly
        // with no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        TalkEditorActivity talk = Robolectric.buildActivity(TalkEditorActivity.class).setup().get();
        TextView location = talk.findViewById(R.id.talk_editor_location);

        MapLocationActivity map = openMap(talk);
        List<String> rows = rows(map);
        // Row 0 is a fixed option for showing no location; choosing it later resets the editor's
        // text.
        assertEquals("不显示位置", rows.get(0));
        assertEquals("北京市东城区东长安街", rows.get(1));
        assertEquals("天安门", rows.get(2));

        map.findViewById(R.id.map_location_search).performClick();
        SearchLocationActivity search = App.next(SearchLocationActivity.class);
        ((EditText) search.findViewById(R.id.search_location_search)).setText("故宫");
        App.idle();
        XRecyclerView results = search.findViewById(R.id.search_location_recycler_view);
        // Measuring and laying out the list by hand at 1080 by 1920 makes it create view holders
        // to read.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        // row 0 is the list's refresh header
        View row = results.findViewHolderForAdapterPosition(1).itemView;
        // A result row holds two texts, the area and then the place name.
        assertEquals("[北京市东城区, 故宫博物院]", App.texts(row).toString());
        row.performClick();
        App.idle();
        // Choosing a result sends it back to the map screen, whose row 1 now holds that place's
        // address.
        assertEquals("北京市东城区景山前街4号", rows(map).get(1));

        map.findViewById(R.id.layout_right_btn_complete).performClick();
        App.idle();
        // Completing the map writes the selected address into the editor's location text.
        assertEquals("北京市东城区景山前街4号", location.getText().toString());

        Thread.sleep(1100); // the location row drops a second click within 1 s
        MapLocationActivity again = openMap(talk);
        ((ListView) again.findViewById(R.id.map_location_poi_list)).performItemClick(null, 0, 0);
        again.findViewById(R.id.layout_right_btn_complete).performClick();
        App.idle();
        assertEquals("所在位置", location.getText().toString());
    }
}
