package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = android.support.v4.media.session.a_2.x0(parcel);
        String name = null;
        String source = null;
        ValueHolder valueHolder = null;
        String label = null;
        ItemHolder lastItemHolder = null;
        ItemHolder itemHolder = null;
        ItemHolder firstItemHolder = null;
        long lastItemTimestamp = 0L;
        long timestamp = 0L;
        long firstItemTimestamp = 0L;
        boolean late = false;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                default:
                    android.support.v4.media.session.a_2.p0(header, parcel);
                    break;
                case '\f':
                    firstItemHolder = (ItemHolder) android.support.v4.media.session.a_2.v(parcel, header, ItemHolder.CREATOR);
                    break;
                case '\u000b':
                    firstItemTimestamp = android.support.v4.media.session.a_2.h0(header, parcel);
                    break;
                case '\n':
                    itemHolder = (ItemHolder) android.support.v4.media.session.a_2.v(parcel, header, ItemHolder.CREATOR);
                    break;
                case '\t':
                    timestamp = android.support.v4.media.session.a_2.h0(header, parcel);
                    break;
                case '\b':
                    lastItemHolder = (ItemHolder) android.support.v4.media.session.a_2.v(parcel, header, ItemHolder.CREATOR);
                    break;
                case '\u0007':
                    label = android.support.v4.media.session.a_2.w(header, parcel);
                    break;
                case '\u0006':
                    late = android.support.v4.media.session.a_2.b0(header, parcel);
                    break;
                case '\u0005':
                    lastItemTimestamp = android.support.v4.media.session.a_2.h0(header, parcel);
                    break;
                case '\u0004':
                    valueHolder = (ValueHolder) android.support.v4.media.session.a_2.v(parcel, header, ValueHolder.CREATOR);
                    break;
                case '\u0003':
                    source = android.support.v4.media.session.a_2.w(header, parcel);
                    break;
                case '\u0002':
                    name = android.support.v4.media.session.a_2.w(header, parcel);
                    break;
            }
        }

        android.support.v4.media.session.a_2.C(end, parcel);

        return new StateHolder(name, source, valueHolder, lastItemTimestamp, late, label, lastItemHolder, timestamp,
                itemHolder, firstItemTimestamp, firstItemHolder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StateHolder[size];
    }
}
