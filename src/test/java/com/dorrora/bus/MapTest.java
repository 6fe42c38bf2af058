/*
 * Robolectric tests of location use. A simulated GPS fix near 大十字 makes 我的位置 start the transfer at
 * that station with its walking distance. The map tab shows the fix and the stations within 1000
 * m, opens a tapped station, and moves the location mark after a new fix.
 */
package com.dorrora.bus;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.dorrora.bus.activity.MainActivity;
import com.dorrora.bus.activity.MapActivity;
import com.dorrora.bus.activity.StatsActivity;
import com.dorrora.bus.entity.BusEntity;
import com.dorrora.bus.entity.SegmentEntity;
import com.dorrora.bus.entity.StatsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The current location and the nearby stations on the map. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTest {

	/** a fix near 大十字 (105 m) and 中心广场 (850 m); the other stations are over 1000 m away */
	private static final double LNG = 101.7790, LAT = 36.6205;

	/**
	 * Feeds one GPS fix to the shadow LocationManager and waits until BaseApplication's listener
	 * has copied the longitude into locData.
	 */
	private static void fix(double lng, double lat) throws InterruptedException {
		// Advances the main looper one second before each fix, matching the 1000 ms interval that
		// BaseApplication requests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lng);
		location.setLatitude(lat);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		waitFor(() -> BaseApplication.mInstance.locData.longitude == lng);
	}

	@Test
	public void myLocationStartsTheTransferAtTheNearestStation() throws Exception {
		Activity home = launch();
		fix(LNG, LAT);
		assertEquals(LAT, BaseApplication.mInstance.locData.latitude, 0);

		click(home, R.id.startLocation);
		assertEquals("我的位置", text(home, R.id.editStart));
		type(home, R.id.editEnd, "大学城");
		click(home, R.id.searchBtn);
		@SuppressWarnings("unchecked")
		List<BusEntity> plans = (List<BusEntity>) started(home).getSerializableExtra("busList");
		// The single-ride plan starts at 大十字, and foot_dist is 105, the distance in metres from
		// the fix to that station as given for LNG and LAT.
		assertEquals(1, plans.get(0).getSegmentList().size());
		SegmentEntity ride = plans.get(0).getSegmentList().get(0);
		assertEquals("大十字", ride.getStart_stat());
		assertEquals("105", plans.get(0).getFoot_dist());
	}

	@Test
	public void mapMarksTheStationsWithin1000mAndOpensATappedOne() throws Exception {
		// The tab's parent is MainActivity, whose view2 switches to the map tab.
		MainActivity main = (MainActivity) launch().getParent();
		fix(LNG, LAT);
		click(main, R.id.view2);
		MapActivity map = (MapActivity) main.getCurrentActivity();
		ViewGroup mapView = (ViewGroup) ((ViewGroup) map.findViewById(R.id.linearMap)).getChildAt(0);
		// Three children are expected: the location mark plus the two stations within 1000 m, with
		// 大十字 as child 1.
		waitFor(() -> mapView.getChildCount() == 3);

		mapView.getChildAt(0).performClick(); // the location dot opens nothing
		mapView.getChildAt(1).performClick();
		@SuppressWarnings("unchecked")
		List<StatsEntity> stations = (List<StatsEntity>) open(started(map), StatsActivity.class).getIntent()
				.getSerializableExtra("lineList");
		assertEquals("大十字", stations.get(0).getName());

		// Moving the fix 0.001 degrees east and pressing button1 must shift the location mark left
		// of its zero offset.
		assertEquals(0, mapView.getChildAt(0).getTranslationX(), 0);
		fix(LNG + 0.001, LAT);
		click(map, R.id.button1);
		assertTrue(mapView.getChildAt(0).getTranslationX() < 0);
	}
}
