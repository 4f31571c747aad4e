/*
 * Pairs a map Overlay with the OverlayOptions used for it and the ItemDeviceBean it marks, so map
 * code can go from a marker back to its device. The getters and setters only swap references and
 * do no checks.
 */
package com.jalvarel.smartgasmiyun.netbean;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

public class LocationMarker {
    public Overlay lMarker;
    public OverlayOptions lOverlayOptions;
    public ItemDeviceBean itemDeviceBean;

    public ItemDeviceBean getItemDeviceBean() {
        return itemDeviceBean;
    }

    public void setItemDeviceBean(ItemDeviceBean itemDeviceBean) {
        this.itemDeviceBean = itemDeviceBean;
    }

    /**
     * Stores the three references as given and accepts null. Nothing here builds or adds the
     * overlay, so callers pass one that already exists.
     */
    public LocationMarker(Overlay lMarker, OverlayOptions lOverlayOptions, ItemDeviceBean itemDeviceBean) {
        this.lMarker = lMarker;
        this.lOverlayOptions = lOverlayOptions;
        this.itemDeviceBean =itemDeviceBean;
    }

    public Overlay getlMarker() {
        return lMarker;
    }

    public void setlMarker(Overlay lMarker) {
        this.lMarker = lMarker;
    }

    public OverlayOptions getlOverlayOptions() {
        return lOverlayOptions;
    }

    public void setlOverlayOptions(OverlayOptions lOverlayOptions) {
        this.lOverlayOptions = lOverlayOptions;
    }
}
