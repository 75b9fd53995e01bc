/*
 * Robolectric tests that drive the app's venue screens against a test server: the paged venue
 * grid, the map tab with markers, zoom, popup and route, the venue detail with images, rooms and
 * sharing, and the booking of a room's time slots. The helpers build on each other. venueGrid
 * switches to the venue tab and waits for data, tapRow clicks an adapter row, openVenue walks on
 * to a venue's detail, and openBooking goes further to the booking screen. Every test begins with
 * startApp, directly or through openBooking. Assertions check both the views and the server's
 * side: request parameters, taken periods and order counts.
 */
package com.qualeria.jiading.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.qualeria.jiading.culture.activity.MainActivity;
import com.qualeria.jiading.culture.activity.NavigationActivity;
import com.qualeria.jiading.culture.activity.VenueDetailActivity;
import com.qualeria.jiading.culture.activity.VenueRecordActivity;
import com.qualeria.jiading.culture.activity.VenuesBook;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.LocalDate;

import stub.server.Portal;

/** Venue list, venue map, venue detail, booking a venue's room. */
public class VenueJobsTest extends AppTestBase {
    /**
     * Path of the venue list request; tests read the pageIndex parameter of its latest call to
     * follow paging.
     */
    private static final String LIST = "/appVenue/appVenueIndex.do";

    // ---- helpers ----

    private static GridView venueGrid(Activity main) {
        ((RadioButton) main.findViewById(R.id.main_radio_2)).performClick();
        // The grid lives inside the pull-to-refresh wrapper, and its adapter only fills once the
        // list reply arrives, hence the wait below.
        GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitFor("the venue list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    private static void tapRow(AdapterView<?> list, int position) {
        // A fresh row view is built from the adapter because performItemClick needs one; the
        // position is also passed as the id, so a listener gets the same number either way.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    private static VenueDetailActivity openVenue(Activity main, int position) {
        tapRow(venueGrid(main), position);
        VenueDetailActivity detail = next(main);
        // The detail counts as loaded once its room list has an adapter.
        waitFor("the venue detail", () -> detail.<ListView>findViewById(R.id.venue_detail_list).getAdapter() != null);
        return detail;
    }

    /**
     * Logs in, opens the first venue's first room (排练厅 of 嘉定区文化馆) and waits for its first day's slots;
     * a path given fails from the booking screen's start on.
     */
    private VenuesBook openBooking(String failing) {
        Activity main = startApp();
        login(main, "team_user", "abc123");
        VenueDetailActivity detail = openVenue(main, 0);
        tapRow(detail.findViewById(R.id.venue_detail_list), 0);
        // Failing is switched on only after the detail has asked for the booking screen. The
        // detail's own team check, which uses the same path that bookingAfterFailedRequests fails,
        // therefore still succeeds.
        waitFor("the booking screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        if (failing != null) server.fail(failing, true);
        VenuesBook book = next(detail);
        // The booking screen is usable once the first day's slot views exist.
        waitFor("the first day's slots", () -> slots(book).getChildCount() > 0);
        return book;
    }

    private static ViewGroup slots(Activity book) {
        return book.findViewById(R.id.activity_venue_book_time);
    }

    private static View dayCell(Activity book, LocalDate day) {
        ViewGroup calendar = book.findViewById(R.id.calendar_view);
        // Row 0 is skipped and cells are searched from row 1. Each cell's tag is {year, zero-based
        // month, day}, so the month is compared with LocalDate's one-based value by adding 1: a
        // March day carries month 2.
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                int[] d = (int[]) row.getChildAt(c).getTag();
                if (d[0] == day.getYear() && d[1] + 1 == day.getMonthValue() && d[2] == day.getDayOfMonth()) return row.getChildAt(c);
            }
        }
        // Only days on the shown month page can be found, which is why the booking test skips days
        // that fall into the next month.
        throw new AssertionError("no cell for " + day);
    }

    private static void swipe(Activity book, float dx) {
        View calendar = book.findViewById(R.id.calendar_view);
        long t = SystemClock.uptimeMillis();
        // Down at x 600, up 100 ms later at 600 + dx. In slotRules a dx of -500 moves the calendar
        // to the next month and +500 moves it back.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 100, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 600 + dx, 110, 0));
    }

    /**
     * Gives null when there is no dialog yet or it lacks that view, so waitFor conditions can poll
     * it without throwing.
     */
    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView v = d == null ? null : d.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    private static boolean sameDrawable(View v, int res) {
        // Drawables loaded from the same resource share one ConstantState, so identity of the
        // states tells whether the view's background came from res.
        Drawable.ConstantState s = v.getContext().getDrawable(res).getConstantState();
        return v.getBackground() != null && v.getBackground().getConstantState() == s;
    }

    // ---- venue list ----

    @Test
    public void venueListPagesAndOpensTheTappedVenue() throws Exception {
        Activity main = startApp();
        GridView grid = venueGrid(main);
        // The first page holds ten venues, and pageIndex starts at "0". It acts as an item offset:
        // the next requests send 10, then 20.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("0", server.lastParams(LIST).get("pageIndex"));
        View second = grid.getAdapter().getView(1, null, grid);
        // The app's title text ends in a newline, and the check keeps it.
        assertEquals("嘉定区图书馆\n", text(second, R.id.culture_item_title));
        assertEquals(main.getColor(R.color.item_back_yellow), ((ColorDrawable) second.findViewById(R.id.ll_item_culture).getBackground()).getColor());

        PullToRefreshGridView ptr = main.findViewById(R.id.pull_refresh_grid);
        pull(ptr, false);
        // The request at offset 10 brings two more venues, making twelve.
        waitFor("the next page", () -> grid.getAdapter().getCount() == 12);
        assertEquals("10", server.lastParams(LIST).get("pageIndex"));
        pull(ptr, false);
        // The request at offset 20 brings nothing, and the list shows its end-of-list toast.
        waitFor("the end of the list", () -> main.getString(R.string.venue_list_page).equals(toast()));
        assertEquals("20", server.lastParams(LIST).get("pageIndex"));
        // Pulling with true reloads: the offset goes back to 0 and the grid back to ten items, not
        // twelve.
        pull(ptr, true);
        waitFor("the reload", () -> "0".equals(server.lastParams(LIST).get("pageIndex")) && grid.getAdapter().getCount() == 10);

        tapRow(grid, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VenueDetailActivity.class.getName(), started.getComponent().getClassName());
        // The row at index 1 is venue V02; index 0 is V01, which the other tests open.
        assertEquals("V02", started.getStringExtra("venueId"));
    }

    /** A second main screen (turned phone, app opened again) shows the kept venues once, in a grid with its adapter. */
    @Test
    public void venueListKeptOnceByANewMainScreen() {
        Activity main = startApp();
        venueGrid(main);
        // A second main screen is launched from the same intent and reaches its own grid.
        GridView grid = venueGrid(launch(main.getIntent()));
        // Waiting for every pending request makes sure a duplicate load would already be visible:
        // ten items, not twenty.
        waitFor("the replies", () -> HttpUtils.pending() == 0);
        assertEquals(10, grid.getAdapter().getCount());
    }

    // ---- venue map ----

    @Test
    public void venueMapShowsMarkersPopupZoomAndLocation() {
        Activity main = startApp();
        venueGrid(main);
        main.findViewById(R.id.venue_map_text).performClick();
        MapView map = main.findViewById(R.id.venue_map);
        waitFor("the map tab", () -> map.isShown());
        // The map view's first child holds one view per marker, ten for the ten venues.
        ViewGroup markers = (ViewGroup) map.getChildAt(0);
        assertEquals(10, markers.getChildCount());
        // Leaving the map tab and coming back must not add the markers a second time.
        main.findViewById(R.id.venue_list).performClick();
        main.findViewById(R.id.venue_map_text).performClick();
        assertEquals(10, markers.getChildCount());

        float zoom = map.getMap().getMapStatus().zoom;
        main.findViewById(R.id.culture_place_enlarge).performClick();
        assertEquals(zoom + 1, map.getMap().getMapStatus().zoom, 0.01); // one level a tap
        main.findViewById(R.id.culture_place_narrow).performClick();
        assertEquals(zoom, map.getMap().getMapStatus().zoom, 0.01);

        PopupWindow popup = tapMarker(map, 1);
        assertEquals("嘉定区图书馆", text(popup.getContentView(), R.id.tv_map_pop_name));
        popup.getContentView().findViewById(R.id.iv_map_pop_route).performClick();
        // Without a location fix, the route button only shows a toast and starts nothing.
        assertEquals("定位地址无法获取！", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        tapMarker(map, 1).getContentView().findViewById(R.id.iv_map_pop_detail).performClick();
        assertEquals("V02", shadowOf(main).getNextStartedActivity().getStringExtra("venueId"));

        setFix(31.39, 121.26);
        main.findViewById(R.id.culture_place_location).performClick();
        // The location answer is posted to the main looper rather than given at once, so the
        // centring is awaited.
        waitFor("the map to centre on the fix", () -> map.getMap().getMapStatus().target.latitude == 31.39);
        assertEquals(121.26, map.getMap().getMapStatus().target.longitude, 1e-9);

        tapMarker(map, 1).getContentView().findViewById(R.id.iv_map_pop_route).performClick();
        Intent route = shadowOf(main).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("31.39", route.getStringExtra("selfLat"));
        assertEquals("121.26", route.getStringExtra("selfLon"));
        // The end point is the tapped venue's position, the start point is the fix set above, and
        // all four are passed as strings.
        assertEquals("31.3872", route.getStringExtra("endLat"));
        assertEquals("121.2446", route.getStringExtra("endLon"));
    }

    // ---- venue detail ----

    @Test
    public void venueDetailShowsImagesInfoRoomsAndShares() {
        Activity main = startApp();
        VenueDetailActivity detail = openVenue(main, 0);
        assertEquals("嘉定区文化馆", text(detail, R.id.tv_fragment_venue_detail_title));
        assertEquals("021-59530001", text(detail, R.id.tv_venue_detail_info_phone));
        assertEquals("博乐路70号", text(detail, R.id.tv_venue_detail_info_address));
        WebView memo = detail.findViewById(R.id.tv_fragment_venue_detail_context);
        // The description is loaded as HTML through loadDataWithBaseURL, so its text is looked for
        // in the loaded data.
        assertTrue(shadowOf(memo).getLastLoadDataWithBaseURL().data.contains("区级综合文化场馆"));

        ViewPager pager = detail.findViewById(R.id.vp_layout_viewpager);
        ViewGroup dots = detail.findViewById(R.id.ll_layout_viewgroup);
        // Three images give three indicator dots. The selected drawable follows the current page,
        // moving from dot 0 to dot 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(sameDrawable(dots.getChildAt(0), R.drawable.sh_icon_viewpager_select));
        pager.setCurrentItem(2);
        assertTrue(sameDrawable(dots.getChildAt(2), R.drawable.sh_icon_viewpager_select));
        assertTrue(sameDrawable(dots.getChildAt(0), R.drawable.sh_icon_viewpager_unselect));

        ListView rooms = detail.findViewById(R.id.venue_detail_list);
        assertEquals(2, rooms.getAdapter().getCount());
        assertEquals("多功能厅", text(rooms.getAdapter().getView(1, null, rooms), R.id.details_item_title));

        detail.findViewById(R.id.iv_fragment_venue_detail_share).performClick();
        String shared = shared(detail).getStringExtra(Intent.EXTRA_TEXT);
        // The share text is the venue name, a newline, then the server's share link for V01.
        assertTrue(shared, shared.startsWith("嘉定区文化馆\n" + server.url() + "/share/venue/V01"));
    }

    // ---- booking a room ----

    @Test
    public void bookingARoomLogsInFirstThenBooksTwoSlots() {
        MainActivity main = (MainActivity) startApp();
        tapRow(venueGrid(main), 0);
        // The request is peeked, not taken, so it can be handed back with the detail's result
        // below.
        Intent request = shadowOf(main).peekNextStartedActivity();
        VenueDetailActivity detail = next(main);
        waitFor("the rooms", () -> detail.<ListView>findViewById(R.id.venue_detail_list).getAdapter() != null);
        tapRow(detail.findViewById(R.id.venue_detail_list), 0);
        assertEquals("请先登录!", toast());
        // Not logged in: tapping a room shows a toast and the detail finishes with a result
        // instead of opening the booking screen.
        assertTrue(detail.isFinishing());
        // Robolectric does not deliver activity results by itself, so the detail's result is
        // passed to the main screen here.
        shadowOf(main).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(R.id.main_radio_4, main.<RadioGroup>findViewById(R.id.main_radio_group).getCheckedRadioButtonId());
        // The main screen keeps the venue id and apply type "2" so that the venue can be reopened
        // after login.
        assertEquals("V01", main.activityId);
        assertEquals("2", main.applyType);

        login(main, "team_user", "abc123");
        // After login the main screen goes back to the venue tab and starts the detail of V01
        // again.
        waitFor("the venue to reopen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(R.id.main_radio_2, main.<RadioGroup>findViewById(R.id.main_radio_group).getCheckedRadioButtonId());
        assertEquals("V01", shadowOf(main).peekNextStartedActivity().getStringExtra("venueId"));
        VenueDetailActivity again = next(main);
        waitFor("the rooms", () -> again.<ListView>findViewById(R.id.venue_detail_list).getAdapter() != null);
        tapRow(again.findViewById(R.id.venue_detail_list), 0);
        waitFor("the booking screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        VenuesBook book = next(again);
        waitFor("the first day's slots", () -> slots(book).getChildCount() == 3);

        assertEquals("排练厅", text(book, R.id.title_content));
        waitFor("the team", () -> text(book, R.id.activity_venue_book_team_name).equals("嘉定合唱团"));
        assertEquals("李明", text(book, R.id.activity_venue_book_name));
        assertEquals("13800000001", text(book, R.id.activity_venue_book_phone));
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(book, R.id.tv_data));
        int blue = book.getColor(R.color.Blue_500);
        // Tomorrow, the day whose slots load first, has the blue fill, while today and four days
        // on have colour 0. Days that fall into the next month are skipped because dayCell cannot
        // find them.
        for (int k : new int[] {0, 1, 4}) {
            LocalDate d = today.plusDays(k);
            if (d.getMonth() != today.getMonth()) continue;
            GradientDrawable bg = (GradientDrawable) dayCell(book, d).getBackground();
            assertEquals(k == 1 ? blue : 0, bg.getColor().getDefaultColor());
        }
        assertTrue(slots(book).getChildAt(0).isEnabled());
        // On tomorrow, slot 1 is already taken and its view is disabled.
        assertFalse(slots(book).getChildAt(1).isEnabled());

        slots(book).getChildAt(0).performClick();
        slots(book).getChildAt(2).performClick();
        book.findViewById(R.id.activity_venue_book).performClick();
        waitFor("the booking answer", () -> "预订成功".equals(dialogText(R.id.dialog_success_book_status)));
        // Both chosen slots of day 1 are now taken, yet U1 has a single order, so one booking
        // covers both.
        assertTrue(server.portal().periodTaken(Portal.bookIdOf("RM011", 1, 0)));
        assertTrue(server.portal().periodTaken(Portal.bookIdOf("RM011", 1, 2)));
        assertEquals(1, server.portal().roomOrderCount("U1"));
        waitFor("the slots to reload", () -> slots(book).getChildCount() == 3 && !slots(book).getChildAt(0).isEnabled()
                && !slots(book).getChildAt(2).isEnabled());

        // The success dialog's view button opens the booking records and closes the booking
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_success_to_View).performClick();
        Intent records = shadowOf(book).getNextStartedActivity();
        assertEquals(VenueRecordActivity.class.getName(), records.getComponent().getClassName());
        assertTrue(book.isFinishing());
    }

    /** Per-day limit, taken slots, unselecting, another day's slots, nothing chosen, month swipe. */
    @Test
    public void slotRules() {
        VenuesBook book = openBooking(null);
        book.findViewById(R.id.activity_venue_book).performClick();
        // Booking with no slot chosen only gives a toast.
        assertEquals("您未选择活动室时间", toast());
        swipe(book, -500);
        LocalDate nextMonth = LocalDate.now().plusMonths(1);
        assertEquals(nextMonth.getYear() + "年" + nextMonth.getMonthValue() + "月", text(book, R.id.tv_data));
        // On the next month's page the view activity_venue_book_s is hidden.
        assertEquals(View.GONE, book.findViewById(R.id.activity_venue_book_s).getVisibility());
        swipe(book, 500);

        slots(book).getChildAt(1).performClick();
        // A disabled (taken) slot refuses the tap with a toast and stays unselected.
        assertEquals("当前时间不可预订", toast());
        assertFalse(slots(book).getChildAt(1).isSelected());

        dayCell(book, LocalDate.now().plusDays(2)).performClick();
        // Two days on, the availability is reversed from the first day: slot 0 is taken and slot 1
        // is free.
        assertFalse(slots(book).getChildAt(0).isEnabled());
        assertTrue(slots(book).getChildAt(1).isEnabled());
        dayCell(book, LocalDate.now().plusDays(3)).performClick();
        assertEquals(3, slots(book).getChildCount());
        for (int i = 0; i < 3; i++) slots(book).getChildAt(i).performClick();
        // The third slot on one day breaks the two-per-day limit, so it is refused and left
        // unselected.
        assertEquals("每位用户每日最多预订两个场次", toast());
        assertFalse(slots(book).getChildAt(2).isSelected());
        slots(book).getChildAt(0).performClick();
        // Tapping a chosen slot unselects it and frees one place of the day's count, so slot 2 can
        // then be chosen.
        assertFalse(slots(book).getChildAt(0).isSelected());
        slots(book).getChildAt(2).performClick();
        assertTrue(slots(book).getChildAt(2).isSelected());
    }

    /** The team check: a user in no team gets the dialog, a server failure a toast. */
    @Test
    public void teamCheckAnswers() {
        Activity main = startApp();
        login(main, "solo_user", "abc123");
        VenueDetailActivity detail = openVenue(main, 0);
        tapRow(detail.findViewById(R.id.venue_detail_list), 0);
        // A user in no team gets a dialog instead of the booking screen.
        waitFor("the dialog", () -> dialogText(R.id.dialog_success_book_status) != null);
        assertTrue(dialogText(R.id.dialog_success_book_status).startsWith("个人用户无法预订场馆"));
        assertNull(shadowOf(detail).getNextStartedActivity());

        server.fail("/appRoom/roomTeamUser.do", true);
        tapRow(detail.findViewById(R.id.venue_detail_list), 0);
        // When the team check request fails, the screen shows a toast and still opens nothing.
        waitFor("the failure", () -> "服务器异常".equals(toast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** A slot taken elsewhere after the screen loaded: the server's refusal is shown, nothing is booked. */
    @Test
    public void refusedBookingShowsTheServersText() throws Exception {
        VenuesBook book = openBooking(null);
        String bookId = Portal.bookIdOf("RM011", 1, 0);
        // Slot 0 of day 1 is booked directly on the server as U1, so the screen's slot list is
        // stale when it submits.
        new URL(server.url() + "/appRoom/roomBook.do?userId=U1&bookIds=" + bookId).openStream().close();
        slots(book).getChildAt(0).performClick();
        slots(book).getChildAt(2).performClick();
        book.findViewById(R.id.activity_venue_book).performClick();
        String day = LocalDate.now().plusDays(1).toString();
        // The dialog shows the server's refusal text, built from the day and the slot's time
        // range.
        waitFor("the refusal", () -> (day + " 09:00-11:00已被预订").equals(dialogText(R.id.dialog_success_book_status)));
        // On refusal the dialog's button to the records is hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_success_to_View).getVisibility());
        // The only order is the one booked directly, so the refused booking added none.
        assertEquals(1, server.portal().roomOrderCount("U1"));
        // the reloaded slots start unselected, and so does the day's count: the free slot can be chosen again
        waitFor("the reload", () -> HttpUtils.pending() == 0 && !slots(book).getChildAt(0).isEnabled());
        slots(book).getChildAt(2).performClick();
        assertTrue(slots(book).getChildAt(2).isSelected());
    }

    /** The team lookup of the booking screen fails, then the booking itself: no crash, the wait ends. */
    @Test
    public void bookingAfterFailedRequests() {
        VenuesBook book = openBooking("/appRoom/roomTeamUser.do");
        // The team lookup request must finish (failing) before a slot is chosen.
        waitFor("the team lookup", () -> HttpUtils.pending() == 0);
        slots(book).getChildAt(0).performClick();
        server.fail("/appRoom/roomBook.do", true);
        book.findViewById(R.id.activity_venue_book).performClick();
        waitFor("the failure", () -> HttpUtils.pending() == 0 && "服务器异常".equals(toast()));
        // After the failed booking the latest dialog, the one shown while waiting, is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
