// Stand-in for the Baidu Map SDK (renderer): the description of a marker; only what the app calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** Fluent marker description. Position and icon are required when the marker is added. */
public final class MarkerOptions extends OverlayOptions {

    public enum MarkerAnimateType {
        none, drop, grow, jump
    }

    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;
    private boolean perspective = true;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private boolean draggable;
    private MarkerAnimateType animateType = MarkerAnimateType.none;
    private int zIndex;
    private boolean visible = true;
    private String title = "";
    private float rotate;
    private float alpha = 1.0f;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        if (icon == null) {
            throw new IllegalArgumentException("marker's icon can not be null");
        }
        this.icon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    /** Anchor point within the icon, each in [0, 1]; other values are ignored. */
    public MarkerOptions anchor(float anchorX, float anchorY) {
        if (anchorX >= 0f && anchorX <= 1f && anchorY >= 0f && anchorY <= 1f) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        this.animateType = type == null ? MarkerAnimateType.none : type;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** The very Bundle given to extraInfo(...). */
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public boolean isPerspective() {
        return perspective;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public MarkerAnimateType getAnimateType() {
        return animateType;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }

    public float getRotate() {
        return rotate;
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    Overlay createOverlay() {
        if (position == null) {
            throw new IllegalStateException("when you add a marker, you must set its position");
        }
        if (icon == null) {
            throw new IllegalStateException("when you add a marker, you must set its icon");
        }
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.extraInfo = extraInfo;
        m.perspective = perspective;
        m.anchorX = anchorX;
        m.anchorY = anchorY;
        m.draggable = draggable;
        m.animateType = animateType;
        m.zIndex = zIndex;
        m.visible = visible;
        m.title = title;
        m.rotate = rotate;
        m.alpha = alpha;
        return m;
    }
}
