// Stand-in for the Baidu Map SDK (renderer): keeps what the app adds; only what the app calls.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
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
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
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

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Default camera: central Beijing at level 12. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.914935, 116.403119);
    private static final float DEFAULT_ZOOM = 12f;

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();

    private OnPolylineClickListener polylineClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMapLoadedCallback mapLoadedCallback;

    private InfoWindow infoWindow;
    private MapStatus mapStatus;
    private float maxZoom = 21f;
    private float minZoom = 4f;
    private boolean showMapPoi = true;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean mapLoaded;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
        this.mapStatus = makeStatus(0f, DEFAULT_TARGET, 0f, DEFAULT_ZOOM);
    }

    // ---------------------------------------------------------------- overlays

    /**
     * Adds an overlay and returns it: a {@link Marker} for MarkerOptions, a {@link Polyline} for
     * PolylineOptions. Returns null for null options.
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

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options == null) {
            return added;
        }
        for (OverlayOptions o : options) {
            Overlay overlay = addOverlay(o);
            if (overlay != null) {
                added.add(overlay);
            }
        }
        return added;
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
        }
    }

    /** Markers on the map whose position lies in the rectangle. */
    public final List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> result = new ArrayList<>();
        if (bounds == null) {
            return result;
        }
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds.contains(((Marker) o).getPosition())) {
                result.add((Marker) o);
            }
        }
        return result;
    }

    /** Stand-in getter: every overlay now on the map, in the order added (a copy). */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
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

    public final void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    /** The callback runs on the main looper once the MapView is attached to a window (at once if it already is). */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (callback != null && mapLoaded) {
            postMapLoaded();
        }
    }

    void onViewAttached() {
        if (!mapLoaded) {
            mapLoaded = true;
            postMapLoaded();
        }
    }

    private void postMapLoaded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapLoadedCallback cb = mapLoadedCallback;
                if (cb != null) {
                    cb.onMapLoaded();
                }
            }
        });
    }

    /** Stand-in getter: whether the map view has been attached to a window. */
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    // ---------------------------------------------------------------- test hooks: user taps

    /**
     * Acts as the user tapping the marker: calls the marker click listeners in the order added
     * until one returns true, with the very Marker given.
     *
     * @return whether a listener consumed the tap
     * @throws IllegalArgumentException if the marker is not on this map or is hidden
     */
    public boolean performMarkerClick(Marker marker) {
        if (marker == null || marker.map != this) {
            throw new IllegalArgumentException("marker is not on this map: " + marker);
        }
        if (!marker.isVisible()) {
            throw new IllegalArgumentException("marker is hidden and cannot be tapped: " + marker);
        }
        for (OnMarkerClickListener l : new ArrayList<>(markerClickListeners)) {
            if (l.onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts as the user tapping the polyline.
     *
     * @throws IllegalArgumentException if the polyline is not on this map
     */
    public boolean performPolylineClick(Polyline polyline) {
        if (polyline == null || polyline.map != this) {
            throw new IllegalArgumentException("polyline is not on this map");
        }
        OnPolylineClickListener l = polylineClickListener;
        return l != null && l.onPolylineClick(polyline);
    }

    /** Acts as the user tapping an empty spot of the map: calls onMapClick(point). */
    public void performMapClick(LatLng point) {
        OnMapClickListener l = mapClickListener;
        if (l != null) {
            l.onMapClick(point);
        }
    }

    /** Acts as the user tapping a base-map POI label: returns what onMapPoiClick returns (false if no listener). */
    public boolean performMapPoiClick(MapPoi poi) {
        OnMapClickListener l = mapClickListener;
        return l != null && l.onMapPoiClick(poi);
    }

    /** Acts as the user tapping the info window now shown; false if none is shown or it has no listener. */
    public boolean performInfoWindowClick() {
        InfoWindow w = infoWindow;
        if (w == null || w.getOnInfoWindowClickListener() == null) {
            return false;
        }
        w.getOnInfoWindowClickListener().onInfoWindowClick();
        return true;
    }

    /** Acts as the user panning/zooming the map: applies the update with reason REASON_GESTURE. */
    public void performMapGesture(MapStatusUpdate update) {
        applyUpdate(update, OnMapStatusChangeListener.REASON_GESTURE);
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

    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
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

    public final float getMaxZoomLevel() {
        return maxZoom;
    }

    public final float getMinZoomLevel() {
        return minZoom;
    }

    /** Levels outside [4, 21] or with max < min are ignored. */
    public final void setMaxAndMinZoomLevel(float max, float min) {
        if (max > 21f || min < 4f || max < min) {
            return;
        }
        maxZoom = max;
        minZoom = min;
        mapStatus = makeStatus(mapStatus.rotate, mapStatus.target, mapStatus.overlook, mapStatus.zoom);
    }

    MapStatus makeStatus(float rotate, LatLng target, float overlook, float zoom) {
        float z = Math.max(minZoom, Math.min(maxZoom, zoom));
        if (target == null) {
            target = mapStatus != null ? mapStatus.target : DEFAULT_TARGET;
        }
        double mpp = metresPerPixel(z);
        double halfW = viewWidth() * mpp / 2;
        double halfH = viewHeight() * mpp / 2;
        double dLat = Math.toDegrees(halfH / 6378137.0);
        double cos = Math.max(0.01, Math.cos(Math.toRadians(target.latitude)));
        double dLng = Math.toDegrees(halfW / (6378137.0 * cos));
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(target.latitude + dLat, target.longitude + dLng))
                .include(new LatLng(target.latitude - dLat, target.longitude - dLng))
                .build();
        return new MapStatus(rotate, target, overlook, z, bound);
    }

    /** The largest zoom at which the rectangle fits width x height pixels (the view size if 0). */
    float zoomToFit(LatLngBounds bounds, int width, int height) {
        int w = width > 0 ? width : viewWidth();
        int h = height > 0 ? height : viewHeight();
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

    /** About 1 m per pixel at level 18, doubling for each level out. */
    private static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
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

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Keeps the fix for the my-location layer. With the layer on and a FOLLOWING or COMPASS
     * configuration, the map centre moves to it.
     */
    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationEnabled && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            applyUpdate(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)),
                    OnMapStatusChangeListener.REASON_API_ANIMATION);
        }
    }

    public final MyLocationData getLocationData() {
        return myLocationData;
    }

    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    /** The SDK's old spelling; forwards to setMyLocationConfiguration. */
    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    public final MyLocationConfiguration getLocationConfiguration() {
        return myLocationConfiguration;
    }

    /** The SDK's old spelling. */
    public final MyLocationConfiguration getLocationConfigeration() {
        return myLocationConfiguration;
    }
}
