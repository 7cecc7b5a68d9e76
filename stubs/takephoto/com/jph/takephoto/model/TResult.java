// Stand-in for the jph TakePhoto library: the outcome of a pick.
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    /** The picked image, or null when none was got. */
    public TImage getImage() {
        return image;
    }
}
