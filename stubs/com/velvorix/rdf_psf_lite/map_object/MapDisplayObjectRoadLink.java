/*
 * Stand-in for the map library's road link display object (the library is not available here):
 * a road link as Map reads it from the stand-in tables.
 */
package com.velvorix.rdf_psf_lite.map_object;

import java.util.Arrays;

public class MapDisplayObjectRoadLink extends MapDisplayObject {

    public static class FeatureType {
        public final String descr;

        public FeatureType(String descr) {
            this.descr = descr;
        }
    }

    public final int linkId;
    /** The kind of road. */
    public final FeatureType featureType;
    /** The street name, or null. */
    public final String name;
    /** The link's points as lat, lon, z, one triple after another. */
    public double[] latLonZ = new double[0];

    public MapDisplayObjectRoadLink(int linkId, String featureType, String name) {
        this.linkId = linkId;
        this.featureType = new FeatureType(featureType);
        this.name = name;
    }

    public void addPoint(double lat, double lon, double z) {
        latLonZ = Arrays.copyOf(latLonZ, latLonZ.length + 3);
        latLonZ[latLonZ.length - 3] = lat;
        latLonZ[latLonZ.length - 2] = lon;
        latLonZ[latLonZ.length - 1] = z;
    }

    /** @return {left, right, bottom, top} of the link's points, in degrees */
    public double[] getBoundingBox() {
        double[] box = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < latLonZ.length; i += 3) {
            box[0] = Math.min(box[0], latLonZ[i + 1]);
            box[1] = Math.max(box[1], latLonZ[i + 1]);
            box[2] = Math.min(box[2], latLonZ[i]);
            box[3] = Math.max(box[3], latLonZ[i]);
        }
        return box;
    }
}
