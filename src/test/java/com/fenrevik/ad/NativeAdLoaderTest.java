/*
 * Checks that a native ad loader asked for a batch of three hands one ad to each allocator that
 * requests one and keeps the rest for pollAd. Two allocators share the loader and a single
 * callback, which records null on failure, so a failure still counts toward the list size but
 * fails the not-null checks.
 */
package com.fenrevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    @Test
    public void aBatchLoadsAndIsHandedOutOneAdPerSlot() {
        Context context = ApplicationProvider.getApplicationContext();
        NativeAdLoader loader = new NativeAdLoader(context, NativeAdLoader.AdType.PRIZE, 3);
        List<NativeAd> ready = new ArrayList<>();
        NativeAdAllocator.Callback slot = new NativeAdAllocator.Callback() {
            @Override
            public void onNativeAdReady(NativeAd ad) {
                ready.add(ad);
            }

            @Override
            public void onFailure() {
                ready.add(null);
            }
        };
        NativeAdAllocator first = new NativeAdAllocator(loader);
        NativeAdAllocator second = new NativeAdAllocator(loader);
        // Both requests are made before the looper runs, so both wait on the same batch.
        first.requestAd(slot);
        second.requestAd(slot);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ready.size());
        assertNotNull(ready.get(0));
        assertNotNull(ready.get(1));
        // Worked number: the batch of 3 minus the 2 handed to the slots leaves one ad; the first
        // pollAd takes it and the second finds the queue empty and returns null.
        assertNotNull(loader.pollAd());
        assertNull(loader.pollAd());
        loader.destroy();
    }
}
