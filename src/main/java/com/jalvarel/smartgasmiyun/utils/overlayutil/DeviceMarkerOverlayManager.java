/*
 * Keeps a set of device markers on a Baidu map in step with the beans they stand for. The
 * constructor registers the manager as the map's marker click listener and creates two lists: the
 * options added and the markers drawn from them. addToMap clears both, draws every MarkerOptions
 * the subclass supplies and stores each marker in its ItemDeviceNewMidBean. updateOnePoint later
 * uses that stored marker to redraw one device with a new icon. The zoom helpers either fit the
 * map to given points or derive a zoom level from their bounding-box diagonal.
 */
package com.jalvarel.smartgasmiyun.utils.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.jalvarel.smartgasmiyun.netbean.ItemDeviceNewMidBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类提供一个能够显示管理多个Overlay的基类
 * <p>
 * 使用方法：
 * 1. 构造本类的子类，重载 getOverlayOptions() 方法，设置描绘覆盖物集合
 * 2. 调用 addToMap() 将覆盖物添加至地图
 * 3. 调用 zoomToSpan() 缩放地图，使所有 Overlay 都在合适的视野内
 * <p>
 * 注意：本基类实现了 BaiduMap.OnMarkerClickListener 接口，并在构造时将自身设置为地图的 Marker 点击监听
 */
public abstract class DeviceMarkerOverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {


    BaiduMap mBaiduMap = null;

    private List<OverlayOptions> mOverlayOptionList = null;
    /**
     * Markers drawn from the options above; removeFromMap and updateOnePoint take markers off the
     * map through this list.
     */
    List<Overlay> mOverlayList = null;


    /**
     * 构造函数
     *
     * @param baiduMap 该 OverlayManager 所引用的 BaiduMap 对象
     */
    public DeviceMarkerOverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        mBaiduMap.setOnMarkerClickListener(this);
        if (mOverlayOptionList == null) {
            mOverlayOptionList = new ArrayList<>();
        }

        if (mOverlayList == null) {
            mOverlayList = new ArrayList<>();
        }
    }

    /**
     * 覆写此方法设置要管理的Overlay列表
     *
     * @return 管理的Overlay列表
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 将所有 Overlay 都添加到百度地图上
     * <p>
     * 这里会将所有 OverlayOptions 添加到地图上后，所得的 Overlay 对象 都一一加入 mOverlayList 中管理．
     * 注意：若要清空地图上已有的所有 Overlay，请使用 removeFromMap() 方法．
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking duplicate markers.
        removeFromMap();
        // getOverlayOptions is called twice, so it must return the same entries both times; null
        // adds nothing.
        if (getOverlayOptions() != null) {
            mOverlayOptionList.addAll(getOverlayOptions());
        }

        Marker marker;
        for (OverlayOptions o : mOverlayOptionList) {
            // Each entry must be a MarkerOptions whose extra info holds a parcelable under
            // "marker_bundle", or this loop throws.
            MarkerOptions options = (MarkerOptions) o;
            Bundle bundle = options.getExtraInfo();
            ItemDeviceNewMidBean itemDeviceNewMidBean = bundle.getParcelable("marker_bundle");
            marker = (Marker) mBaiduMap.addOverlay(o);
            // Attaches the bundle to the drawn marker so the device bean can be reached from it.
            marker.setExtraInfo(bundle);
            // Back-reference that updateOnePoint uses to find and remove this marker.
            itemDeviceNewMidBean.setMarker(marker);
            mOverlayList.add(marker);
        }

    }

    /**
     * 将所有 Overlay 从 百度地图上消除,并且清空所有的 Overlays
     */
    public final void removeFromMap() {
        if (mBaiduMap == null) {
            return;
        }
        for (Overlay marker : mOverlayList) {
            marker.remove();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使给定的所有位置都在合适的视野内
     */
    public void zoomToSpan(List<LatLng> locationList) {
        if (mBaiduMap == null) {
            return;
        }
        // Does nothing while no markers are drawn; the bounds come from locationList, not from the
        // drawn markers.
        if (mOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng location : locationList) {
                builder.include(location);
            }
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build()));
        }
    }

    public void zoomToSpan(LatLng location) {
        List<LatLng> locationList = new ArrayList<>();
        locationList.add(location);
        zoomToSpan(locationList);
    }

    public void setZoom(LatLng location) {
        List<LatLng> points = new ArrayList<>();
        points.add(location);
        setZoom(points);
    }

    public void setZoom(List<LatLng> list) {
        // Fewer than two points, including a single point or an empty list, zoom straight in to
        // level 21.
        if (list != null && list.size() > 1) {
            double maxLat = list.get(0).latitude;
            double minLng = list.get(0).longitude;
            double minLat = list.get(0).latitude;
            double maxLng = list.get(0).longitude;
            for (int i = list.size() - 1; i >= 0; i--) {
                LatLng temp = list.get(i);
                if (temp.longitude > maxLng) {//最大经度
                    maxLng = temp.longitude;
                }
                if (temp.longitude < minLng) {//最小经度
                    minLng = temp.longitude;
                }
                if (temp.latitude > maxLat) {//最大纬度
                    maxLat = temp.latitude;
                }
                if (temp.latitude < minLat) {//最小纬度
                    minLat = temp.latitude;
                }
            }
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .zoomTo(getZoom(maxLng, minLng, maxLat, minLat));
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        } else {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .zoomTo(21);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }

    }

    /**
     * Same mapping as BaiduUtils.getZoom: for a 30,000 m diagonal the first larger scale is 50,000
     * at index 10, giving 21 - 10 = 11.
     */
    public float getZoom(double maxLng, double minLng, double maxLat, double minLat) {
        int[] scales = {50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
        double distance = getDistance(maxLat, maxLng, minLat, minLng);
        for (int i = 0; i < scales.length; i++) {
            if (scales[i] - Math.abs(distance) > 0) {
                return 18 - i + 3;
            }
        }
        return 3;
    }

    public double getDistance(double lat1, double lon1, double lat2, double lon2) {

        double latDistance = Math.PI * 6370996.81 * (lat2 - lat1) / 180;

        double lonDistance = Math.PI * 6370996.81 * (lon2 - lon1) * Math.cos((lat1 + lat2) / 2 * Math.PI / 180) / 180;

        return Math.hypot(lonDistance, latDistance);
    }

    /**
     * Redraws one device's marker with a new icon. The old marker comes off the map and out of
     * both lists, the icon is set on the bean's own MarkerOptions, and the new marker replaces the
     * old one in the bean.
     */
    public void updateOnePoint(ItemDeviceNewMidBean itemDeviceNewMidBean, BitmapDescriptor bitmapDescriptor) {
        if (mBaiduMap == null) {
            return;
        }
        if(itemDeviceNewMidBean == null){
            return;
        }

        Marker oldMarker = itemDeviceNewMidBean.getMarker();
        MarkerOptions markerOptions = itemDeviceNewMidBean.getMarkerOptions();
        // A device never drawn by addToMap has no marker, so nothing changes.
        if(oldMarker == null){
            return;
        }
        oldMarker.remove();
        // Removal is by equals; if these options are not in the list nothing is removed, yet they
        // are still added below.
        mOverlayOptionList.remove(markerOptions);
        mOverlayList.remove(oldMarker);

        markerOptions.icon(bitmapDescriptor);
        Marker newMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        itemDeviceNewMidBean.setMarker(newMarker);
        // Both entries go to the end of their lists, so list order no longer follows the original
        // options order.
        mOverlayList.add(newMarker);
        mOverlayOptionList.add(markerOptions);
    }
}
