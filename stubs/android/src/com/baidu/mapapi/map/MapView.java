// Stand-in for the Baidu Map SDK (renderer): an empty map view holding its BaiduMap; only what the app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A real, layout-inflatable view that draws no map. It owns one {@link BaiduMap}, which keeps the
 * overlays and camera state. The controls and lifecycle calls change nothing.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    /** The same BaiduMap on every call. */
    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
