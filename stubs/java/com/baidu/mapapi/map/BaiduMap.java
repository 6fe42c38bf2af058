/* Stand-in for the map SDK's map (a renderer, not rebuilt here): each marker is an image in the MapView,
 * moved by its offset from the centre at the current zoom; a tap on it reaches the marker listener. */
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private OnMarkerClickListener markerClickListener;
	private LatLng center = new LatLng(0, 0);
	private float zoom = 12;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addOverlay(OverlayOptions options) {
		// Only MarkerOptions work here: any other OverlayOptions fails this cast, whereas the
		// Baidu SDK also draws other overlays such as polylines.
		final Marker marker = new Marker((MarkerOptions) options);
		ImageView image = new ImageView(view.getContext());
		image.setImageResource(marker.options.icon.resourceId);
		image.setTag(marker);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		view.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		place(image);
		return marker;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		for (int i = 0; i < view.getChildCount(); i++) {
			place(view.getChildAt(i));
		}
	}

	/**
	 * Empty here, so no location dot is drawn; in the Baidu SDK this turns the map's my-location
	 * layer on or off.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	/** pixels per degree: the world is 256 pixels wide at zoom 0 and doubles with each step */
	private void place(View image) {
		LatLng position = ((Marker) image.getTag()).options.position;
		double scale = 256 * Math.pow(2, zoom) / 360;
		image.setTranslationX((float) ((position.longitude - center.longitude) * scale));
		image.setTranslationY((float) ((center.latitude - position.latitude) * scale));
	}
}
