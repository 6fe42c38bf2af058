/*
 * Shows a map with a marker at the stored device position and one marker for each nearby station.
 * The stations come from a stats_xy request built from that same position. Each station marker
 * carries its StatsEntity in a Bundle, and tapping it opens StatsActivity with a one-element list.
 * The map view's pause, resume and destroy calls are forwarded from the activity lifecycle.
 * Pressing back twice within three seconds exits.
 */
package com.dorrora.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbBinaryHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dorrora.bus.BaseActivity;
import com.dorrora.bus.BaseApplication;
import com.dorrora.bus.R;
import com.dorrora.bus.config.DConfig;
import com.dorrora.bus.entity.StatsEntity;
import com.dorrora.bus.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MapActivity extends BaseActivity implements View.OnClickListener {
	@AbIocView(id = R.id.button1)
	private ImageButton button1;
	@AbIocView(id = R.id.title)
	private TextView title;
	private static int REQUEST_HISTORY = 1;
	// 百度地图相关
	private MapView mMapView = null; // 地图View
	private BaiduMap mBaiduMap;
	// 当前定位位置
	private MyLocationData locData;
	// 是否在等待再次按返回键退出
	private boolean isWaitingExit = false;
	/**
	 * Replaced on each non-null reply, holding, in reply order, the stations that had a valid xy
	 * pair.
	 */
	private List<StatsEntity> lineList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		initView();
		sendRequestGetStats_xy();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		title.setText("周边站点");

		LinearLayout linearMap = findViewById(R.id.linearMap);
		// The map view is built in code with zoom controls off and added to linearMap.
		BaiduMapOptions option = new BaiduMapOptions().zoomControlsEnabled(false);
		mMapView = new MapView(this, option);
		linearMap.addView(mMapView);
		mBaiduMap = mMapView.getMap();
		locData = BaseApplication.mInstance.locData;
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// The position marker from setPointFlag has no extra info, so it is ignored here;
				// only station markers open StatsActivity.
				if (marker.getExtraInfo() == null) {
					return false;
				}
				StatsEntity statsEntity = (StatsEntity) marker.getExtraInfo().getSerializable("entity");
				List<StatsEntity> list = new ArrayList<StatsEntity>();
				list.add(statsEntity);
				Intent intent = new Intent(MapActivity.this, StatsActivity.class);
				intent.putExtra("lineList", (Serializable) list);
				startActivity(intent);
				return false;
			}
		});

		// Posting defers setPointFlag until the main thread finishes onCreate, so it runs after
		// the stations request has been started.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				setPointFlag();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button1:
			requestLocClick();
			break;

		default:
			break;
		}
	}

	/**
	 * 手动触发定位
	 */
	public void requestLocClick() {
		// Converts the stored position from the COMMON coordinate type to the map's coordinates.
		// It then moves only the map centre, keeping the current zoom.
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng ll = new LatLng(locData.latitude, locData.longitude);
		converter.coord(ll);
		LatLng desLatLng = converter.convert();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(desLatLng);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据当前位置查询周边站点
	 */
	private void sendRequestGetStats_xy() {
		double longitude = BaseApplication.mInstance.locData.longitude;
		double latitude = BaseApplication.mInstance.locData.latitude;

		// Longitude goes in lng and latitude in lat, the reverse of the LatLng argument order.
		String url = DConfig.getUrl("stats_xy") + "&lng=" + String.valueOf(longitude) + "&lat=" + String.valueOf(latitude) + "&dist=1000";
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
		httpUtil.get(url, new AbBinaryHttpResponseListener() {

			@Override
			public void onStart() {
				super.onStart();
				MapActivity.this.showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, byte[] content) {
				super.onSuccess(statusCode, content);
				try {
					if (content != null) {
						// Markers from earlier replies are not removed; only lineList is rebuilt.
						lineList = new ArrayList<StatsEntity>();
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						factory.setExpandEntityReferences(false);
						DocumentBuilder builder = factory.newDocumentBuilder();
						InputStream inputStream = new ByteArrayInputStream(content);
						Document doc = builder.parse(inputStream);
						Element rootElement = doc.getDocumentElement();
						NodeList lines = rootElement.getElementsByTagName("stats");
						// If no stats element exists, item(0) is null, the call throws, and the
						// catch shows a toast with no markers added.
						NodeList childNodes = lines.item(0).getChildNodes();
						for (int i = 0; i < childNodes.getLength(); i++) {
							if (!(childNodes.item(i) instanceof Element)) {
								continue;
							}
							StatsEntity statsEntity = new StatsEntity();
							Element line = (Element) childNodes.item(i);
							String xy = line.getElementsByTagName("xy").item(0).getTextContent();
							// Entries whose xy is empty or does not split into exactly two parts
							// get no marker. For example, "120.1,31.5" passes, while "120.1" or
							// "1,2,3" does not.
							if (!StringUtils.isEmpty(xy)) {
								String[] split = xy.split(",");
								if (split.length == 2) {
									String name = line.getElementsByTagName("name").item(0).getTextContent();
									statsEntity.setName(name);
									// Once xy is valid, name, line_names and dist are required. A
									// missing one throws and ends the loop; markers already placed
									// stay, and no later ones are added.
									statsEntity.setLine_names(line.getElementsByTagName("line_names").item(0).getTextContent());
									statsEntity.setXy(xy);
									statsEntity.setDist(line.getElementsByTagName("dist").item(0).getTextContent());

									CoordinateConverter converter = new CoordinateConverter();
									converter.from(CoordinateConverter.CoordType.COMMON);
									// xy lists longitude first. For "120.1,31.5", split[0] = 120.1
									// is the longitude and split[1] = 31.5 the latitude, so they
									// are swapped into LatLng(lat, lng). A non-numeric part throws
									// into the catch.
									LatLng sourceLatLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
									converter.coord(sourceLatLng);
									LatLng desLatLng = converter.convert();
									BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.pin_red);
									Bundle bundle = new Bundle();
									bundle.putSerializable("entity", statsEntity);
									OverlayOptions option = new MarkerOptions().position(desLatLng).icon(bitmap).extraInfo(bundle);
									mBaiduMap.addOverlay(option);
									lineList.add(statsEntity);
								}
							}
						}
					}
				} catch (Exception e) {
					MapActivity.this.showToast(e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				super.onFailure(statusCode, content, error);
				MapActivity.this.showToast(error.getMessage());
			}

			@Override
			public void onFinish() {
				super.onFinish();
				MapActivity.this.removeProgressDialog();
			}
		});
	}

	/**
	 * 设置当前定位的标记
	 */
	private void setPointFlag() {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng ll = new LatLng(locData.latitude, locData.longitude);
		converter.coord(ll);
		LatLng desLatLng = converter.convert();
		// Adds the position marker without extra info and animates to it at zoom 16, unlike
		// requestLocClick, which keeps the zoom.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);
		OverlayOptions option = new MarkerOptions().position(desLatLng).icon(bitmap);
		mBaiduMap.addOverlay(option);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(desLatLng, 16);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed and the field cleared before super.onDestroy, mirroring the
		// order used in onPause and onResume.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 3秒内连按两次返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every back press, so the default back handling never finishes
		// this activity; other keys go to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isWaitingExit) {
				isWaitingExit = false;
				tack.exit();
			} else {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				isWaitingExit = true;
				// Each first press starts a new Timer that clears the flag after 3000 ms. A press
				// at 0 s shows the toast; a press at 2 s calls tack.exit(); a press at 4 s shows
				// the toast again.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						isWaitingExit = false;
					}
				}, 3000);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
