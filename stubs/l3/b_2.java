// Stand-in for Google Play services (the safe-parcel reader and writer), which this machine does not have: see README.
package l3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the safe-parcel layout: an object header (id 20293) with its size, then one
 * field after another, each a header holding its id and size. A size of 0xFFFF in the header
 * means the size follows as its own int.
 */
public final class b_2 {
    public static final int OBJECT_HEADER = 20293;

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : parcel.readInt();
    }

    /** Reads the object header; returns where the object ends. */
    public static int o(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header, got " + Integer.toHexString(header));
        }
        return parcel.dataPosition() + size;
    }

    public static int k(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt();
    }

    public static long l(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readLong();
    }

    public static boolean i(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt() != 0;
    }

    public static String d(Parcel parcel, int header) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T extends Parcelable> T c(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> ArrayList<T> g(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        ArrayList<T> value = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(start + size);
        return value;
    }

    /** Skips a field this reader does not know. */
    public static void n(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void h(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }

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
        int start = begin(parcel, OBJECT_HEADER);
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
