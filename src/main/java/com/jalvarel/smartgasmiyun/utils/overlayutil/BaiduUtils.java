/*
 * Map geometry helpers. setZoom takes the bounding box of a list of points, turns its diagonal
 * length into a zoom level with getZoom and animates the map to it. getShortDistance projects onto
 * a flat plane, while getLongDistance uses the great-circle angle; both take degrees and return
 * metres on a sphere of radius DEF_R.
 */
package com.jalvarel.smartgasmiyun.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class BaiduUtils {

    static double DEF_PI = 3.14159265359; // PI
    static double DEF_2PI= 6.28318530712; // 2*PI
    static double DEF_PI180= 0.01745329252; // PI/180.0
    /**
     * Earth radius in metres used by the two distance methods at the bottom; getDistance uses its
     * own 6370996.81.
     */
    static double DEF_R =6370693.5; // 地球半径，单位m

    public static void setZoom(List<LatLng> list, BaiduMap baiduMap){
        // A null or empty list falls back to zoom level 5.
        if (list!=null&&list.size()>0) {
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
            baiduMap.animateMapStatus(mapStatusUpdate);
        }else{
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .zoomTo(5);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }

    }

    /**
     * Picks the first scale strictly larger than the distance and returns 21 minus its index: 800
     * m stops at 1000 (index 4) and gives 17, a single point gives 21, and 2,000,000 m or more
     * gives 3.
     */
    public static float getZoom(double maxLng, double minLng, double maxLat, double minLat){
        int[] scales = { 50, 100, 200, 500, 1000, 2000, 5000, 10000,20000,25000,50000,100000,200000,500000,1000000,2000000};
        // Passing both maxima and then both minima measures the diagonal of the bounding box.
        double distance = getDistance(maxLat,maxLng,minLat,minLng);
        for (int i = 0; i < scales.length; i++) {
            if (scales[i] - Math.abs(distance) > 0) {
                return 18 - i +3;
            }
        }
        return 3;
    }

    public static double getDistance(double lat1, double lon1, double lat2, double lon2)

    {

    double latDistance = Math.PI * 6370996.81 * (lat2 - lat1) / 180;

    // Longitude degrees shrink with the cosine of the mean latitude: one degree is about 111,195 m
    // at the equator and about 85,200 m at 40°.
    double lonDistance = Math.PI * 6370996.81 * (lon2 - lon1) * Math.cos((lat1 + lat2) / 2 * Math.PI / 180) / 180;

    return Math.hypot(lonDistance, latDistance);

    }


    /**
     * 获取短距离两点之间的长度
     * @param x1 经度1
     * @param y1 纬度1
     * @param x2 经度2
     * @param y2 纬度2
     * @return 返回的是距离，单位m
     */
    public static double getShortDistance(double x1,double y1, double x2, double y2){

        double ew1=x1*DEF_PI180;
        double ns1=y1*DEF_PI180;
        double ew2=x2*DEF_PI180;
        double ns2=y2*DEF_PI180;
        // 经度差(弧度)
        double dew =ew1-ew2;
        // 修正到(-π,π)
        if (dew>DEF_PI)
            dew=DEF_2PI-dew;

        else if (dew<-DEF_PI)
            dew=DEF_2PI+dew;

        // Scales by the cosine of the first point's latitude only.
        double dx=DEF_R*Math.cos(ns1)*dew;// 东西方向长度(在纬度圈上的投影长度)
        double dy=DEF_R*(ns1-ns2);// 南北方向长度(在经度圈上的投影长度)
        // 勾股定理求斜边长
        return Math.sqrt(dx*dx+dy*dy);
    }


    /**
     * 获取长距离两点之间的长度
     * @param x1 经度1
     * @param y1 纬度1
     * @param x2 经度2
     * @param y2 纬度2
     * @return 返回的是距离，单位m
     */
    public static double getLongDistance(double x1,double y1, double x2, double y2){

        double ew1=x1*DEF_PI180;
        double ns1=y1*DEF_PI180;
        double ew2=x2*DEF_PI180;
        double ns2=y2*DEF_PI180;
        // 求大圆劣弧与球心所夹的角(弧度)
        double distance=Math.sin(ns1)*Math.sin(ns2)+Math.cos(ns1)*Math.cos(ns2)*Math.cos(ew1-ew2);
        // 调整到[-1..1]范围内，避免溢出
        if (distance>1.0)
            distance=1.0;
        else if (distance<-1.0)
            distance=-1.0;
        // 求大圆劣弧长度
        distance=DEF_R*Math.acos(distance);
        return distance;
    }
}
