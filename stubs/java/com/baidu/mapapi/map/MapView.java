/* Stand-in for the map SDK's view (a renderer, not rebuilt here): no tiles, only the markers, each a
 * clickable image placed by its offset from the map's centre. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
	}

	/** like a map, it takes all the room it is offered */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty, like onResume and onDestroy; the Baidu SDK pauses, resumes and frees the map's
	 * rendering here.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
