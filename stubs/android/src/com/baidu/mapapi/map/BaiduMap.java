// Stand-in for the Baidu Map SDK (renderer): keeps what the app adds; only what the app calls.
package com.baidu.mapapi.map;

import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The map controller of a {@link MapView}. Nothing is drawn: it keeps the overlays, the info window,
 * the camera state and the listeners, and offers perform*() methods through which a test acts as
 * the user tapping the map.
 */
public class BaiduMap {

    public interface OnMapStatusChangeListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private static final float DEFAULT_ZOOM = 12f;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();

    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;

    private InfoWindow infoWindow;
    private MapStatus mapStatus;
    private float maxZoom = 21f;
    private float minZoom = 4f;
    private boolean showMapPoi = true;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
        this.mapStatus = makeStatus(DEFAULT_ZOOM);
    }

    // ---------------------------------------------------------------- overlays

    /**
     * Adds an overlay and returns it: a {@link Marker} for MarkerOptions. Returns null for null
     * options.
     *
     * @throws IllegalStateException if a marker has no position or icon
     */
    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
        }
    }

    /** Stand-in getter: every marker now on the map, in the order added (a copy). */
    public List<Marker> getMarkers() {
        List<Marker> result = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker) {
                result.add((Marker) o);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- info window

    /** Shows the window, replacing the one shown before. */
    public void showInfoWindow(InfoWindow window) {
        if (window == null) {
            return;
        }
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** Stand-in getter: the info window now shown, or null. */
    public InfoWindow getShownInfoWindow() {
        return infoWindow;
    }

    // ---------------------------------------------------------------- listeners

    /** Adds a marker click listener (listeners are kept in a list, as in the SDK). */
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    // ---------------------------------------------------------------- test hooks: user taps

    /**
     * Acts as the user tapping the marker: calls the marker click listeners in the order added
     * until one returns true, with the very Marker given.
     *
     * @return whether a listener consumed the tap
     * @throws IllegalArgumentException if the marker is not on this map
     */
    public boolean performMarkerClick(Marker marker) {
        if (marker == null || marker.map != this) {
            throw new IllegalArgumentException("marker is not on this map: " + marker);
        }
        for (OnMarkerClickListener l : new ArrayList<>(markerClickListeners)) {
            if (l.onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    /** Acts as the user tapping an empty spot of the map: calls onMapClick(point). */
    public void performMapClick(LatLng point) {
        OnMapClickListener l = mapClickListener;
        if (l != null) {
            l.onMapClick(point);
        }
    }

    // ---------------------------------------------------------------- camera

    public final MapStatus getMapStatus() {
        return mapStatus;
    }

    /** Applies the update at once and reports it to the status listener. */
    public final void setMapStatus(MapStatusUpdate update) {
        applyUpdate(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /** As setMapStatus: the stand-in does not animate, the new status holds on return. */
    public final void animateMapStatus(MapStatusUpdate update) {
        applyUpdate(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * The listener gets onMapStatusChangeStart(old) and onMapStatusChangeStart(old, reason), then
     * onMapStatusChange(new) and onMapStatusChangeFinish(new).
     */
    private void applyUpdate(MapStatusUpdate update, int reason) {
        if (update == null) {
            return;
        }
        MapStatus old = mapStatus;
        MapStatus next = update.applyTo(old, this);
        OnMapStatusChangeListener l = mapStatusChangeListener;
        if (l != null) {
            l.onMapStatusChangeStart(old);
            l.onMapStatusChangeStart(old, reason);
        }
        mapStatus = next;
        if (l != null) {
            l.onMapStatusChange(next);
            l.onMapStatusChangeFinish(next);
        }
    }

    MapStatus makeStatus(float zoom) {
        return new MapStatus(Math.max(minZoom, Math.min(maxZoom, zoom)));
    }

    /** The largest zoom at which the rectangle fits the map view. */
    float zoomToFit(LatLngBounds bounds) {
        int w = viewWidth();
        int h = viewHeight();
        LatLng c = bounds.getCenter();
        double metresW = DistanceUtil.getDistance(new LatLng(c.latitude, bounds.southwest.longitude),
                new LatLng(c.latitude, bounds.northeast.longitude));
        double metresH = DistanceUtil.getDistance(new LatLng(bounds.southwest.latitude, c.longitude),
                new LatLng(bounds.northeast.latitude, c.longitude));
        double mpp = Math.max(metresW / w, metresH / h);
        if (!(mpp > 0)) {
            return maxZoom;
        }
        return (float) (18 - Math.log(mpp) / Math.log(2));
    }

    private int viewWidth() {
        if (mapView != null && mapView.getWidth() > 0) {
            return mapView.getWidth();
        }
        DisplayMetrics dm = mapView != null ? mapView.getResources().getDisplayMetrics() : null;
        return dm != null && dm.widthPixels > 0 ? dm.widthPixels : 1080;
    }

    private int viewHeight() {
        if (mapView != null && mapView.getHeight() > 0) {
            return mapView.getHeight();
        }
        DisplayMetrics dm = mapView != null ? mapView.getResources().getDisplayMetrics() : null;
        return dm != null && dm.heightPixels > 0 ? dm.heightPixels : 1920;
    }

    // ---------------------------------------------------------------- settings and my-location layer

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Whether the base map shows its POI labels. */
    public final void showMapPoi(boolean show) {
        showMapPoi = show;
    }

    public final boolean isShowMapPoi() {
        return showMapPoi;
    }

    /** The stand-in draws no my-location layer: nothing changes. */
    public final void setMyLocationEnabled(boolean enabled) {
    }

    /** The SDK's old spelling. The stand-in draws no my-location layer: nothing changes. */
    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }
}
