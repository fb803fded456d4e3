// Stand-in for Google Mobile Ads' protobuf writer (ad service): encoded sizes of varint fields.
package com.google.android.gms.internal;

public final class zzflk {

    // size of an int32 field: a negative value takes ten bytes, as protobuf sign-extends it
    public static int zzag(int fieldNumber, int value) {
        return varintSize((fieldNumber << 3) & 0xFFFFFFFFL) + (value >= 0 ? varintSize(value) : 10);
    }

    public static int zzc(int fieldNumber, long value) {
        return varintSize((fieldNumber << 3) & 0xFFFFFFFFL) + varintSize(value);
    }

    static int varintSize(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
