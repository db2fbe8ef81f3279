/*
 * Stand-in for the map library's display object (the library is not available here): the kind of
 * thing that Map's searches return.
 */
package com.velvorix.rdf_psf_lite.map_object;

public abstract class MapDisplayObject {
}
