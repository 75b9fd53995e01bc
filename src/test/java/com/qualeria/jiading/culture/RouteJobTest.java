/*
 * Follows the route screen opened from a venue marker's popup on the map, with the location fix
 * set for each call. route() starts the app once per test instance and keeps it in main, so later
 * calls only set a new fix and tap another marker. The plan is taken as done once the latest
 * dialog stops showing. The bus plan fills an expandable list with one group per leg, while walk
 * and drive fill a plain list of DWSearchVo steps. stepList opens the route map and its step list
 * and encodes the icons and texts as one string for regex checks.
 */
package com.qualeria.jiading.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.qualeria.jiading.culture.activity.NavigationActivity;
import com.qualeria.jiading.culture.activity.RouteLineDetailActivity;
import com.qualeria.jiading.culture.entity.DWSearchVo;
import com.qualeria.jiading.culture.fragment.VenueListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Route from a venue's map popup: bus, walk and drive lists, the route map, the step list. */
public class RouteJobTest extends AppTestBase {
    /**
     * Set by the first route() call in a test and reused by later calls; JUnit creates a new
     * instance for each test, so each test starts the app once.
     */
    private Activity main;

    /** From the start with a fix at lat/lon: venues tab, map, marker i's popup, route; the route screen. */
    private NavigationActivity route(double lat, double lon, int marker) {
        // The fix is set before every call, so the route starts from the given point.
        setFix(lat, lon);
        if (main == null) {
            main = startApp();
            main.findViewById(R.id.main_radio_2).performClick();
            // The marker can only be tapped once the static venue list holds venues and the map
            // view is shown.
            waitFor("the venues", () -> VenueListFragment.venues != null && VenueListFragment.venues.size() > 0);
            main.findViewById(R.id.venue_map_text).performClick();
        }
        // tapMarker returns the marker's popup, whose route button opens NavigationActivity.
        tapMarker(main.findViewById(R.id.venue_map), marker).getContentView().findViewById(R.id.iv_map_pop_route).performClick();
        NavigationActivity nav = next(main);
        // The plan counts as done when the latest dialog stops showing; the first test checks that
        // this dialog holds a progress bar.
        waitFor("the plan", () -> !ShadowDialog.getLatestDialog().isShowing());
        return nav;
    }

    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static String group(ExpandableListAdapter a, int i, int id) {
        // Builds the group view fresh, with no convert view and no parent, and reads one text.
        return text(a.getGroupView(i, false, null, null), id);
    }

    private static Adapter list(NavigationActivity nav) {
        return ((ListView) nav.findViewById(R.id.route_list)).getAdapter();
    }

    /** The step list the map's list button opens: its route icon and the icon and text of each item. */
    private static String stepList(NavigationActivity nav) {
        // The route map must be shown before its list button exists, hence the wait.
        nav.findViewById(R.id.iv_fragment_route_map).performClick();
        waitFor("the route map", () -> nav.findViewById(R.id.map_route_list) != null);
        nav.findViewById(R.id.map_route_list).performClick();
        RouteLineDetailActivity steps = next(nav);
        // The string starts with the route icon's resource id. Each item then adds "|icon text"
        // from its routeIcon and routeNode map entries.
        StringBuilder s = new StringBuilder().append(shadowOf(steps.findViewById(R.id.route_line_icon).getBackground()).getCreatedFromResId());
        Adapter items = ((ListView) steps.findViewById(R.id.route_walk_lv)).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            Map<?, ?> item = (Map<?, ?>) items.getItem(i);
            s.append('|').append(item.get("routeIcon")).append(' ').append(item.get("routeNode"));
        }
        steps.findViewById(R.id.map_return).performClick();
        assertTrue(steps.isFinishing());
        return s.toString();
    }

    @Test
    public void routeToVenueByBusWalkAndDrive() {
        // Marker 0 seen from 31.37, 121.27; the bus plan is shown first.
        NavigationActivity nav = route(31.37, 121.27, 0);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertNotNull(wait.findViewById(R.id.progressBar1));
        assertEquals(R.drawable.icon_bus_route_select, icon(nav.findViewById(R.id.iv_fragment_route_bus)));
        ExpandableListView bus = (ExpandableListView) nav.findViewById(R.id.route_list);
        ExpandableListAdapter a = bus.getExpandableListAdapter();
        assertEquals(3, a.getGroupCount());
        // Three groups: the walk to the boarding stop, the ride, and the walk to the end. The ride
        // group shows the stop, line, alighting stop with direction, and the stop count.
        assertTrue(group(a, 0, R.id.tv_route).matches("步行\\d+米，到达75路第2站"));
        assertEquals("75路第2站\t75路", group(a, 1, R.id.tv_route));
        assertEquals("75路第4站\t方向", group(a, 1, R.id.route_detail));
        assertEquals("2站", group(a, 1, R.id.tv_more));
        assertTrue(group(a, 2, R.id.tv_route).matches("步行\\d+米，到达终点"));
        // Clicking the ride group expands it into 3 children for its 2 stops, one more than the
        // count; the last child names the alighting stop.
        bus.performItemClick(null, 1, 1);
        assertTrue(bus.isGroupExpanded(1));
        assertEquals(3, a.getChildrenCount(1));
        assertEquals("75路第4", text(a.getChildView(1, 2, true, null, null), R.id.route_detail));

        nav.findViewById(R.id.iv_fragment_route_walk).performClick();
        // The walk plan has 2 steps: the first gives a direction and distance and uses the start
        // icon. The walk and bus icons swap between select and default.
        waitFor("the walk list", () -> list(nav) != null && list(nav).getCount() == 2);
        assertEquals(R.drawable.icon_walk_route_select, icon(nav.findViewById(R.id.iv_fragment_route_walk)));
        assertEquals(R.drawable.icon_bus_route_default, icon(nav.findViewById(R.id.iv_fragment_route_bus)));
        View first = list(nav).getView(0, null, null);
        assertTrue(text(first, R.id.tv_dwsearch).matches("向西北步行\\d+米"));
        assertEquals(R.drawable.route_start, icon(first.findViewById(R.id.img_dwsearch)));

        nav.findViewById(R.id.iv_fragment_route_drive).performClick();
        // The wait also requires a driving instruction, because the list can still hold the walk
        // steps when it is first found.
        waitFor("the drive list", () -> list(nav) != null
                && ((DWSearchVo) list(nav).getItem(0)).getInstructions().contains("行驶"));
        assertEquals(R.drawable.icon_drive_route_select, icon(nav.findViewById(R.id.iv_fragment_route_drive)));
        assertEquals(R.drawable.icon_walk_route_default, icon(nav.findViewById(R.id.iv_fragment_route_walk)));
        View last = list(nav).getView(1, null, null);
        assertEquals("到达终点", text(last, R.id.tv_dwsearch));
        assertEquals(R.drawable.route_end, icon(last.findViewById(R.id.img_dwsearch)));

        // The route map shows two overlays, and its centre latitude is the midpoint of 31.37 and
        // 31.3838, which is 31.3769.
        String steps = stepList(nav);
        MapView map = (MapView) nav.findViewById(R.id.map);
        assertEquals(2, ((ViewGroup) map.getChildAt(0)).getChildCount());
        assertEquals((31.37 + 31.3838) / 2, map.getMap().getMapStatus().target.latitude, 1e-9);
        // Drive encoding: car icon, start, one driving step, end.
        assertTrue(steps, steps.matches(R.drawable.car_normal + "\\|" + R.drawable.start_s + " 起点 \\(我的位置\\)\\|"
                + R.drawable.car_press + " 向西北行驶\\d+米\\|" + R.drawable.end_s + " 到达终点"));
        nav.findViewById(R.id.iv_fragment_route_back).performClick();
        assertTrue(nav.isFinishing());
    }

    @Test
    public void eachPlanReplacesTheLastAndTheStepListTellsWalkFromBus() {
        NavigationActivity nav = route(31.37, 121.27, 0);
        ExpandableListView bus = (ExpandableListView) nav.findViewById(R.id.route_list);
        // Asking for bus again replaces the plan: still 3 groups and 3 children, nothing appended.
        bus.performItemClick(null, 1, 1);
        nav.findViewById(R.id.iv_fragment_route_bus).performClick();
        waitFor("the bus plan again", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, bus.getExpandableListAdapter().getGroupCount());
        assertEquals(3, bus.getExpandableListAdapter().getChildrenCount(1));
        // Asking for walk twice still gives 2 steps.
        for (int i = 0; i < 2; i++) {
            nav.findViewById(R.id.iv_fragment_route_walk).performClick();
            waitFor("the walk list", () -> list(nav) != null && !ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(2, list(nav).getCount());
        String near = ((DWSearchVo) list(nav).getItem(0)).getInstructions();

        // Walk replaced the list with a plain one, so the wait ends when route_list is expandable
        // again.
        nav.findViewById(R.id.iv_fragment_route_bus).performClick();
        waitFor("the bus list", () -> nav.findViewById(R.id.route_list) instanceof ExpandableListView);
        String steps = stepList(nav);
        assertTrue(steps, steps.matches(R.drawable.bus_normal + "\\|" + R.drawable.start_s + " 起点 \\(我的位置\\)\\|"
                + R.drawable.walk_press + " 步行\\d+米，到达75路第2站\\|" + R.drawable.bus_press + " 乘坐75路，经过2站，到达75路第4站\\|"
                + R.drawable.end_s + " 步行\\d+米，到达终点"));
        nav.findViewById(R.id.iv_fragment_route_back).performClick();

        // Marker 2 from the same fix gives another line. Its child count is again its stop count
        // plus one, and its walk differs from marker 0's.
        NavigationActivity far = route(31.37, 121.27, 2);
        ExpandableListAdapter a = ((ExpandableListView) far.findViewById(R.id.route_list)).getExpandableListAdapter();
        assertEquals(3, a.getGroupCount());
        assertFalse(group(a, 1, R.id.tv_route).endsWith("\t75路"));
        int stations = Integer.parseInt(group(a, 1, R.id.tv_more).replace("站", ""));
        assertEquals(stations + 1, a.getChildrenCount(1));
        far.findViewById(R.id.iv_fragment_route_walk).performClick();
        waitFor("the walk list", () -> list(far) != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list(far).getCount());
        assertFalse(near.equals(((DWSearchVo) list(far).getItem(0)).getInstructions()));
    }

    @Test
    public void noPlanOrNoCoordinates() {
        // A fix at 31.3838, 121.2501, the same point as the end coordinates used in the last test,
        // gets the no-result toast, and the screen stays open.
        NavigationActivity nav = route(31.3838, 121.2501, 0);
        assertTrue(ShadowToast.showedToast("抱歉，未找到结果"));
        assertFalse(nav.isFinishing());

        // Without endLat and endLon the screen toasts a route error and finishes.
        Intent intent = new Intent(nav, NavigationActivity.class);
        intent.putExtra("selfLat", "31.37");
        intent.putExtra("selfLon", "121.27");
        Activity broken = launch(intent);
        assertTrue(ShadowToast.showedToast("检索路线出错！"));
        assertTrue(broken.isFinishing());
    }

    /** Turning the phone rebuilds the screen: the system recreates the shown walk, drive or map fragment. */
    @Test
    public void screenRebuiltWithEachFragmentShown() {
        // The intent carries the start and end coordinates directly, with no app start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class);
        intent.putExtra("selfLat", "31.37");
        intent.putExtra("selfLon", "121.27");
        intent.putExtra("endLat", "31.3838");
        intent.putExtra("endLon", "121.2501");
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        // For walk, drive and map in turn: show it, wait, then recreate. After each recreation the
        // screen shows a bus plan with three groups again.
        for (int id : new int[] {R.id.iv_fragment_route_walk, R.id.iv_fragment_route_drive, R.id.iv_fragment_route_map}) {
            screen.get().findViewById(id).performClick();
            waitFor("the fragment", () -> !ShadowDialog.getLatestDialog().isShowing());
            screen.recreate();
            waitFor("the new bus plan", () -> !ShadowDialog.getLatestDialog().isShowing()
                    && screen.get().findViewById(R.id.route_list) instanceof ExpandableListView);
            assertEquals(3, ((ExpandableListView) screen.get().findViewById(R.id.route_list)).getExpandableListAdapter().getGroupCount());
        }
    }
}
