/*
 * Checks JsonUtil's parsers against JSON replies shaped like the server's, run under Robolectric.
 * Some results come back as return values. Others are read from static state the parsers write:
 * MyApplication's tag lists, CultureOnlinSeatActivity.BookInfo's counts and JsonUtil.JsonMSG. Each
 * assertion therefore reads that state right after the call that set it.
 */
package com.qualeria.jiading.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualeria.jiading.culture.activity.CultureOnlinSeatActivity;
import com.qualeria.jiading.culture.entity.SeatInfo;
import com.qualeria.jiading.culture.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The parsers' rules on replies shaped like the server's. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void tagListsGetPlaceholdersAndAnIncompleteReplyKeepsTheOldLists() {
        // The reply carries four arrays, data to data3, which fill tag lists 0 to 3 in that order.
        JsonUtil.getTagByTypeEntityFromString("{\"status\":0,"
                + "\"data\":[{\"tagId\":\"a1\",\"tagName\":\"嘉定镇\"}],"
                + "\"data1\":[{\"tagId\":\"k1\",\"tagName\":\"文化活动\"}],"
                + "\"data2\":[{\"tagId\":\"c1\",\"tagName\":\"戏曲\"}],"
                + "\"data3\":[{\"tagId\":\"r1\",\"tagName\":\"演出\"}]}");
        // List 0 gets a placeholder at index 0, which pushes the server's tag "a1" to index 1.
        // List 1 holds only its one server tag. List 2 starts with a placeholder. List 3 starts
        // with the server's own tag.
        assertEquals("全部区域", MyApplication.getTagListdata(0).get(0).getTagName());
        assertEquals("a1", MyApplication.getTagListdata(0).get(1).getTagId());
        assertEquals(1, MyApplication.getTagListdata(1).size());
        assertEquals("全部类型", MyApplication.getTagListdata(2).get(0).getTagName());
        assertEquals("演出", MyApplication.getTagListdata(3).get(0).getTagName());

        // A reply with an empty data array and no data1 to data3 leaves list 0 as the previous
        // call left it.
        JsonUtil.getTagByTypeEntityFromString("{\"status\":0,\"data\":[]}");
        assertEquals("a1", MyApplication.getTagListdata(0).get(1).getTagId());
    }

    @Test
    public void seatMapTakesItsSizeFromTheLastSeat() {
        // Four seats form a 2x2 grid, and the last seat in the array is row 2, column 2.
        List<SeatInfo> seats = JsonUtil.getOnlineSeatInfoList("{\"status\":0,\"data\":[{\"ticketCount\":4,"
                + "\"seatList\":[{\"seatRow\":1,\"seatColumn\":1,\"seatStatus\":1,\"seatVal\":11},"
                + "{\"seatRow\":1,\"seatColumn\":2,\"seatStatus\":2,\"seatVal\":12},"
                + "{\"seatRow\":2,\"seatColumn\":1,\"seatStatus\":1,\"seatVal\":21},"
                + "{\"seatRow\":2,\"seatColumn\":2,\"seatStatus\":1,\"seatVal\":22}]}]}");
        assertEquals(4, seats.size());
        assertEquals(2, seats.get(1).getSeatStatus());
        // Both counts come out as 2, the row and column of the last seat.
        assertEquals(2, (int) CultureOnlinSeatActivity.BookInfo.sumRow);
        assertEquals(2, (int) CultureOnlinSeatActivity.BookInfo.sumColumn);
        assertEquals(4, (int) CultureOnlinSeatActivity.BookInfo.ticketCount);
    }

    @Test
    public void statusAndMessageComeFromTheReply() {
        // The status is read from "status"; when data is a string it becomes JsonMSG.
        assertEquals(13104, JsonUtil.getJsonStatus("{\"status\":13104,\"data\":\"手机号不能为空\"}"));
        assertEquals("手机号不能为空", JsonUtil.JsonMSG);
        // Input that is not JSON gives -1 and the fixed failure message.
        assertEquals(-1, JsonUtil.getJsonStatus("<html>"));
        assertEquals("请求失败", JsonUtil.JsonMSG);
    }

    @Test
    public void loginAndRegisterRepliesWithAnEmptyDataArrayGiveNoUserAndNoId() {
        // An empty data array gives null from the login parser and an empty string from the
        // register parser.
        assertNull(JsonUtil.getUserLogin("{\"status\":0,\"data\":[]}"));
        assertEquals("", JsonUtil.getLRegister("{\"status\":0,\"data\":[]}"));
    }
}
