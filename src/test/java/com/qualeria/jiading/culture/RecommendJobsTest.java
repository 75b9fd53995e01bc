/*
 * Exercises the recommend tab and RecommendDetail against the server object. awaitRows is the sync
 * point: it waits until the last list request carried the expected category and offset and the
 * adapter shows the expected rows, ending with the expected title. Rows are read by building a
 * fresh row view from the adapter, which also exposes the badge drawable's resource. The detail
 * tests cover a full record, an unknown id, a link without a size, an offline open followed by a
 * retry, and sharing. The paging test also checks that the next start shows the last first page
 * without a request.
 */
package com.qualeria.jiading.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.jiading.culture.activity.RecommendDetail;
import com.qualeria.jiading.culture.common.FileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The recommend tab (three categories, paging, cache) and the recommendation detail. */
public class RecommendJobsTest extends AppTestBase {
    /**
     * List endpoint; its last params carry activityType, pageIndex and activityTagId.
     */
    private static final String LIST = "/appActivity/appActivityListIndex.do";

    private static PullToRefreshListView recommendTab(Activity main) {
        ((RadioButton) main.findViewById(R.id.main_radio_3)).performClick();
        return (PullToRefreshListView) main.findViewById(R.id.lv_fragment_recommend);
    }

    /** Waits for a list request with these params and for its rows, the last one titled last. */
    private ListView awaitRows(PullToRefreshListView ptr, String type, String index, int rows, String last) {
        ListView list = ptr.getRefreshableView();
        // All conditions must hold together: matching params alone can belong to a reply not yet
        // drawn, and a row count alone can belong to an earlier page.
        waitFor(type + "/" + index, () -> {
            Map<String, String> p = server.lastParams(LIST);
            return p != null && type.equals(p.get("activityType")) && index.equals(p.get("pageIndex"))
                    && list.getAdapter() != null && list.getAdapter().getCount() == rows
                    && last.equals(row(list, rows - 1, R.id.title_fragment_recommend_item));
        });
        return list;
    }

    private static String row(ListView list, int position, int id) {
        // Builds a new row view for the position without a recycled view and reads one text from
        // it.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    private static int badge(ListView list, int position) {
        ImageView img = list.getAdapter().getView(position, null, list).findViewById(R.id.ticket_img_fragment_recommend_item);
        // Returns the resource id the badge drawable was created from, for example book_to or
        // book_over.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    private static RecommendDetail openRow(Activity main, ListView list, int position) {
        // Clicks with a built row view as if the row was tapped; next returns the detail screen it
        // started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return next(main);
    }

    @Test
    public void listsByCategoryAndOpensTappedRow() {
        Activity main = startApp();
        PullToRefreshListView ptr = recommendTab(main);
        // The perform category asks for type 41 at offset 0 with tag id 2 and gets 10 rows.
        ListView list = awaitRows(ptr, "41", "0", 10, "木偶剧《西游记》");
        assertEquals("2", server.lastParams(LIST).get("activityTagId"));
        assertEquals("越剧名家演唱会", row(list, 0, R.id.title_fragment_recommend_item));
        assertTrue(row(list, 0, R.id.time_fragment_recommend_item).endsWith("19:00"));
        assertEquals("嘉定区文化馆", row(list, 0, R.id.activityHost_fragment_recommend_item));
        // Row 0 and row 2 carry different badges; the last test shows that an activityAbleCount of
        // "0" gives book_over.
        assertEquals(R.drawable.book_to, badge(list, 0));
        assertEquals(R.drawable.book_over, badge(list, 2));

        TextView perform = main.findViewById(R.id.tv_fragment_recommend_perform);
        TextView lecture = main.findViewById(R.id.tv_fragment_recommend_lecture);
        // Lecture is type 42. The chosen label turns black and perform goes back to the font
        // colour.
        lecture.performClick();
        awaitRows(ptr, "42", "0", 2, "科普讲座：星空");
        assertEquals("古镇历史讲座", row(list, 0, R.id.title_fragment_recommend_item));
        assertEquals(main.getResources().getColor(R.color.black), lecture.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.font_color), perform.getCurrentTextColor());

        // The record category is type 43, and the tag id stays 2 across categories.
        main.findViewById(R.id.tv_fragment_recommend_recordjd).performClick();
        awaitRows(ptr, "43", "0", 2, "纪录片：竹刻人家");
        assertEquals("2", server.lastParams(LIST).get("activityTagId"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendDetail.class.getName(), started.getComponent().getClassName());
        // The started intent carries the tapped row's activityId; the detail itself is not
        // launched here.
        assertEquals("R206", started.getStringExtra("activityId"));
    }

    @Test
    public void detailShowsFieldsVideoAndShares() {
        Activity main = startApp();
        ListView list = awaitRows(recommendTab(main), "41", "0", 10, "木偶剧《西游记》");
        RecommendDetail d = openRow(main, list, 0);
        View share = d.findViewById(R.id.iv_fragment_recommend_detail_share);
        // The share icon becomes visible once the detail has loaded, so it serves as the ready
        // signal.
        waitFor("the detail", () -> share.getVisibility() == View.VISIBLE);
        assertEquals("越剧名家演唱会", text(d, R.id.tv_fragment_recommend_detail_title));
        assertEquals("嘉定区文化馆", text(d, R.id.tv_detail_info_company));
        assertEquals("嘉定区文广局", text(d, R.id.tv_detail_info_organizer));
        assertEquals("嘉定区保利大剧院", text(d, R.id.tv_detail_info_address));
        // With no phone in the record, the phone row is hidden, and the reload tip is hidden after
        // a successful load.
        assertEquals(View.GONE, d.findViewById(R.id.ll_recomm_detail_phone).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_activity_recommend_detail_tip).getVisibility());
        WebView memo = d.findViewById(R.id.activity_recommend_detail_webview);
        // The memo is loaded into the WebView as HTML data.
        assertTrue(shadowOf(memo).getLastLoadDataWithBaseURL().data.contains("越剧名家名段"));
        // The VideoView gets the link with its sized query unchanged. The player WebView gets the
        // same path with width and height halved from the memo WebView's size; a memo 640 wide
        // would give width=320.
        String video = server.url() + "/files/video.mp4?width=640&height=360";
        assertEquals(video, shadowOf((VideoView) d.findViewById(R.id.videoview)).getVideoURIString());
        WebView player = d.findViewById(R.id.fragment_recommend_detail_webView);
        assertEquals(server.url() + "/files/video.mp4?width=" + memo.getWidth() / 2 + "&height=" + memo.getHeight() / 2,
                shadowOf(player).getLastLoadedUrl());
        // Play loads the unchanged link into the memo WebView.
        d.findViewById(R.id.tv_fragment_recommend_detail_play).performClick();
        assertEquals(video, shadowOf(memo).getLastLoadedUrl());

        share.performClick();
        // The share text contains the activity's share URL built from the server address and the
        // id R201.
        assertTrue(shared(d).getStringExtra(Intent.EXTRA_TEXT).contains(server.url() + "/share/activity/R201"));
    }

    @Test
    public void detailRefusedOrWithUnsizedLinkEndsTheWait() {
        Activity main = startApp();
        // an activity the server no longer has: its message, the wait ends, and play finds no link
        RecommendDetail gone = (RecommendDetail) launch(new Intent(main, RecommendDetail.class).putExtra("activityId", "R999"));
        waitFor("the refusal", () -> "活动不存在".equals(toast()));
        assertFalse(gone.mAlertDialog.isShowing());
        gone.findViewById(R.id.tv_fragment_recommend_detail_play).performClick();
        assertEquals("视频链接不合法！", toast());

        // a link without a size is played as it is
        RecommendDetail d = (RecommendDetail) launch(new Intent(main, RecommendDetail.class).putExtra("activityId", "R206"));
        View share = d.findViewById(R.id.iv_fragment_recommend_detail_share);
        waitFor("the detail", () -> share.getVisibility() == View.VISIBLE);
        assertFalse(d.mAlertDialog.isShowing());
        assertEquals(server.url() + "/files/video.mp4",
                shadowOf((WebView) d.findViewById(R.id.fragment_recommend_detail_webView)).getLastLoadedUrl());
    }

    @Test
    public void detailOfflineShowsReloadTipThenHidesEmptyFields() {
        Activity main = startApp();
        PullToRefreshListView ptr = recommendTab(main);
        awaitRows(ptr, "41", "0", 10, "木偶剧《西游记》");
        main.findViewById(R.id.tv_fragment_recommend_lecture).performClick();
        ListView list = awaitRows(ptr, "42", "0", 2, "科普讲座：星空");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, opening the detail shows the reload tip and a network error
        // toast instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecommendDetail d = openRow(main, list, 0);
        TextView tip = d.findViewById(R.id.tv_activity_recommend_detail_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(d.getString(R.string.error_view_load_error_click_to_refresh), tip.getText().toString());
        assertEquals(d.getString(R.string.tip_network_error), toast());

        // Once the network is restored, tapping the tip reloads, and the tip hides when the detail
        // arrives.
        shadowOf(cm).setActiveNetworkInfo(online);
        tip.performClick();
        waitFor("the reloaded detail", () -> tip.getVisibility() == View.GONE);
        assertEquals("古镇历史讲座", text(d, R.id.tv_fragment_recommend_detail_title));
        assertEquals("南翔镇文体中心", text(d, R.id.tv_detail_info_company));
        // This lecture has none of these fields, so each of their rows is hidden; with no video
        // link, play only toasts.
        for (int id : new int[] {R.id.ll_recomm_detail_organizer, R.id.ll_recomm_detail_coorganizor,
                R.id.ll_recomm_detail_phone, R.id.ll_recomm_detail_attendingway, R.id.ll_recomm_detail_speaker}) {
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        }
        d.findViewById(R.id.tv_fragment_recommend_detail_play).performClick();
        assertEquals("视频链接不合法！", toast());
    }

    @Test
    public void pagesByOffsetAndShowsCacheOnNextStart() throws Exception {
        Activity main = startApp();
        PullToRefreshListView ptr = recommendTab(main);
        awaitRows(ptr, "41", "0", 10, "木偶剧《西游记》");
        // A pull up asks for the next page by offset. Offset 10 adds one row to make 11, the
        // offset 20 reply adds none, and a pull down goes back to offset 0 with 10 rows.
        pull(ptr, false);
        awaitRows(ptr, "41", "10", 11, "社区戏曲票友会");
        pull(ptr, false);
        awaitRows(ptr, "41", "20", 11, "社区戏曲票友会");
        pull(ptr, true);
        awaitRows(ptr, "41", "0", 10, "木偶剧《西游记》");
        // a category chosen after paging starts again at offset 0
        pull(ptr, false);
        awaitRows(ptr, "41", "10", 11, "社区戏曲票友会");
        main.findViewById(R.id.tv_fragment_recommend_lecture).performClick();
        awaitRows(ptr, "42", "0", 2, "科普讲座：星空");

        // next start: the last first page from the cache, no request; pull down asks for the highlighted category
        server.reset();
        Activity again = startApp();
        PullToRefreshListView cached = recommendTab(again);
        ListView rows = cached.getRefreshableView();
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("古镇历史讲座", row(rows, 0, R.id.title_fragment_recommend_item));
        assertNull(server.lastParams(LIST));
        // The cached rows are lectures, but this pull down asks for type 41.
        pull(cached, true);
        awaitRows(cached, "41", "0", 10, "木偶剧《西游记》");
    }

    @Test
    public void recycledRowOfAnActivityWithoutCountHasNoBadge() {
        // Template for a minimal activity: X1 gets activityAbleCount "0" and X2 gets no count at
        // all.
        String act = "{\"activityId\":\"X%d\",\"activityName\":\"n\"%s}";
        // Written as the cache file, so the list shows both rows at start without any list reply.
        FileUtil.write(RuntimeEnvironment.getApplication(), "recommend.txt", "{\"status\":0,\"data\":["
                + String.format(act, 1, ",\"activityAbleCount\":\"0\"") + "," + String.format(act, 2, "") + "]}");
        ListView list = recommendTab(startApp()).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        View recycled = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.book_over, badge(list, 0));
        // Reusing row 0's view for row 1 must clear the badge; otherwise the view would keep
        // book_over.
        list.getAdapter().getView(1, recycled, list);
        assertNull(((ImageView) recycled.findViewById(R.id.ticket_img_fragment_recommend_item)).getDrawable());
    }
}
