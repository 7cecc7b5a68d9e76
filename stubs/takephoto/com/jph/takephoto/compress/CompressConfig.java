// Stand-in for the jph TakePhoto library: how picked images are compressed.
package com.jph.takephoto.compress;

import com.jph.takephoto.model.LubanOptions;

import java.io.Serializable;

public class CompressConfig implements Serializable {
    private final LubanOptions lubanOptions;
    private boolean enableReserveRaw = true;

    private CompressConfig(LubanOptions lubanOptions) {
        this.lubanOptions = lubanOptions;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    public LubanOptions getLubanOptions() {
        return lubanOptions;
    }

    /** Whether the original of a camera shot is kept after it is compressed. */
    public CompressConfig enableReserveRaw(boolean enableReserveRaw) {
        // Kept but never read, so nothing is ever deleted here, while the library removes the
        // original when this is false.
        this.enableReserveRaw = enableReserveRaw;
        return this;
    }
}
