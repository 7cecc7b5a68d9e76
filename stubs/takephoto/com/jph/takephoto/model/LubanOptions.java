// Stand-in for the jph TakePhoto library: the limits a compressed image must keep to.
package com.jph.takephoto.model;

import java.io.Serializable;

public class LubanOptions implements Serializable {
    private int maxSize = 100 * 1024;
    private int maxWidth = 1080;
    private int maxHeight = 1920;

    private LubanOptions() {
    }

    /** Largest file size in bytes; 0 means no limit. */
    public int getMaxSize() {
        return maxSize;
    }

    /** Widest image in pixels; 0 means no limit. */
    public int getMaxWidth() {
        return maxWidth;
    }

    /** Tallest image in pixels; 0 means no limit. */
    public int getMaxHeight() {
        return maxHeight;
    }

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        /**
         * Always gives the defaults here; the library's Builder can also set the size and bounds.
         */
        public LubanOptions create() {
            return options;
        }
    }
}
