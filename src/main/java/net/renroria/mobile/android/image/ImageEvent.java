/*
 * Carries image bytes together with the source tier, URL, target and an optional bundle map, from
 * ImageRepository to a listener or the bus. It has no setters, and toString leaves out the byte
 * data so that logging an event does not print the image contents.
 */
package net.renroria.mobile.android.image;

import java.util.Map;

/**
 * Posted by ImageRepository to notify other components.
 */
public class ImageEvent {

    /**
     * Records which tier supplied the bytes: the memory cache, the disk cache or a network
     * download.
     */
    public static enum Source {DISK, MEMORY, NETWORK}

    ;

    private Source source;
    private byte[] data;
    private String url;
    private String target;
    private Map<String, String> bundleMap;

    public ImageEvent(Source source, byte[] data, String url, String target, Map<String, String> bundleMap) {
        this.source = source;
        this.data = data;
        this.url = url;
        this.target = target;
        this.bundleMap = bundleMap;
    }

    public byte[] getData() {
        return data;
    }

    //NOSONAR
    public String getTarget() {
        return target;
    }

    @Override
    public String toString() {
        // The data array is left out on purpose so that large byte arrays are not dumped into
        // logs.
        return "ImageEvent{" +
                "source=" + source +
                ", url='" + url + '\'' +
                ", target='" + target + '\'' +
                ", bundleMap=" + bundleMap +
                '}';
    }
}
