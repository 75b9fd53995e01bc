/*
 * End-to-end checks of the culture places map, a user's activity and venue bookings, and the path
 * from booking a seat to its record. This covers cancelling seats, tickets and room periods,
 * paging, and failed reloads. Orders are placed directly over HTTP with call() or order() before
 * the screen opens. Results are checked both on screen and in the server's portal state. Screens
 * are reached as a user would reach them, through startApp, login and a my-space menu button. The
 * tests poll with waitFor because replies arrive on other threads.
 */
package com.qualeria.jiading.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.jiading.culture.activity.NavigationActivity;
import com.qualeria.jiading.culture.entity.ExerciseRecordEntity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stub.server.Portal;

/** Culture places map, my activity bookings, my venue bookings. */
@Config(qualifiers = "w360dp-h3000dp")
public class BookingsJobsTest extends AppTestBase {

    /** Books on the server through its own order path, as the app's booking screens do. */
    private void call(String path, String query) throws Exception {
        // A plain GET to the server. When the status is not 0, the reply body becomes the
        // assertion message.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + "?" + query).openConnection();
        // try-with-resources closes the stream even when the assertion fails.
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"status\":0"));
        }
    }

    private void order(String query) throws Exception {
        // Orders placed for U1 show up in team_user's lists below, and orderCount("U1") is checked
        // after team_user cancels, so both name the same account.
        call("/appActivity/appActivityOrder.do", "userId=U1&orderMobileNum=13800000001&" + query);
    }

    /**
     * These request paths are the ones whose last parameters the tests read, or whose failure they
     * switch on, in the server.
     */
    private static final String ORDERS = "/appUserActivity/appUserOrder.do";
    private static final String ORDERS_VENUE = "/appUserVenue/userAppVenue.do";

    private static Activity openFromMenu(String user, int button) {
        // Logs in with the shared test password, taps the menu button and launches the activity
        // that tap started.
        Activity main = startApp();
        login(main, user, "abc123");
        main.findViewById(button).performClick();
        return next(main);
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.booking_all_record)).getRefreshableView();
    }

    private static int rows(Activity a) {
        ListView list = list(a);
        // The pull-to-refresh list adds header and footer views, so only data rows are counted.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The shown row whose name (activity or venue) is the given one. */
    private static View row(Activity a, int nameId, String name) {
        ListView list = list(a);
        View[] found = new View[1];
        // Polls because rows appear only after the reply. It scans only children the list has laid
        // out, so a row must be on screen, and the 3000dp height gives room for that. If several
        // rows match, the last one wins.
        waitFor("the row " + name, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                if (v.findViewById(nameId) != null && name.equals(text(v, nameId))) found[0] = v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void confirm() {
        // Fails unless the latest alert dialog is showing, then taps its positive button.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void culturePlacesMapShowsVenuesZoomsLocatesAndRoutes() {
        // Sets the last known GPS position that the locate and route actions use below.
        setFix(31.3500, 121.2600);
        Activity places = openFromMenu("team_user", R.id.user_culture);
        MapView mapView = places.findViewById(R.id.culture_place_map);
        BaiduMap map = mapView.getMap();
        ViewGroup markers = (ViewGroup) mapView.getChildAt(0);
        // The markers are children of the map view's first child. The wait ends once all 12 have
        // been added.
        waitFor("the venue markers", () -> markers.getChildCount() == 12);

        float zoom = map.getMapStatus().zoom;
        places.findViewById(R.id.culture_place_enlarge).performClick();
        assertEquals(zoom + 1, map.getMapStatus().zoom, 0.01); // one level a tap
        places.findViewById(R.id.culture_place_narrow).performClick();
        assertEquals(zoom, map.getMapStatus().zoom, 0.01);

        // Centres the map on the position set above. Latitude is polled, then longitude is checked
        // once.
        places.findViewById(R.id.culture_place_location).performClick();
        waitFor("the map on my fix", () -> Math.abs(map.getMapStatus().target.latitude - 31.35) < 1e-6);
        assertEquals(121.26, map.getMapStatus().target.longitude, 1e-6);

        // The fourth marker. Its popup names the venue whose coordinates are checked below.
        PopupWindow pop = tapMarker(mapView, 3);
        assertEquals("安亭镇文化中心", text(pop.getContentView(), R.id.tv_map_pop_name));
        pop.getContentView().findViewById(R.id.iv_map_pop_route).performClick();
        // Tapping route closes the popup as well as starting navigation.
        assertFalse(pop.isShowing());
        Intent route = shadowOf(places).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), route.getComponent().getClassName());
        // Own position is passed as strings and parsed here. The destination strings are compared
        // exactly.
        assertEquals(31.35, Double.parseDouble(route.getStringExtra("selfLat")), 1e-6);
        assertEquals(121.26, Double.parseDouble(route.getStringExtra("selfLon")), 1e-6);
        assertEquals("31.2952", route.getStringExtra("endLat"));
        assertEquals("121.165", route.getStringExtra("endLon"));
    }

    @Test
    public void routeWithoutFixSaysLocationUnavailable() {
        // setFix is not called here, so no last known position exists when route is tapped.
        Activity places = openFromMenu("solo_user", R.id.user_culture);
        MapView mapView = places.findViewById(R.id.culture_place_map);
        waitFor("the venue markers", () -> ((ViewGroup) mapView.getChildAt(0)).getChildCount() == 12);
        PopupWindow pop = tapMarker(mapView, 0);
        assertEquals("嘉定区文化馆", text(pop.getContentView(), R.id.tv_map_pop_name));
        pop.getContentView().findViewById(R.id.iv_map_pop_route).performClick();
        assertEquals("定位地址无法获取！", toast());
        // Nothing is started when the position is missing.
        assertNull(shadowOf(places).getNextStartedActivity());
    }

    @Test
    public void activityBookingsListQrAndCancelOneSeatOrWholeOrder() throws Exception {
        // One order has two chosen seats, and the other has two unnumbered tickets.
        order("activityId=A102&seatId=2_2,2_3");
        order("activityId=A101&bookCount=2");
        Activity records = openFromMenu("team_user", R.id.user_record_activity);
        waitFor("two orders", () -> rows(records) == 2);
        View seated = row(records, R.id.tv_mylist_item_name, "新年交响音乐会");
        assertTrue(text(seated, R.id.tv_mylist_item_addr_tab).startsWith("安亭镇"));
        assertTrue(text(seated, R.id.tv_mylist_item_time_tab).endsWith(" 19:30"));
        // Only lengths are fixed: 8 characters for the ticket number and 16 for the booking time.
        assertEquals(8, text(seated, R.id.tv_mylist_item_ticket_tab).length());
        assertEquals(16, text(seated, R.id.item_Reserve_tiem_tab).length());
        // The seat list has one entry per seat. Seat id 2_2 is the one that seatFree("A102", 2, 2)
        // checks below.
        AdapterView<?> seats = seated.findViewById(R.id.tv_mylist_item_seat_tab);
        assertEquals(2, seats.getCount());
        assertEquals("2排2座", text(seats.getChildAt(0), R.id.item_ticket));
        View qr = seated.findViewById(R.id.tiket_code);
        // Each tap on the ticket bar toggles the QR code between visible and gone.
        seated.findViewById(R.id.tiket_display_linear).performClick();
        assertEquals(View.VISIBLE, qr.getVisibility());
        seated.findViewById(R.id.tiket_display_linear).performClick();
        assertEquals(View.GONE, qr.getVisibility());

        // Cancelling a single seat frees only that seat and keeps the order. The other seat stays
        // taken and U1 still has 2 orders.
        seats.performItemClick(seats.getChildAt(0), 0, 0);
        confirm();
        waitFor("one seat cancelled", () -> server.portal().seatFree("A102", 2, 2));
        assertFalse(server.portal().seatFree("A102", 2, 3));
        assertEquals(2, server.portal().orderCount("U1"));
        // The row's seat list shrinks once the reply has arrived.
        waitFor("the seat gone from the row", () -> seats.getCount() == 1);

        View tickets = row(records, R.id.tv_mylist_item_name, "沪剧经典折子戏专场");
        assertEquals("票务", text(tickets, R.id.tv_mylist_item_seat_text));
        assertEquals(2, ((AdapterView<?>) tickets.findViewById(R.id.tv_mylist_item_seat_tab)).getCount());
        // 50 tickets less the 2 booked above. Cancelling the whole order returns both, giving 50
        // again.
        assertEquals(48, server.portal().ticketsLeft("A101"));
        tickets.findViewById(R.id.iv_mylist_item_cancel).performClick();
        confirm();
        waitFor("the order cancelled", () -> server.portal().orderCount("U1") == 1);
        assertEquals(50, server.portal().ticketsLeft("A101"));
        // The cancelled order's row disappears and a success toast follows.
        waitFor("its row gone", () -> rows(records) == 1);
        assertEquals("退订成功", toast());
    }

    @Test
    public void activityBookingsPageUpAndReloadDown() throws Exception {
        // Eleven orders make a first page of 10 and one more row on the next page.
        for (int i = 0; i < 11; i++) order("activityId=A109&bookCount=1");
        Activity records = openFromMenu("team_user", R.id.user_record_activity);
        PullToRefreshListView ptr = records.findViewById(R.id.booking_all_record);
        waitFor("the first page", () -> rows(records) == 10);
        pull(ptr, false);
        waitFor("the next page", () -> rows(records) == 11);
        // pageIndex is a row offset: after 10 rows, the next page asks from 10.
        assertEquals("10", server.lastParams(ORDERS).get("pageIndex"));
        pull(ptr, true);
        // A pull down restarts from 0, and the list drops back to the first page.
        waitFor("the reload", () -> "0".equals(server.lastParams(ORDERS).get("pageIndex")));
        waitFor("the list reloaded", () -> rows(records) == 10);
        pull(ptr, false);
        // Paging after a reload starts again from the reset offset, giving 11 rows once more.
        waitFor("the next page again", () -> rows(records) == 11);
    }

    @Test
    public void venueBookingsShowPeriodsAndCancelOne() throws Exception {
        // Two periods of the same room, booked together in one order.
        String first = Portal.bookIdOf("RM011", 3, 0), second = Portal.bookIdOf("RM011", 3, 2);
        call("/appRoom/roomBook.do", "userId=U1&bookIds=" + first + "," + second);
        Activity records = openFromMenu("team_user", R.id.user_record_venue);
        waitFor("the room order", () -> rows(records) == 1);
        View order = row(records, R.id.tv_venue_item_name, "嘉定区文化馆");
        assertEquals("嘉定合唱团", text(order, R.id.tv_venue_item_group_tab));
        ViewGroup periods = order.findViewById(R.id.linear_list_room);
        // Each period has its own child view, showing room, time and a cancel button.
        assertEquals(2, periods.getChildCount());
        assertEquals("排练厅", text(periods.getChildAt(0), R.id.ticket_adapter_room));
        assertTrue(text(periods.getChildAt(1), R.id.ticket_adapter_tiem).endsWith(" 18:30-20:30"));
        assertEquals("取消预订", text(periods.getChildAt(1), R.id.ticket_adapter_confirm));

        // Cancels the second period only.
        periods.getChildAt(1).findViewById(R.id.ticket_adapter_confirm).performClick();
        confirm();
        // Only the second period is freed, and the first stays booked.
        waitFor("the period freed", () -> !server.portal().periodTaken(second));
        assertTrue(server.portal().periodTaken(first));
        waitFor("the cancel reply", () -> "退订成功".equals(toast()));
        // The row is looked up again on each poll, since the list may rebuild its views after the
        // reply.
        waitFor("the row with one period", () -> ((ViewGroup) row(records, R.id.tv_venue_item_name, "嘉定区文化馆")
                .findViewById(R.id.linear_list_room)).getChildCount() == 1);
    }

    /** A reload that fails ends the pull: the list's spinner stops. */
    @Test
    public void failedVenueBookingsReloadEndsThePull() throws Exception {
        Activity records = openFromMenu("team_user", R.id.user_record_venue);
        // With no venue bookings, the first load ends with the empty toast.
        waitFor("the empty answer", () -> "暂无记录".equals(toast()));
        PullToRefreshListView ptr = records.findViewById(R.id.booking_all_record);
        // From here, the server fails the venue bookings path.
        server.fail(ORDERS_VENUE, true);
        // Puts the list into its refreshing state first, so the assertion below shows that the
        // failure path ended it.
        ptr.setRefreshing(false);
        // Runs the list's own pull-down listener, as the library would.
        pull(ptr, true);
        waitFor("the failure", () -> "连接服务器异常".equals(toast()));
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void noCancellingOnTheActivityDay() throws Exception {
        // A104 is the activity on the current day, whose orders cannot be cancelled.
        order("activityId=A104&bookCount=2");
        Activity records = openFromMenu("team_user", R.id.user_record_activity);
        View today = row(records, R.id.tv_mylist_item_name, "社区健康讲座");
        View cancel = today.findViewById(R.id.iv_mylist_item_cancel);
        assertEquals("退订", text(today, R.id.iv_mylist_item_cancel));
        // The cancel label still shows, but the button cannot be clicked and the seat list is
        // disabled.
        assertFalse(cancel.isClickable());
        assertFalse(today.findViewById(R.id.tv_mylist_item_seat_tab).isEnabled());
        cancel.performClick();
        // Tapping cancel opens no confirmation.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The server's ticket count is unchanged by the tap.
        assertEquals(28, server.portal().ticketsLeft("A104"));
    }

    @Test
    public void emptyBookingsSayNoRecords() {
        Activity main = startApp();
        login(main, "solo_user", "abc123");
        // Both record screens are opened in turn from the same main screen.
        for (int button : new int[] {R.id.user_record_activity, R.id.user_record_venue}) {
            main.findViewById(button).performClick();
            Activity records = next(main);
            waitFor("the empty answer", () -> "暂无记录".equals(toast()));
            assertEquals(0, rows(records));
            // Clears toasts so the next pass waits for its own empty answer, not this one.
            ShadowToast.reset();
        }
    }

    @Test
    public void seatBookingSuccessLinksToBookingsAndBackToMySpace() {
        Activity main = startApp();
        login(main, "team_user", "abc123");
        ((RadioButton) main.findViewById(R.id.main_radio_1)).performClick();
        ListView acts = ((PullToRefreshListView) main.findViewById(R.id.lv_fragment_culture)).getRefreshableView();
        waitFor("the culture list", () -> acts.getCount() > 3);
        // The position just past the headers plus one: the list entry whose detail title is
        // checked next.
        acts.performItemClick(null, acts.getHeaderViewsCount() + 1, 0);
        Activity detail = next(main);
        waitFor("the detail", () -> "新年交响音乐会".equals(text(detail, R.id.tv_fragment_culture_detail_title)));
        detail.findViewById(R.id.tv_fragment_culture_detail_bespeak).performClick();
        Activity seats = next(detail);
        AdapterView<?> grid = seats.findViewById(R.id.seat_gridview);
        waitFor("the seats", () -> grid.getChildCount() > 10);
        // Picks the seat at grid position 2, then the title's right button opens the booking
        // dialog.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        seats.findViewById(R.id.title_right).performClick();
        // Enters the code the server sent for the dialog's phone number before confirming.
        typeCode(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_book_ok).performClick();
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_success_to_View) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_success_to_View).performClick();
        // The success dialog's view button starts the activity bookings screen from the seat
        // screen.
        Activity records = next(seats);
        row(records, R.id.tv_mylist_item_name, "新年交响音乐会");
        RadioButton mySpace = main.findViewById(R.id.main_radio_4);
        // While the records screen is on top, my-space is not yet checked.
        assertFalse(mySpace.isChecked());
        records.findViewById(R.id.title_left).performClick();
        assertTrue(records.isFinishing());
        // Pausing and resuming the main screen applies the pending tab switch: my-space becomes
        // checked and MyApplication.main_action goes back to null.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        assertTrue(mySpace.isChecked());
        assertNull(MyApplication.main_action);
    }

    // My activity bookings: refresh ends on failure, recycled rows, order lines that don't match the seats

    @Test
    public void failedReloadEndsTheRefresh() throws Exception {
        order("activityId=A101&bookCount=1");
        Activity records = openFromMenu("team_user", R.id.user_record_activity);
        PullToRefreshListView ptr = records.findViewById(R.id.booking_all_record);
        waitFor("the order", () -> rows(records) == 1);
        // Lets a second of posted main-looper work run before the server starts failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // From here, the server fails the activity orders path.
        server.fail(ORDERS, true);
        ptr.setRefreshing(false);
        pull(ptr, true);
        waitFor("the failure", () -> "连接服务器异常！".equals(toast()));
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void rowRecycledFromTodaysBookingServesTheNextOne() throws Exception {
        order("activityId=A102&seatId=2_2,2_3");
        order("activityId=A104&bookCount=1");
        Activity records = openFromMenu("team_user", R.id.user_record_activity);
        waitFor("two orders", () -> rows(records) == 2);
        ListView list = list(records);
        int h = list.getHeaderViewsCount();
        // Builds the first row with no view to reuse. Today's order is listed first.
        View row = list.getAdapter().getView(h, null, list);
        assertEquals("社区健康讲座", text(row, R.id.tv_mylist_item_name));
        // Reuses that same view for the seated order, as the list does when rows scroll.
        list.getAdapter().getView(h + 1, row, list);
        assertEquals("新年交响音乐会", text(row, R.id.tv_mylist_item_name));
        // The disabled seat list and the cancel colour set for today's order must not carry over
        // to the next order.
        assertTrue(row.findViewById(R.id.tv_mylist_item_seat_tab).isEnabled());
        assertEquals(records.getColor(R.color.font_color),
                ((TextView) row.findViewById(R.id.iv_mylist_item_cancel)).getCurrentTextColor());
    }

    @Test
    public void seatWithoutItsOrderLineIsNotRefunded() throws Exception {
        order("activityId=A102&seatId=2_2,2_3");
        Activity records = openFromMenu("team_user", R.id.user_record_activity);
        waitFor("the order", () -> rows(records) == 1);
        ListView list = list(records);
        int h = list.getHeaderViewsCount();
        ((ExerciseRecordEntity) list.getAdapter().getItem(h)).setOrderLine("L1");
        View row = list.getAdapter().getView(h, null, list);
        ((AdapterView<?>) row.findViewById(R.id.tv_mylist_item_seat_tab)).performItemClick(null, 1, 1);
        assertEquals("退订座位失败", toast());
    }
}
