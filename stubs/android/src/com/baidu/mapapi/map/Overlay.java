// Stand-in for the Baidu Map SDK (renderer): an object drawn on the map; only what the app calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Base of everything {@link BaiduMap#addOverlay(OverlayOptions)} returns. */
public abstract class Overlay {

    BaiduMap map;
    Bundle extraInfo;

    Overlay() {
    }

    /** Takes the overlay off its map. Calling it again does nothing. */
    public void remove() {
        BaiduMap m = map;
        if (m != null) {
            m.removeOverlay(this);
        }
    }

    /** Whether the overlay is no longer on a map (it was removed). */
    public boolean isRemoved() {
        return map == null;
    }

    /** The very Bundle given to the options' extraInfo(...) or to setExtraInfo. */
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
