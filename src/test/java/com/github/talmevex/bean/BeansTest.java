/*
 * Checks that ImageInfo and Meta compare equal to the original after a trip through a Parcel and
 * their CREATOR, whether fully filled, sparsely filled or holding null elements. Also checks the
 * order in which getSmallUrlForce falls back.
 */
package com.github.talmevex.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    /**
     * The data position is rewound to 0 before reading, because writing leaves it at the end. The
     * parcel is recycled once the copy exists.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void imageInfoAndMetaComeBackEqualThroughAParcel() {
        ImageInfo full = new ImageInfo();
        full.setCategory("anime");
        full.setColors(new ArrayList<>(Arrays.asList("#000000", null)));
        full.setDimension_x(1920);
        full.setThumbs(new Thumbs("large", null, "small"));
        full.setViews(7);
        assertEquals(full, roundTrip(full, ImageInfo.CREATOR));
        ImageInfo bare = new ImageInfo();
        bare.setPath("path");
        assertEquals(bare, roundTrip(bare, ImageInfo.CREATOR));

        Meta meta = new Meta(2, 9, 24, null, "seed", 200);
        assertEquals(meta, roundTrip(meta, Meta.CREATOR));
    }

    @Test
    public void smallUrlForceFallsBackInOrder() {
        // The asserted order is the small thumb, then large, then original, then path. Thumbs that
        // are all null fall back to the path.
        ImageInfo info = new ImageInfo();
        info.setPath("path");
        assertEquals("path", info.getSmallUrlForce());
        info.setThumbs(new Thumbs(null, null, null));
        assertEquals("path", info.getSmallUrlForce());
        info.setThumbs(new Thumbs(null, "original", null));
        assertEquals("original", info.getSmallUrlForce());
        info.setThumbs(new Thumbs("large", "original", null));
        assertEquals("large", info.getSmallUrlForce());
        info.setThumbs(new Thumbs("large", "original", "small"));
        assertEquals("small", info.getSmallUrlForce());
    }
}
