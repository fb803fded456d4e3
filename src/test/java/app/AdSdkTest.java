/*
 * Robolectric tests of the ad helpers, each self-contained: AdSize equality and text,
 * VideoAdForwarder relaying video events to the adapter's listener, the TextHelper size, hashing
 * and string helpers, and reading a BinderInterface out of a Parcel.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Xml;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdSize;
import app.ads.mediation.VideoAdForwarder;
import app.sdk.platform.core.ads.AdDimension;
import app.sdk.platform.core.ads.reward.Reward;
import app.sdk.platform.core.binder.BinderInterface;
import app.util.TextHelper;

import com.google.ads.mediation.AbstractAdViewAdapter;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @Test
    public void adSizesCompareByDimensionAndDescribeThemselves() {
        // Equality goes by dimension: a size from an AdDimension of 320 by 50 equals BANNER, and
        // one from the two ints must hash the same, as equals requires.
        assertEquals(AdSize.BANNER, new AdSize(new AdDimension(320, 50)));
        assertEquals(AdSize.BANNER.hashCode(), new AdSize(320, 50).hashCode());
        assertNotEquals(AdSize.BANNER, AdSize.FULL_BANNER);
        // A String that reads like the size's text is still unequal, so equals checks the type
        // before comparing.
        assertNotEquals(AdSize.BANNER, "320x50");
        assertEquals("320x50", AdSize.BANNER.toString());
        assertEquals("FULL_WIDTHxAUTO_HEIGHT", AdSize.SMART_BANNER.toString());
    }

    @Test
    public void rewardedVideoEventsReachTheAdaptersListener() {
        final List<String> events = new ArrayList<>();
        final AbstractAdViewAdapter adapter = new AbstractAdViewAdapter();
        // An empty anonymous Reward gives an instance of its own, so the listener can check by
        // identity that the forwarded reward is this one.
        final Reward reward = new Reward() {};
        // Each callback records its event and whether it got the very adapter given to the
        // forwarder, so a wrong source shows as false.
        adapter.rewardedVideoListener = new AbstractAdViewAdapter.RewardedVideoListener() {
            public void onVideoStarted(AbstractAdViewAdapter from) {
                events.add("started " + (from == adapter));
            }

            public void onVideoCompleted(AbstractAdViewAdapter from) {
                events.add("completed " + (from == adapter));
            }

            public void onRewarded(AbstractAdViewAdapter from, Reward given) {
                events.add("rewarded " + (from == adapter && given == reward));
            }
        };
        VideoAdForwarder forwarder = new VideoAdForwarder(adapter);
        forwarder.notifyVideoStarted();
        forwarder.notifyVideoCompleted();
        forwarder.notifyRewarded(reward);
        // The list compares in order, so the three notifications must arrive in the order they
        // were made.
        assertEquals(List.of("started true", "completed true", "rewarded true"), events);
    }

    @Test
    public void textHelperCallsGiveTheirResults() throws Exception {
        // tag of field 1 is one byte; 300 takes two varint bytes, a negative int32 ten
        assertEquals(1 + 2 + 5, TextHelper.offsetSum(300, 1, 5));
        assertEquals(1 + 10, TextHelper.offsetSum(-1, 1, 0));
        // 1L << 32 needs 33 bits, so five 7-bit varint bytes; field 16 needs a two-byte tag, as
        // one-byte tags stop at field 15.
        assertEquals(2 + 5, TextHelper.offsetSumLong(1L << 32, 16, 0));
        assertEquals(7, TextHelper.lengthPlus("abcd", 3));
        // A null string counts as the four characters of null: 4 + 4 = 8.
        assertEquals(8, TextHelper.lengthPlus(null, 4));
        // The first three arguments are summed before rotating: 1 + 0x40000000 + 2 = 0x40000003,
        // and rotating left by 4 wraps bit 30 to bit 2, giving 0x34; likewise 3 becomes 0x30.
        assertEquals(Integer.rotateLeft(0x40000003, 4), TextHelper.rotateLeftSum(1, 0x40000000, 2, 4));
        assertEquals(0x30, TextHelper.rotateLeftSum(1, 1, 1, 4));
        RemoteException logged = TextHelper.createRemoteException("mirror", new Exception());
        assertNull(logged.getMessage());
        assertNull(logged.getCause());
        assertEquals("zoom7", TextHelper.buildStringWithCapacity(2, "zoom", 7));
        assertEquals("abc", TextHelper.buildThreeStringsWithCapacity(1, "a", "b", "c"));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        assertEquals("list: " + list, TextHelper.appendViewValue(list, new StringBuilder("list: ")));
        assertEquals("[" + null + "]", TextHelper.concatFragment("[", null, "]"));
        assertEquals("ab", TextHelper.concatStrings("a", "b"));
        assertEquals("abc", TextHelper.concatThreeStrings("a", "b", "c"));
        assertEquals("xyz", TextHelper.appendBoth(new StringBuilder("x"), "y", "z"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        parser.next();
        assertEquals("at " + parser.getPositionDescription() + "!", TextHelper.appendPositionDescription(parser, new StringBuilder("at "), "!"));
        assertEquals("new", TextHelper.newStringBuilder("new").toString());
    }

    @Test
    public void binderInterfaceIsReadFromAParcel() {
        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        assertNull(TextHelper.readBinderInterface(empty));

        // A Stub living in this process is handed back as the same object, with no proxy in
        // between.
        BinderInterface.Stub local = new BinderInterface.Stub() {};
        Parcel own = Parcel.obtain();
        own.writeStrongBinder(local);
        own.setDataPosition(0);
        assertSame(local, TextHelper.readBinderInterface(own));

        // A plain Binder has no local interface attached, so it comes back wrapped in a Proxy that
        // keeps that binder.
        Binder remote = new Binder();
        Parcel other = Parcel.obtain();
        other.writeStrongBinder(remote);
        other.setDataPosition(0);
        BinderInterface proxy = TextHelper.readBinderInterface(other);
        assertTrue(proxy instanceof BinderInterface.Stub.Proxy);
        assertSame(remote, proxy.asBinder());
    }
}
