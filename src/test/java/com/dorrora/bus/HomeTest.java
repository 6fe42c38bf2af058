/*
 * Robolectric tests of the home tab's searches against the test server. A line number opens both
 * directions of the line, the line list opens a tapped line, a station name lists its lines, and a
 * start and end give transfer plans. Empty fields, searches with no match, error answers and
 * refused connections each end in a toast.
 */
package com.dorrora.bus;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorrora.bus.activity.BusActivity;
import com.dorrora.bus.activity.LineDetailActivity;
import com.dorrora.bus.activity.LinesActivity;
import com.dorrora.bus.activity.StatsActivity;
import com.dorrora.bus.config.DConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home's searches: line by number, the line list, station by name and the transfer plan. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

	/**
	 * Collects the raw getItem values, so line rows compare as "10" rather than the displayed 10路.
	 */
	private static List<Object> items(ListAdapter adapter) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	@Test
	public void lineNumberOpensBothDirectionsOfTheLine() throws Exception {
		Activity home = launch();
		type(home, R.id.editLineNum, "2");
		click(home, R.id.btnLineNum);
		LineDetailActivity detail = open(started(home), LineDetailActivity.class);

		assertEquals("2路", text(detail, R.id.title));
		assertEquals("南川公园-体育馆", text(detail, R.id.lineInfo1));
		assertEquals("票价 1元", text(detail, R.id.lineInfo3));
		assertEquals("2路(南川公园-体育馆)", text(detail, R.id.name1));
		// The two direction lists hold the same stations in opposite order.
		assertEquals(Arrays.asList("南川公园", "大十字", "体育馆"), items(((ListView) detail.findViewById(R.id.groupWl)).getAdapter()));
		assertEquals(Arrays.asList("体育馆", "大十字", "南川公园"), items(((ListView) detail.findViewById(R.id.groupWl2)).getAdapter()));
	}

	@Test
	public void lineListOpensTheTappedLine() throws Exception {
		Activity home = launch();
		click(home, R.id.lineSelect);
		LinesActivity lines = open(started(home), LinesActivity.class);
		ListView list = lines.findViewById(R.id.linesListView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("1", "2", "3", "10"), items(list.getAdapter()));

		list.performItemClick(null, 3, 3);
		Intent detail = started(lines);
		assertEquals("10", detail.getStringExtra("title"));
		open(detail, LineDetailActivity.class);

		// Back finishes the line list itself, even after the detail screen has been opened.
		click(lines, R.id.backTxt);
		assertTrue(lines.isFinishing());
	}

	@Test
	public void stationNameShowsItsLines() throws Exception {
		Activity home = launch();
		type(home, R.id.editStation, "大十字");
		click(home, R.id.btnStation);
		StatsActivity stats = open(started(home), StatsActivity.class);
		ExpandableListView list = stats.findViewById(R.id.list);

		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("{name=大十字}", list.getExpandableListAdapter().getGroup(0).toString());
		// Child 1 of the only group is the second ';'-part of the station's line_names with 路
		// appended.
		assertEquals("{name=2路}", list.getExpandableListAdapter().getChild(0, 1).toString());
	}

	@Test
	public void transferPlanWithAChangeOpensTheTappedLine() throws Exception {
		Activity home = launch();
		type(home, R.id.editStart, "体育馆");
		type(home, R.id.editEnd, "火车站");
		click(home, R.id.swBtn);
		click(home, R.id.searchBtn);
		BusActivity bus = open(started(home), BusActivity.class);
		ExpandableListView list = bus.findViewById(R.id.list);

		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("方案1：1路 → 2路", text(bus, R.id.groupTitle));

		// With group 0 expanded, flat position 0 is its header, 1 is the 1路 ride and 2 is the 2路
		// ride, so the opened line is 2.
		list.performItemClick(null, 2, 0);
		Intent detail = started(bus);
		assertEquals("2", detail.getStringExtra("title"));
	}

	@Test
	public void emptyFieldsAndSearchesThatFindNothingAreTold() throws Exception {
		Activity home = launch();
		click(home, R.id.btnLineNum);
		waitForToast("请输入线路查询");
		type(home, R.id.editLineNum, "99");
		click(home, R.id.btnLineNum);
		waitForToast("没有找到指定的线路");

		click(home, R.id.btnStation);
		waitForToast("请输入站点查询");
		// The partial name 大 must end in the no-station toast.
		type(home, R.id.editStation, "大");
		click(home, R.id.btnStation);
		waitForToast("没有找到指定的站点");

		click(home, R.id.searchBtn);
		waitForToast("请输入起点");
		type(home, R.id.editStart, "火车站");
		click(home, R.id.searchBtn);
		waitForToast("请输入终点");
	}

	@Test
	public void refusedAndFailedRequestsAreToldToTheUser() throws Exception {
		Activity home = launch();
		// DConfig reads the property on each call, so the next request goes under /none and must
		// end in the no-such-station toast.
		System.setProperty("bus.server", DConfig.getServer() + "/none");
		type(home, R.id.editStation, "大十字");
		click(home, R.id.btnStation);
		waitForToast("没有此站，请输入正确的站点!");

		// Port 1 on localhost is expected to refuse the connection, and the toast must then
		// contain the connection error text.
		System.setProperty("bus.server", "http://127.0.0.1:1");
		type(home, R.id.editLineNum, "1");
		click(home, R.id.btnLineNum);
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Connection refused"));
	}
}
