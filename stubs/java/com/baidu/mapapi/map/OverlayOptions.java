/* Stand-in for the map SDK's options of a thing drawn on the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
