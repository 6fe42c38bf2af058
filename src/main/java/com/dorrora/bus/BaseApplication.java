/*
 * Holds the process-wide application object and the current GPS position. onCreate publishes the
 * instance in the static mInstance and starts location tracking. From then on a listener updates
 * locData in place, and display() downloads an image and shows it in the given view.
 */
package com.dorrora.bus;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;

import com.ab.http.AbBinaryHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.baidu.mapapi.map.MyLocationData;

public class BaseApplication extends Application {

	public static BaseApplication mInstance;
	/** 当前位置，随定位更新 */
	public MyLocationData locData = new MyLocationData();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		startLocation();
	}

	/**
	 * 先取最近一次定位，再监听定位更新
	 */
	private void startLocation() {
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// getLastKnownLocation returns null when no GPS fix has been recorded yet, and locData
		// then keeps its initial values until the first update arrives.
		if (last != null) {
			listener.onLocationChanged(last);
		}
		// Asks for GPS updates at most every 1000 ms with a minimum distance of 0, so any movement
		// is reported.
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
	}

	/**
	 * 下载图片显示在 imageView
	 */
	public void display(String url, final ImageView imageView) {
		AbHttpUtil.getInstance(this).get(url, new AbBinaryHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, byte[] content) {
				// Only the success callback is overridden, and the whole response body is decoded
				// as one bitmap.
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(content, 0, content.length));
			}
		});
	}
}
