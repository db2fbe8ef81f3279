/*
 * Stand-in for the map library's image loader (the library is not available here): reads an
 * image from the classpath.
 */
package com.velvorix.rdf_psf_lite.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class ImageLoader {

    public static BufferedImage readImage(String path) throws IOException {
        URL url = ImageLoader.class.getClassLoader().getResource(path);
        if (url == null)
            throw new IOException("No image " + path);
        return ImageIO.read(url);
    }
}
