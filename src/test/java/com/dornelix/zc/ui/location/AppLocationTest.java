/*
 * Feeds location results straight into onLocationChanged and checks what AppLocation keeps and
 * what each listener receives.
 */
package com.dornelix.zc.ui.location;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppLocationTest {

    @Test
    public void eachResultReachesEveryCallbackAndOnlyAGoodFixIsKept() {
        AppLocation location = new AppLocation();
        location.startLocation();
        List<AMapLocation> keyed = new ArrayList<>();
        List<AMapLocation> counted = new ArrayList<>();
        // One listener under key 5, and one left to receive its own key.
        location.addLocationListener(5, keyed::add);
        location.addLocationListener(counted::add);

        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        location.onLocationChanged(fix);
        assertSame(fix, location.getmLocation());

        AMapLocation error = new AMapLocation("lbs");
        // A nonzero error code is a failed fix: the kept location is cleared and listeners get
        // null.
        error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_AUTH);
        location.onLocationChanged(error);
        assertNull(location.getmLocation());
        location.onLocationChanged(fix);
        // A null result clears the kept location too.
        location.onLocationChanged(null);
        assertNull(location.getmLocation());

        // The inputs were fix, error, fix, null; the error reaches listeners as null.
        List<AMapLocation> expected = Arrays.asList(fix, null, fix, null);
        assertEquals(expected, keyed);
        assertEquals(expected, counted);
        location.stopLocation();
        location.destroyLocation();
    }

    @Test
    public void anUnkeyedCallbackNeverTakesTheKeyOfOneStillRegistered() {
        AppLocation location = new AppLocation();
        List<AMapLocation> first = new ArrayList<>();
        List<AMapLocation> second = new ArrayList<>();
        location.addLocationListener(result -> { });
        location.addLocationListener(first::add);
        // Removes the listener held under key 0 while first is still registered.
        location.removeLocationListener(0);
        location.addLocationListener(second::add);
        // If second had taken first's key, first would have received nothing here.
        location.onLocationChanged(null);
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        location.destroyLocation();
    }
}
