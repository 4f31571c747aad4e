package com.jalvarel.smartgasmiyun.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类提供一个能够显示管理多个Overlay的基类
 * <p>
 * 使用方法：
 * 1. 构造本类的子类，重载 getOverlayLocationMarkerOptions() 与 getOverlayInfoMarkerOptions() 方法，设置描绘覆盖物集合
 * 2. 调用 addLocationMarkerToMap() 将覆盖物添加至地图
 * 3. 调用 zoomToSpan() 缩放地图，使所有 Overlay 都在合适的视野内
 * <p>
 * 注意：本基类实现了 BaiduMap.OnMarkerClickListener 接口，并在构造时将自身设置为地图的 Marker 点击监听
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener ,BaiduMap.OnPolylineClickListener {


    /**
     * Every public method returns early when this is null. The constructor still needs a non-null
     * map, because it registers the listener on it.
     */
    BaiduMap mBaiduMap = null;

    /**
     * 位置生成点 所有的 OverlayOptions 添加到地图 同时，将会存入 mOverlayOptionLocationMarkerList 中
     */
    private List<OverlayOptions> mOverlayOptionLocationMarkerList = null;
    /**
     * 信息点 所有的 OverlayOptions 添加到地图 同时，将会存入 mOverlayOptionInfoMarkerList 中
     */
    private List<OverlayOptions> mOverlayOptionInfoMarkerList = null;

    /**
     * 位置生成点 所有的 overlay 添加到地图 同时，将会存入 mOverlayLocationMarkerList 中
     */
    List<Overlay> mOverlayLocationMarkerList = null;

    /**
     * 信息点 所有的 overlay 添加到地图 同时，将会存入 mOverlayInfoMarkerList 中
     */
    List<Overlay> mOverlayInfoMarkerList = null;



    /**
     * 构造函数
     * @param baiduMap 该 OverlayManager 所引用的 BaiduMap 对象
     */
    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        if (mOverlayOptionLocationMarkerList == null) {
            mOverlayOptionLocationMarkerList = new ArrayList<>();
        }

        if (mOverlayOptionInfoMarkerList == null) {
            mOverlayOptionInfoMarkerList = new ArrayList<>();
        }

        if (mOverlayLocationMarkerList == null) {
            mOverlayLocationMarkerList = new ArrayList<>();
        }

        if (mOverlayInfoMarkerList == null) {
            mOverlayInfoMarkerList = new ArrayList<>();
        }

        // Only the marker click listener is registered. The polyline interface is implemented but
        // not attached here.
        mBaiduMap.setOnMarkerClickListener(this);
    }

    /**
     * 覆写此方法设置要管理的Overlay列表
     *
     * @return 管理的Overlay列表
     */
    public abstract List<OverlayOptions> getOverlayOptions();


    /**
     * 覆写此方法设置要管理的 LocationOverlay (即 Marker 定位点) 列表
     *
     * @return 管理的 LocationOverlay 列表
     */
    public abstract List<OverlayOptions> getOverlayLocationMarkerOptions();

    /**
     * Entry i must belong to location marker i. hideInfoMarkerFromMap and
     * showInfoMarkerToMap(Marker) pair the two lists by index.
     */
    public abstract List<OverlayOptions> getOverlayInfoMarkerOptions();

    /**
     * 将所有 LocationOverlay (即 Marker 定位点) 依次添加到百度地图上
     * <p>
     * 这里会将所有 OverlayOptions 添加到地图上后，所得的 Overlay (定位点) 对象 都一一加入 mOverlayLocationMarkerList中管理．
     */
    public final void addLocationMarkerToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeLocationMarkerFromMap();
        // Info markers are taken off the map before any location markers are added.
        removeAllInfoMarkerFromMap();
        List<OverlayOptions> tempLocationMarkerOptions = getOverlayLocationMarkerOptions();
        if (tempLocationMarkerOptions != null) {
            mOverlayOptionLocationMarkerList.clear();
            mOverlayOptionLocationMarkerList.addAll(tempLocationMarkerOptions);
        }

        Overlay overlay;
        for (OverlayOptions o: mOverlayOptionLocationMarkerList) {
            //添加一个Maker 以及获取一个Maker
            overlay = mBaiduMap.addOverlay(o);
            mOverlayLocationMarkerList.add(overlay);
        }
    }

    /**
     * 将所有 信息 overlay 都添加到百度地图上
     * <p>
     * 这里会将所有 OverlayOptions 添加到地图上后，所得的 Overlay 对象 都一一加入 mOverlayInfoMarkerList 中管理．
     * 注意：若要清空地图上已有的所有 信息 overlay，请使用 removeAllInfoMarkerFromMap() 方法．
     */
    public final void showInfoMarkerToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeAllInfoMarkerFromMap();
        List<OverlayOptions> tempInfoMarkerOptions = getOverlayInfoMarkerOptions();
        if (tempInfoMarkerOptions != null) {
            // The stored options are replaced only when the subclass returns a list. A null result
            // redraws the previous info options.
            mOverlayOptionInfoMarkerList.clear();
            mOverlayOptionInfoMarkerList.addAll(tempInfoMarkerOptions);
        }
        Overlay overlay;
        for (OverlayOptions o : mOverlayOptionInfoMarkerList) {
            overlay = mBaiduMap.addOverlay(o);
            mOverlayInfoMarkerList.add(overlay);
        }
    }

    /**
     * 将所有信息 Overlay 从百度地图上移除
     */
    public final void removeAllInfoMarkerFromMap() {
        if (mBaiduMap == null) {
            return;
        }
        for (Overlay marker : mOverlayInfoMarkerList) {
            marker.remove();
        }
        mOverlayInfoMarkerList.clear();

    }

    /**
     * 隐藏信息点
     * @param marker 需要隐藏信息点的位置点
     */
    public  void hideInfoMarkerFromMap(Marker marker){
        if (mBaiduMap == null) {
            return;
        }
        if(marker == null){
            return;
        }
        // The clicked marker's position in the location list selects the info overlay at the same
        // index.
        if(mOverlayLocationMarkerList.contains(marker)){
            if(!mOverlayInfoMarkerList.isEmpty()) {
                int i = mOverlayLocationMarkerList.indexOf(marker);
                // Assumes the info list has at least i + 1 entries; a shorter list throws
                // IndexOutOfBoundsException.
                Overlay oldInfoMarker = mOverlayInfoMarkerList.get(i);
                oldInfoMarker.remove();
            }
        }
    }

    public final void showInfoMarkerToMap(Marker marker){
        if (mBaiduMap == null) {
            return;
        }
        removeAllInfoMarkerFromMap();
        int i = mOverlayLocationMarkerList.indexOf(marker);
        if(i >= 0 && i < mOverlayOptionInfoMarkerList.size()){
            // Draws only the info overlay paired with this marker, built from the stored options
            // at the same index, and keeps it so that the next call removes it.
            mOverlayInfoMarkerList.add(mBaiduMap.addOverlay(mOverlayOptionInfoMarkerList.get(i)));
        }

    }

    /**
     * 移除定位点
     */
    public final void removeLocationMarkerFromMap() {
        if (mBaiduMap == null) {
            return;
        }
        for (Overlay marker : mOverlayLocationMarkerList) {
            marker.remove();
        }
        mOverlayLocationMarkerList.clear();
    }

    /**
     * 缩放地图，使所有 Overlay 都在合适的视野内
     * <p>
     * 注： 该方法只对 Marker 类型的overlay 有效
     */
    public void zoomToSpan(){
        if (mBaiduMap == null) {
            return;
        }
        // With no location markers the map status is left unchanged. Overlays that are not Markers
        // add nothing to the bounds.
        if (mOverlayLocationMarkerList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : mOverlayLocationMarkerList) {
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build()));
        }
    }

    /**
     * 获取所有Overlay
     *
     * @return 所有Overlays 的列表
     */
    @Deprecated
    public List<Overlay> getAllMarkers() {
        // Returns the live list, not a copy, so callers' changes affect this manager.
        return mOverlayLocationMarkerList;
    }

    /**
     * 获取所有 LocationOverlay
     * @return 所有Overlays 的列表
     */
    public List<Overlay> getAllLocationMarkers() {
        return mOverlayLocationMarkerList;
    }

    /**
     * 获取所有 InfoOverlay
     * @return 所有Overlays 的列表
     */
    public List<Overlay> getAllInfoMarkers() {
        // Returns the live list, not a copy.
        return mOverlayInfoMarkerList;
    }

}
