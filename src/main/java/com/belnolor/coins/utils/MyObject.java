/*
 * Packs six strings into one Parcelable so they can travel in a Bundle and be rebuilt intact.
 * writeToParcel writes the fields in a fixed order. CREATOR calls the Parcel constructor, which
 * reads them back in that same order and passes them to the main constructor.
 */
package com.belnolor.coins.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** Six strings that a screen hands to the fragment it opens, under the argument key "key". */
public class MyObject implements Parcelable {

    private final String name;
    private final String whiskers;
    private final String paws;
    private final String tail;
    private final String caseId;
    private final String catalog;

    public MyObject(String name, String whiskers, String paws, String tail, String caseId, String catalog) {
        this.name = name;
        this.whiskers = whiskers;
        this.paws = paws;
        this.tail = tail;
        this.caseId = caseId;
        this.catalog = catalog;
    }

    /** Only the name is passed; the other slots are empty. */
    public MyObject(String name) {
        this(name, "", "", "", "", "");
    }

    protected MyObject(Parcel in) {
        // Java evaluates arguments left to right, so the six reads fill name, whiskers, paws,
        // tail, caseId and catalog in that order. This order must mirror writeToParcel.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getName() {
        return name;
    }

    public String getWhiskers() {
        return whiskers;
    }

    public String getPaws() {
        return paws;
    }

    public String getTail() {
        return tail;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getCatalog() {
        return catalog;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If you add or reorder a field here, make the same change in the Parcel constructor, or
        // each value lands in the wrong slot.
        dest.writeString(name);
        dest.writeString(whiskers);
        dest.writeString(paws);
        dest.writeString(tail);
        dest.writeString(caseId);
        dest.writeString(catalog);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild a MyObject from a Bundle. newArray only allocates the
     * array, so every element starts as null.
     */
    public static final Creator<MyObject> CREATOR = new Creator<MyObject>() {
        @Override
        public MyObject createFromParcel(Parcel in) {
            return new MyObject(in);
        }

        @Override
        public MyObject[] newArray(int size) {
            return new MyObject[size];
        }
    };
}
