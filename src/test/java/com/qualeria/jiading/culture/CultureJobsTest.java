/*
 * Robolectric tests drive the culture tab with real clicks against a local test server, covering
 * list paging and filters, the detail screen, phone-verified ticket booking and seat picking. They
 * check both what the screens show and what reached the server: `server.lastParams` gives the
 * query of the latest request to a path, and `server.portal()` exposes tickets, seats, codes and
 * orders. The static helpers share one convention: the list's data rows sit after its header
 * views, so every index is shifted by the header count. Most helpers expect the first page to be
 * loaded already, which is why tests call `waitRows` before `row`, `open` or `filter`.
 */
package com.qualeria.jiading.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.qualeria.jiading.culture.activity.ActivityBookRecord;
import com.qualeria.jiading.culture.activity.CultureDetail;
import com.qualeria.jiading.culture.activity.CultureOnlinSeatActivity;
import com.qualeria.jiading.culture.common.FileUtil;
import com.qualeria.jiading.culture.entity.SeatInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Browse culture activities, their detail, booking tickets, choosing seats. */
public class CultureJobsTest extends AppTestBase {
    /**
     * Path of the paged list request; its `pageIndex`, `activityType`, `activityLocation` and
     * `activityTime` parameters are asserted below.
     */
    private static final String LIST = "/appActivity/appActivityIndex.do";
    /**
     * Path of the booking request; `bookCount`, `orderMobileNum` and `seatId` are read from its
     * last query.
     */
    private static final String ORDER = "/appActivity/appActivityOrder.do";

    /**
     * The pull-to-refresh widget wraps the real ListView, and the library's own header and footer
     * views live in it, so counts and positions must come from the unwrapped view.
     */
    private static ListView list(Activity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.lv_fragment_culture)).getRefreshableView();
    }

    /**
     * Returns -1 before any adapter is set, so a wait for any count cannot pass before the first
     * load. Otherwise it counts data rows only, for example 12 adapter items with one header and
     * one footer give 10.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Waits for an exact count, so a wait for 10 fails on a list that already shows 12 appended
     * rows.
     */
    private static ListView waitRows(Activity main, int n) {
        ListView list = list(main);
        waitFor(n + " activities", () -> rows(list) == n);
        return list;
    }

    /**
     * Builds a fresh view for data row i straight from the adapter with no convert view, so it
     * works without layout or scrolling.
     */
    private static View row(ListView list, int i) {
        int p = i + list.getHeaderViewsCount();
        return list.getAdapter().getView(p, null, list);
    }

    /**
     * `down` true is the pull-down refresh (pageIndex back to 0 below), false the pull-up that
     * loads the next page.
     */
    private static void pull(Activity main, boolean down) throws Exception {
        pull((PullToRefreshListView) main.findViewById(R.id.lv_fragment_culture), down);
    }

    /** Opens a filter's popup and taps one of its rows. */
    private static void filter(Activity main, int filterId, int choice) {
        // The click opens the filter's popup; the application shadow's latest popup is the one
        // just shown.
        main.findViewById(filterId).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popmenu_gridview);
        // The row view is built from the popup's adapter, and position and id are both `choice`.
        menu.performItemClick(menu.getAdapter().getView(choice, null, menu), choice, choice);
    }

    /** Taps the i-th activity of the list and waits for its detail. */
    private static CultureDetail open(Activity main, int i) {
        ListView list = list(main);
        // Same header offset as in `row`, so `i` counts data rows.
        int p = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), p, p);
        // `next` yields the activity that `main` started.
        CultureDetail detail = next(main);
        // The share icon only appears once the detail has loaded, so it serves as the load signal.
        waitFor("the detail", () -> detail.findViewById(R.id.iv_fragment_culture_detail_share).isShown());
        return detail;
    }

    /** The latest showing dialog holding the view. */
    private static Dialog dialog(int viewId) {
        // Dismissed dialogs can stay in the shown list, so the scan runs newest first and skips
        // any that are no longer showing.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(viewId) != null) return all.get(i);
        }
        // Null here is what the `waitFor` conditions below poll against.
        return null;
    }

    private static int badge(View row) {
        ImageView img = (ImageView) row.findViewById(R.id.ticket_img_fragment_culture_item);
        // Gives the resource id the badge drawable was created from, so it can be compared with
        // `R.drawable` ids.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void browseActivities() throws Exception {
        Activity main = startApp();
        // The default tag sends `activityTagId` 1 and the first page holds 10 activities; rows 0,
        // 4 and 5 carry the three different badges.
        ListView list = waitRows(main, 10);
        assertEquals("1", server.lastParams(LIST).get("activityTagId"));
        View first = row(list, 0);
        assertEquals("沪剧经典折子戏专场", text(first, R.id.title_fragment_culture_item));
        assertTrue(text(first, R.id.time_fragment_culture_item).endsWith(" 19:00"));
        assertEquals("嘉定区博乐路70号文化馆剧场", text(first, R.id.address_fragment_culture_item));
        assertEquals(R.drawable.state_have, badge(first));
        assertEquals(R.drawable.state_complete, badge(row(list, 4)));
        assertEquals(R.drawable.state_outdate, badge(row(list, 5)));

        // Pull-up appends the two remaining rows; `pageIndex` is a row offset, 10 after a first
        // page of 10.
        pull(main, false);
        waitRows(main, 12);
        assertEquals("10", server.lastParams(LIST).get("pageIndex"));
        assertEquals("周末读书会", text(row(list, 11), R.id.title_fragment_culture_item));
        // Pull-down replaces the list with the first page again, offset 0.
        pull(main, true);
        waitRows(main, 10);
        assertEquals("0", server.lastParams(LIST).get("pageIndex"));

        // The fourth species row is labelled 展览 and is sent as `activityType` 33.
        filter(main, R.id.tv_fragment_culture_species, 3);
        waitRows(main, 3);
        assertEquals("展览", text(main, R.id.tv_fragment_culture_species));
        assertEquals("33", server.lastParams(LIST).get("activityType"));
        // The area filter is added while the species filter stays set, and this combination yields
        // no rows, so the empty view replaces the list.
        filter(main, R.id.tv_fragment_culture_area, 4);
        waitFor("the empty view", () -> main.findViewById(R.id.fragment_culture_no_data).isShown());
        assertEquals("安亭镇", text(main, R.id.tv_fragment_culture_area));
        assertEquals("24", server.lastParams(LIST).get("activityLocation"));
        assertFalse(main.findViewById(R.id.lv_fragment_culture).isShown());
    }

    @Test
    public void activityDetail() {
        Activity main = startApp();
        waitRows(main, 10);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Drops the active network before opening, so the detail shows its retry tip instead of
        // data.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView list = list(main);
        int first = list.getHeaderViewsCount();
        list.performItemClick(row(list, 0), first, first);
        CultureDetail detail = next(main);
        assertEquals("A101", detail.getIntent().getStringExtra("activityId"));
        assertEquals("加载失败，点击刷新", text(detail, R.id.tv_activity_culture_detail_tip));
        // With the network back, tapping the tip reloads and the tip hides once the data arrives.
        shadowOf(cm).setActiveNetworkInfo(network);
        detail.findViewById(R.id.tv_activity_culture_detail_tip).performClick();
        waitFor("the detail", () -> detail.findViewById(R.id.iv_fragment_culture_detail_share).isShown());
        assertFalse(detail.findViewById(R.id.tv_activity_culture_detail_tip).isShown());
        assertEquals("沪剧经典折子戏专场", text(detail, R.id.tv_fragment_culture_detail_title));
        assertEquals("嘉定区文化馆", text(detail, R.id.tv_detail_info_company));
        assertEquals("嘉定区博乐路70号文化馆剧场", text(detail, R.id.tv_detail_info_address));
        assertTrue(text(detail, R.id.tv_detail_info_showtime).endsWith(" 19:00"));
        assertEquals("021-59530001", text(detail, R.id.tv_detail_info_phone));
        assertEquals("在线预订，凭验证码入场", text(detail, R.id.tv_detail_info_attendingway));
        assertEquals("剩余票数：50", text(detail, R.id.tv_fragment_culture_detail_vote));
        assertTrue(detail.findViewById(R.id.tv_fragment_culture_detail_bespeak).isShown());

        detail.findViewById(R.id.iv_fragment_culture_detail_share).performClick();
        // `shared` returns the send intent; its text carries the server's share link for A101.
        Intent send = shared(detail);
        assertEquals("沪剧经典折子戏专场", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.url() + "/share/activity/A101"));
    }

    @Test
    public void bookTicketsWithoutSeats() {
        Activity main = startApp();
        waitRows(main, 10);
        CultureDetail first = open(main, 0);
        // Booking while logged out shows a toast and finishes the detail with a result.
        first.findViewById(R.id.tv_fragment_culture_detail_bespeak).performClick();
        assertEquals("请先登录!", toast());
        assertTrue(first.isFinishing());
        // The result is handed to `main` by hand, and `main` reacts by switching to the fourth
        // tab.
        shadowOf(main).receiveResult(first.getIntent(), shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        assertTrue(((RadioButton) main.findViewById(R.id.main_radio_4)).isChecked());
        // After login `main` goes back to the first tab and reopens the same activity's detail.
        login(main, "team_user", "abc123");
        CultureDetail detail = next(main);
        assertEquals("A101", detail.getIntent().getStringExtra("activityId"));
        assertTrue(((RadioButton) main.findViewById(R.id.main_radio_1)).isChecked());
        waitFor("the detail", () -> detail.findViewById(R.id.iv_fragment_culture_detail_share).isShown());

        detail.findViewById(R.id.tv_fragment_culture_detail_bespeak).performClick();
        Dialog book = ShadowDialog.getLatestDialog();
        EditText phone = (EditText) book.findViewById(R.id.et_dialog_book_phone);
        // The phone field starts with the logged-in user's number.
        assertEquals("13800000001", phone.getText().toString());
        assertEquals("3", text(book, R.id.dialog_book_tip_num));
        View get = book.findViewById(R.id.tv_dialog_book_get);
        // A three-digit number is rejected by a toast when the code is requested.
        phone.setText("123");
        get.performClick();
        assertEquals("手机号有误,请重新输入!", toast());
        phone.setText("13912345678");
        get.performClick();
        // A valid number disables the request button as soon as the code request goes out.
        assertFalse(get.isClickable());
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        assertNotNull(server.portal().lastCode("13912345678"));
        ((RadioGroup) book.findViewById(R.id.rg_dialog_book_group)).getChildAt(1).performClick();
        // Confirming with no code typed shows an error and keeps the dialog open.
        book.findViewById(R.id.dialog_book_ok).performClick();
        assertEquals("验证码错误!", toast());
        assertTrue(book.isShowing());
        EditText code = (EditText) book.findViewById(R.id.et_dialog_book_phone_code);
        code.setText(server.portal().lastCode("13912345678"));
        // A real code typed next to a different number is still refused, so a code only holds for
        // the number it was sent to.
        phone.setText("13800000001");
        book.findViewById(R.id.dialog_book_ok).performClick();
        assertEquals("验证码错误!", toast());
        phone.setText("13912345678");
        book.findViewById(R.id.dialog_book_ok).performClick();
        // Booking 2 of 50 tickets leaves 48 on the server, and the detail reloads its remaining
        // count to match.
        waitFor("the success dialog", () -> dialog(R.id.dialog_success_to_View) != null);
        Dialog done = dialog(R.id.dialog_success_to_View);
        assertEquals("预订成功!“沪剧经典折子戏专场”2张票", text(done, R.id.dialog_success_book_status));
        Map<String, String> sent = server.lastParams(ORDER);
        assertEquals("2", sent.get("bookCount"));
        assertEquals("13912345678", sent.get("orderMobileNum"));
        assertEquals(48, server.portal().ticketsLeft("A101"));
        waitFor("the reload", () -> text(detail, R.id.tv_fragment_culture_detail_vote).equals("剩余票数：48"));
        // The success dialog's button leads to the booking records screen.
        done.findViewById(R.id.dialog_success_to_View).performClick();
        assertTrue(next(detail) instanceof ActivityBookRecord);
    }

    @Test
    public void chooseSeatsAndBook() {
        CultureOnlinSeatActivity seats = seatMap();
        GridView grid = seats.findViewById(R.id.seat_gridview);
        // Child 0 shows row label 1 and child 7 row label 2 in the same column, so each grid row
        // has 7 cells, 35 in all, and positions 1 and 2 are row 1, seats 1 and 2.
        assertEquals("1", text(grid.getChildAt(0), R.id.seat_view));
        assertEquals("2", text(grid.getChildAt(7), R.id.seat_view));
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(7).getLeft());
        // Adjacent cells must not overlap.
        assertTrue(grid.getChildAt(2).getLeft() >= grid.getChildAt(1).getRight());
        tap(grid, 1);
        tap(grid, 2);
        // Selected seats are shown joined with no separator, in tap order.
        assertEquals("1排1座1排2座", text(seats, R.id.seat_select_tv));
        seats.findViewById(R.id.title_right).performClick();
        Dialog book = ShadowDialog.getLatestDialog();
        assertEquals("您选择的座位是:[1排1座, 1排2座]", text(book, R.id.ticket_tip));
        assertEquals("13800000001", text(book, R.id.et_dialog_book_phone));
        // Confirming without a code fails and keeps the dialog open; `typeCode` then fills in a
        // valid one.
        book.findViewById(R.id.dialog_book_ok).performClick();
        assertEquals("验证码错误!", toast());
        assertTrue(book.isShowing());
        typeCode(book);
        book.findViewById(R.id.dialog_book_ok).performClick();
        waitFor("the success dialog", () -> dialog(R.id.dialog_success_to_View) != null);
        assertEquals("预订成功!“话剧《家》”[1排1座, 1排2座]",
                text(dialog(R.id.dialog_success_to_View), R.id.dialog_success_book_status));
        // Seats are sent as row_seat pairs joined by commas.
        assertEquals("1_1,1_2", server.lastParams(ORDER).get("seatId"));
        assertFalse(server.portal().seatFree("A108", 1, 2));
        // After booking, the seat map reloads from the server, position 2 reads status 2 and the
        // selection text is cleared.
        waitFor("the seat map reload", () -> ((SeatInfo) grid.getAdapter().getItem(2)).getSeatStatus() == 2);
        assertEquals("", text(seats, R.id.seat_select_tv));
    }

    /** Logged in as team_user, the culture tab's first page shown. */
    private static Activity cultureTab() {
        Activity main = startApp();
        login(main, "team_user", "abc123");
        main.findViewById(R.id.main_radio_1).performClick();
        waitRows(main, 10);
        return main;
    }

    /** The seat map of activity 7 (话剧《家》), loaded. */
    private static CultureOnlinSeatActivity seatMap() {
        CultureDetail detail = open(cultureTab(), 7);
        detail.findViewById(R.id.tv_fragment_culture_detail_bespeak).performClick();
        CultureOnlinSeatActivity seats = next(detail);
        GridView grid = seats.findViewById(R.id.seat_gridview);
        waitFor("the seat map", () -> grid.getAdapter().getCount() == 35);
        return seats;
    }

    /**
     * Uses the laid-out child at `position`, so the grid must already be drawn; position and id
     * are the same.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void pagingAndFilterParams() throws Exception {
        Activity main = startApp();
        waitRows(main, 10);
        pull(main, false);
        waitRows(main, 12);
        pull(main, false);
        // The wait is on the request, not on rows, because the third page adds nothing after 12
        // rows.
        waitFor("the third page", () -> "20".equals(server.lastParams(LIST).get("pageIndex")));
        // Choosing a date filter restarts paging at offset 0 and sends `activityTime` 1.
        filter(main, R.id.tv_fragment_culture_date, 1);
        waitRows(main, 1);
        assertEquals("当天", text(main, R.id.tv_fragment_culture_date));
        Map<String, String> sent = server.lastParams(LIST);
        assertEquals("0", sent.get("pageIndex"));
        assertEquals("1", sent.get("activityTime"));
        // The first area row clears the area, sending an empty location, while the date filter is
        // kept.
        filter(main, R.id.tv_fragment_culture_area, 0);
        waitFor("the area reload", () -> "".equals(server.lastParams(LIST).get("activityLocation")));
        assertEquals("全部区域", text(main, R.id.tv_fragment_culture_area));
        assertEquals("1", server.lastParams(LIST).get("activityTime"));
        assertEquals("社区健康讲座", text(row(waitRows(main, 1), 0), R.id.title_fragment_culture_item));
    }

    @Test
    public void nextStartShowsCachedFirstPage() throws Exception {
        waitRows(startApp(), 10);
        // The first start has stored its first page, so a start with the list request failing
        // still shows those 10 rows.
        server.fail(LIST, true);
        Activity again = startApp();
        ListView list = waitRows(again, 10);
        assertEquals("沪剧经典折子戏专场", text(row(list, 0), R.id.title_fragment_culture_item));
        server.fail(LIST, false);
        // After 12 rows are loaded, a failing start again shows only 10, so appended pages are not
        // stored.
        pull(again, false);
        waitRows(again, 12);
        server.fail(LIST, true);
        waitRows(startApp(), 10);
    }

    @Test
    public void bookingClosedOrRefused() {
        Activity main = cultureTab();
        // Rows 2, 4 and 5 hide the booking button.
        for (int closed : new int[] {2, 4, 5}) {
            CultureDetail detail = open(main, closed);
            assertFalse(detail.findViewById(R.id.tv_fragment_culture_detail_bespeak).isShown());
        }
        CultureDetail detail = open(main, 3);
        detail.findViewById(R.id.tv_fragment_culture_detail_bespeak).performClick();
        Dialog book = ShadowDialog.getLatestDialog();
        ((RadioGroup) book.findViewById(R.id.rg_dialog_book_group)).getChildAt(2).performClick();
        typeCode(book);
        book.findViewById(R.id.dialog_book_ok).performClick();
        waitFor("the refusal", () -> dialog(R.id.dialog_success_book_status) != null);
        assertEquals("本场活动最多可订票2张", text(dialog(R.id.dialog_success_book_status), R.id.dialog_success_book_status));
        assertEquals(30, server.portal().ticketsLeft("A104"));
        assertEquals(0, server.portal().orderCount("U1"));
    }

    @Test
    public void seatRules() throws Exception {
        CultureOnlinSeatActivity seats = seatMap();
        GridView grid = seats.findViewById(R.id.seat_gridview);
        seats.findViewById(R.id.title_right).performClick();
        // Confirming with no seat selected only shows a toast.
        assertEquals("您未选座", toast());
        // Position 10 cannot be selected and leaves the selection empty.
        tap(grid, 10);
        assertEquals("", text(seats, R.id.seat_select_tv));
        tap(grid, 1);
        tap(grid, 2);
        // A third seat is refused at the two-seat cap, and tapping seat 1 again deselects it.
        tap(grid, 3);
        assertEquals("本场活动最多可订票2张", toast());
        tap(grid, 1);
        assertEquals("1排2座", text(seats, R.id.seat_select_tv));
        // User U2 books seat 1_2 straight through the server, so the map the app still shows is
        // out of date and the app's booking of that seat is refused.
        new java.net.URL(server.url() + ORDER + "?userId=U2&activityId=A108&seatId=1_2&orderMobileNum=13800000002")
                .openStream().close();
        seats.findViewById(R.id.title_right).performClick();
        typeCode(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_book_ok).performClick();
        waitFor("the refusal", () -> dialog(R.id.dialog_success_book_status) != null);
        assertEquals("1排2座已被预订,请重新选座", text(dialog(R.id.dialog_success_book_status), R.id.dialog_success_book_status));
        assertEquals(0, server.portal().orderCount("U1"));
    }

    @Test
    public void seatMapThatFailedToLoadStillConfirms() {
        // The seat request fails, and the wait ends once no HTTP call is pending.
        server.fail("/appActivity/appActivityBook.do", true);
        CultureDetail detail = open(cultureTab(), 7);
        detail.findViewById(R.id.tv_fragment_culture_detail_bespeak).performClick();
        CultureOnlinSeatActivity seats = next(detail);
        waitFor("the failed seat map", () -> HttpUtils.pending() == 0);
        seats.findViewById(R.id.title_right).performClick();
        // With no seat map loaded, confirming still ends in the no-selection toast.
        assertEquals("您未选座", toast());
    }

    @Test
    public void pullsThatBringNothingEndTheRefresh() throws Exception {
        Activity main = startApp();
        waitRows(main, 10);
        PullToRefreshListView ptr = main.findViewById(R.id.lv_fragment_culture);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no network, pull-up ends the refresh at once, without waiting on any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        ptr.setRefreshing(false);
        pull(main, false);
        assertFalse(ptr.isRefreshing());
        shadowOf(cm).setActiveNetworkInfo(network);
        // A failed load shows the server error toast, and the next successful pull still asks for
        // offset 10, so a failed page does not move the offset.
        server.fail(LIST, true);
        pull(main, false);
        waitFor("the failure", () -> "服务器异常".equals(toast()));
        server.fail(LIST, false);
        pull(main, false);
        waitRows(main, 12);
        assertEquals("10", server.lastParams(LIST).get("pageIndex"));
        filter(main, R.id.tv_fragment_culture_species, 3);
        waitRows(main, 3);
        filter(main, R.id.tv_fragment_culture_area, 4);
        waitFor("the empty view", () -> main.findViewById(R.id.fragment_culture_no_data).isShown());
        // Pulling down on a filter combination with no rows must still end the refresh.
        ptr.setRefreshing(false);
        pull(main, true);
        waitFor("the refresh to end", () -> !ptr.isRefreshing());
    }

    @Test
    public void recycledRowOfAnActivityWithoutCountShowsNoBadge() {
        // Activity template: `%d` gives the id, `%s` an optional extra field. Only the first
        // activity gets an available count.
        String act = "{\"activityId\":\"X%d\",\"activityName\":\"n\",\"activityStartTime\":\"2099-01-01 19:00\",\"activityIsReservation\":\"2\"%s}";
        // Seeds the same file that `nextStartShowsCachedFirstPage` relies on, before the app
        // starts, so the list shows these two rows.
        FileUtil.write(RuntimeEnvironment.getApplication(), "culture.txt", "{\"status\":0,\"data\":["
                + String.format(act, 1, ",\"activityAbleCount\":\"5\"") + "," + String.format(act, 2, "") + "]}");
        ListView list = waitRows(startApp(), 2);
        View row = row(list, 0);
        assertEquals(R.drawable.state_have, badge(row));
        // Rebinds the first row's view to the second activity, as a recycled row would be, and its
        // old badge must be replaced by a plain colour drawable.
        list.getAdapter().getView(1 + list.getHeaderViewsCount(), row, list);
        assertTrue(((ImageView) row.findViewById(R.id.ticket_img_fragment_culture_item)).getDrawable() instanceof ColorDrawable);
    }
}
