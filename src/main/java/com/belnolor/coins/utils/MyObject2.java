/*
 * Packs ten positional strings into one Parcelable so they can travel in a Bundle. The fields mean
 * nothing to the class itself. Only their position matters: writeToParcel emits text1 through
 * text10 in order, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same sequence.
 */
package com.belnolor.coins.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** Ten strings that a screen hands to the fragment it opens, under the argument key "key". */
public class MyObject2 implements Parcelable {

    private final String text1;
    private final String text2;
    private final String text3;
    private final String text4;
    private final String text5;
    private final String text6;
    private final String text7;
    private final String text8;
    private final String text9;
    private final String text10;

    /**
     * Each argument is stored as given, and null is allowed because writeString and readString
     * both carry null through a Parcel.
     */
    public MyObject2(String text1, String text2, String text3, String text4, String text5, String text6, String text7, String text8, String text9, String text10) {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
    }

    protected MyObject2(Parcel in) {
        // Arguments are evaluated left to right, so the first read becomes text1 and the tenth
        // becomes text10. If one read is dropped, every later value moves into the wrong slot.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getText4() {
        return text4;
    }

    public String getText5() {
        return text5;
    }

    public String getText6() {
        return text6;
    }

    public String getText7() {
        return text7;
    }

    public String getText8() {
        return text8;
    }

    public String getText9() {
        return text9;
    }

    public String getText10() {
        return text10;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor. For example, swapping
        // text3 and text4 here without swapping them there would hand each field the other's
        // value.
        dest.writeString(text1);
        dest.writeString(text2);
        dest.writeString(text3);
        dest.writeString(text4);
        dest.writeString(text5);
        dest.writeString(text6);
        dest.writeString(text7);
        dest.writeString(text8);
        dest.writeString(text9);
        dest.writeString(text10);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform calls createFromParcel when it restores the Bundle. newArray only allocates, so
     * every element starts as null.
     */
    public static final Creator<MyObject2> CREATOR = new Creator<MyObject2>() {
        @Override
        public MyObject2 createFromParcel(Parcel in) {
            return new MyObject2(in);
        }

        @Override
        public MyObject2[] newArray(int size) {
            return new MyObject2[size];
        }
    };
}
