/*
 * Static, stateless helpers for string assembly, small int arithmetic and reading a binder from a
 * parcel. No method depends on another, so they can be called in any order.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.sdk.platform.core.binder.BinderInterface;

import com.google.android.gms.internal.zzaky;
import com.google.android.gms.internal.zzflk;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    /**
     * Adds spacing to whatever zzflk.zzag returns; int addition wraps on overflow instead of
     * failing.
     */
    public static int offsetSum(Integer index, int height, int spacing) {
        return zzflk.zzag(height, index) + spacing;
    }

    public static int offsetSumLong(Long id, int height, int spacing) {
        return zzflk.zzc(height, id) + spacing;
    }

    /**
     * String.valueOf turns null into the text null, so lengthPlus(null, 0) returns 4, while
     * lengthPlus("abc", 2) returns 5.
     */
    public static int lengthPlus(String input, int extra) {
        return extra + String.valueOf(input).length();
    }

    // Rotates the sum of the three values left by the given number of bits.
    public static int rotateLeftSum(int count, int x, int y, int shift) {
        // Overflow in the sum wraps first, and rotateLeft uses only the low five bits of shift, so
        // count 1, x 2, y 3 with shift 1 or 33 both give 12.
        int sum = x + y + count;
        return Integer.rotateLeft(sum, shift);
    }

    // Logs the message and cause; the returned exception carries neither.
    public static RemoteException createRemoteException(String message, Throwable cause) {
        zzaky.zzc(message, cause);
        return new RemoteException();
    }

    // Reads a binder from the parcel, wraps it and recycles the parcel.
    public static BinderInterface readBinderInterface(android.os.Parcel p) {
        // Because the parcel is recycled here, the caller must not read from or reuse it
        // afterward.
        BinderInterface r = BinderInterface.Stub.asInterface(p.readStrongBinder());
        p.recycle();
        return r;
    }

    public static String buildStringWithCapacity(int capacity, String text, int value) {
        // capacity only sizes the initial buffer; longer output grows it, so a small value never
        // truncates.
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    public static String buildThreeStringsWithCapacity(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String appendViewValue(RecyclerView rv, StringBuilder sb) {
        // Mutates the caller's builder, and the result includes whatever it already held.
        sb.append(rv);
        return sb.toString();
    }

    public static String concatFragment(String prefix, Fragment f, String suffix) {
        // A null fragment or string appears as the text null rather than throwing.
        return prefix + f + suffix;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendBoth(StringBuilder sb, String text, String appended) {
        sb.append(text);
        sb.append(appended);
        return sb.toString();
    }

    public static String appendPositionDescription(org.xmlpull.v1.XmlPullParser parser, StringBuilder sb, String suffix) {
        // Like appendBoth, this leaves the caller's builder extended by both pieces.
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder().append(text);
    }
}
