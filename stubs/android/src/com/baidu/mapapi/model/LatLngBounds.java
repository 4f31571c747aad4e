// Stand-in for the Baidu Map SDK (model): a lat/lng rectangle and its builder; only what the app calls.
package com.baidu.mapapi.model;

/** A rectangle given by its north-east and south-west corners. */
public final class LatLngBounds {

    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public LatLng getCenter() {
        return new LatLng((northeast.latitude + southwest.latitude) / 2,
                (northeast.longitude + southwest.longitude) / 2);
    }

    /** Grows a rectangle around every point included. */
    public static final class Builder {
        private boolean empty = true;
        private double minLat;
        private double maxLat;
        private double minLng;
        private double maxLng;

        public Builder() {
        }

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            if (empty) {
                minLat = maxLat = point.latitude;
                minLng = maxLng = point.longitude;
                empty = false;
            } else {
                minLat = Math.min(minLat, point.latitude);
                maxLat = Math.max(maxLat, point.latitude);
                minLng = Math.min(minLng, point.longitude);
                maxLng = Math.max(maxLng, point.longitude);
            }
            return this;
        }

        /** @throws IllegalStateException if no point was included */
        public LatLngBounds build() {
            if (empty) {
                throw new IllegalStateException("LatLngBounds.Builder: include at least one point before build()");
            }
            return new LatLngBounds(new LatLng(maxLat, maxLng), new LatLng(minLat, minLng));
        }
    }
}
