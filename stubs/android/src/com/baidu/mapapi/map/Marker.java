// Stand-in for the Baidu Map SDK (renderer): a marker on the map, keeping what its options gave; only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A point marker. It keeps the icon, position, extra-info Bundle (the same instance), z-index and
 * title of the MarkerOptions it was made from; changing the options afterwards does not change it.
 */
public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    boolean perspective;
    float anchorX;
    float anchorY;
    boolean draggable;
    MarkerOptions.MarkerAnimateType animateType;
    String title;
    float rotate;
    float alpha;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        this.position = position;
    }

    /** The icon as drawn now; BitmapDescriptor.getResourceId() tells which resource it came from. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon == null) {
            throw new IllegalArgumentException("marker's icon can not be null");
        }
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchor(float anchorX, float anchorY) {
        if (anchorX >= 0f && anchorX <= 1f && anchorY >= 0f && anchorY <= 1f) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isPerspective() {
        return perspective;
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** Stand-in getter: the appear animation the options asked for. */
    public MarkerOptions.MarkerAnimateType getAnimateType() {
        return animateType;
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", icon=" + icon + ", zIndex=" + zIndex
                + (isRemoved() ? ", removed" : "") + "}";
    }
}
