// Stand-in for Google Play services (the safe-parcel writer), which this machine does not have: see README.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Writes the layout that SafeParcelReader reads. */
public final class SafeParcelWriter {
    /** Writes a header for id with room for the size; returns where the content starts. */
    public static int begin(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Writes an object whose fields are numbered from 1 in array order; null fields are left out. */
    public static void writeObject(Parcel parcel, Object[] fields) {
        int start = begin(parcel, SafeParcelReader.OBJECT_HEADER);
        for (int i = 0; i < fields.length; i++) {
            write(parcel, i + 1, fields[i]);
        }
        end(parcel, start);
    }

    /** Writes one field; null values are left out. */
    public static void write(Parcel parcel, int id, Object value) {
        if (value == null) {
            return;
        }
        // Every field gets the long header with a separate size int, where the library packs small
        // sizes into the header itself.
        int start = begin(parcel, id);
        if (value instanceof String) {
            parcel.writeString((String) value);
        } else if (value instanceof Integer) {
            parcel.writeInt((Integer) value);
        } else if (value instanceof Boolean) {
            parcel.writeInt((Boolean) value ? 1 : 0);
        } else if (value instanceof Long) {
            parcel.writeLong((Long) value);
        } else if (value instanceof Parcelable) {
            ((Parcelable) value).writeToParcel(parcel, 0);
        } else {
            parcel.writeTypedList((List<Parcelable>) value);
        }
        end(parcel, start);
    }
}
