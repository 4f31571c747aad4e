/*
 * Pairs a map Overlay with the OverlayOptions used for it and the ItemDeviceBean it shows. Map
 * code can then reach the device from a marker or restyle the marker. The getters and setters only
 * swap references.
 */
package com.jalvarel.smartgasmiyun.netbean;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

public class InfoMarker {
    public Overlay iMarker;
    public OverlayOptions iOverlayOptions;
    public ItemDeviceBean itemDeviceBean;

    public Overlay getiMarker() {
        return iMarker;
    }

    public void setiMarker(Overlay iMarker) {
        this.iMarker = iMarker;
    }

    public OverlayOptions getiOverlayOptions() {
        return iOverlayOptions;
    }

    public void setiOverlayOptions(OverlayOptions iOverlayOptions) {
        this.iOverlayOptions = iOverlayOptions;
    }

    public ItemDeviceBean getItemDeviceBean() {
        return itemDeviceBean;
    }

    public void setItemDeviceBean(ItemDeviceBean itemDeviceBean) {
        this.itemDeviceBean = itemDeviceBean;
    }

    /**
     * All three references are stored as given, and null is accepted.
     * OneLocationMarkerBean.setAlert casts the options held here to MarkerOptions, so pass
     * MarkerOptions when this holder is used there.
     */
    public InfoMarker(Overlay iMarker, OverlayOptions iOverlayOptions, ItemDeviceBean itemDeviceBean) {
        this.iMarker = iMarker;
        this.iOverlayOptions = iOverlayOptions;
        this.itemDeviceBean = itemDeviceBean;
    }
}
