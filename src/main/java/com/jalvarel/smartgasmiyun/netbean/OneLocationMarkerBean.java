/*
 * Ties one device to its map markers and to an inflated View used as the info marker's picture.
 * setAlert uses the alert level to pick which TextView of that view to fill. It then renders the
 * view into a BitmapDescriptor and sets it as the info marker's icon. The view passed in must hold
 * the text views for each level that is used.
 */
package com.jalvarel.smartgasmiyun.netbean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.utils.TimeUtils;

public class OneLocationMarkerBean {
    public Context context;
    public BitmapDescriptor infoBitmapDescriptor;
    public String deviceId;

    public LocationMarker locationMarker;
    public InfoMarker infoMarker;
    public int alert;
    public ItemDeviceBean itemDeviceBean;
    public View view;

    public int getAlert() {
        return alert;
    }

    /**
     * alert starts at 0, but the view is not filled until setAlert runs.
     */
    public OneLocationMarkerBean(Context context, String deviceId, LocationMarker locationMarker, InfoMarker infoMarker, ItemDeviceBean itemDeviceBean, View view) {
        this.context = context;
        this.deviceId = deviceId;
        this.locationMarker = locationMarker;
        this.infoMarker = infoMarker;
        this.alert = 0;
        this.itemDeviceBean =itemDeviceBean;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * For 0, 1 or 2 it writes area + buildName + address into the offline, normal or alert address
     * view, and 2 also writes the current time. Example: area "A", buildName "B" and address "C"
     * show "ABC", and a null part shows as "null". Any other value skips the text step but still
     * redraws.
     */
    public BitmapDescriptor setAlert(int alert) {
        this.alert = alert;
        if (alert == 0) {
            ((TextView) view.findViewById(R.id.tv_offline_address)).setText(itemDeviceBean.getArea()+itemDeviceBean.getBuildName()+itemDeviceBean.getAddress());
        } else if (alert == 1) {
            ((TextView) view.findViewById(R.id.tv_normal_address)).setText(itemDeviceBean.getArea()+itemDeviceBean.getBuildName()+itemDeviceBean.getAddress());
        }else if(alert == 2){
            TextView tvAlertAddress = (TextView)view.findViewById(R.id.tv_alert_address);
            TextView tvAlertTime = (TextView) view.findViewById(R.id.tv_alert_time);
            tvAlertAddress.setText(itemDeviceBean.getArea()+itemDeviceBean.getBuildName()+itemDeviceBean.getAddress());
            tvAlertTime.setText(TimeUtils.getNowString());
        }
        // Rendering comes after the text is set so the bitmap shows it. The cast needs
        // infoMarker's options to be MarkerOptions, or it throws ClassCastException.
        infoBitmapDescriptor = BitmapDescriptorFactory
                .fromView(view);
        ((MarkerOptions) infoMarker.getiOverlayOptions()).icon(infoBitmapDescriptor);
        return infoBitmapDescriptor;
    }
}
