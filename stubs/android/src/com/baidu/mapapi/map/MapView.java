// Stand-in for the Baidu Map SDK (renderer): an empty map view holding its BaiduMap; only what the app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A real, layout-inflatable view that draws no map. It owns one {@link BaiduMap}, which keeps the
 * overlays and camera state. The map counts as loaded once the view is attached to a window.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private boolean paused;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
    }

    /** The same BaiduMap on every call. */
    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
    }

    /** Stand-in getter: the last showZoomControls value (true by default). */
    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    /** Stand-in getter: the last showScaleControl value (true by default). */
    public boolean isScaleControlShown() {
        return scaleControlShown;
    }

    /** Stand-in getter: onPause called and not followed by onResume. */
    public boolean isPaused() {
        return paused;
    }

    /** Stand-in getter: onDestroy called. */
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onViewAttached();
    }
}
