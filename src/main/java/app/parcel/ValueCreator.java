package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ValueCreator implements Parcelable.Creator {
    public static void writeToParcel(final ValueHolder valueHolder, final Parcel parcel) {
        final int headerStart = com.bumptech.glide.c_2.b0(20293, parcel);
        com.bumptech.glide.c_2.d0(parcel, 1, 4);
        parcel.writeInt(valueHolder.version);
        com.bumptech.glide.c_2.W(parcel, 2, valueHolder.key, false);
        com.bumptech.glide.c_2.d0(parcel, 3, 8);
        parcel.writeLong(valueHolder.timestamp);
        com.bumptech.glide.c_2.U(parcel, 4, valueHolder.longValue);
        com.bumptech.glide.c_2.W(parcel, 6, valueHolder.stringValue, false);
        com.bumptech.glide.c_2.W(parcel, 7, valueHolder.source, false);
        com.bumptech.glide.c_2.Q(parcel, 8, valueHolder.doubleValue);
        com.bumptech.glide.c_2.c0(headerStart, parcel);
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = android.support.v4.media.session.a_2.x0(parcel);
        int intValue = 0;
        long longValue = 0L;
        String key = null;
        String stringValue = null;
        String source = null;
        Long longObject = null;
        Float floatObject = null;
        Double doubleObject = null;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            switch ((char)header) {
                default: {
                    android.support.v4.media.session.a_2.p0(header, parcel);
                    break;
                }
                case '\b': {
                    doubleObject = android.support.v4.media.session.a_2.d0(header, parcel);
                    break;
                }
                case '\u0007': {
                    source = android.support.v4.media.session.a_2.w(header, parcel);
                    break;
                }
                case '\u0006': {
                    stringValue = android.support.v4.media.session.a_2.w(header, parcel);
                    break;
                }
                case '\u0005': {
                    final int size = android.support.v4.media.session.a_2.j0(header, parcel);
                    if (size == 0) {
                        floatObject = null;
                        break;
                    }
                    android.support.v4.media.session.a_2.A0(parcel, size, 4);
                    floatObject = parcel.readFloat();
                    break;
                }
                case '\u0004': {
                    longObject = android.support.v4.media.session.a_2.i0(header, parcel);
                    break;
                }
                case '\u0003': {
                    longValue = android.support.v4.media.session.a_2.h0(header, parcel);
                    break;
                }
                case '\u0002': {
                    key = android.support.v4.media.session.a_2.w(header, parcel);
                    break;
                }
                case '\u0001': {
                    intValue = android.support.v4.media.session.a_2.f0(header, parcel);
                    break;
                }
            }
        }
        android.support.v4.media.session.a_2.C(end, parcel);
        return new ValueHolder(intValue, key, longValue, longObject, floatObject, stringValue, source, doubleObject);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new ValueHolder[size];
    }
}
