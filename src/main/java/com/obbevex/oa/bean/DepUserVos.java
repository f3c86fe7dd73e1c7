/*
 * Parcelable person record passed between screens. writeToParcel writes the five fields in a fixed
 * order and the Parcel constructor reads them back in the same order; CREATOR lets the platform
 * rebuild the object and arrays of it.
 */
package com.obbevex.oa.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * describe: 参与人、抄送人
 */
public class DepUserVos implements Parcelable {
    /**
     * Starts as "", but a value read back from a Parcel replaces it.
     */
    public String id = "";

    public String name = "";

    public String headImg = "";

    public String position = "";

    public boolean isSelect=false;

    public DepUserVos(){}

    /**
     * Reads must follow the exact order of writeToParcel; swapping two reads would silently put
     * one field's value into another.
     */
    protected DepUserVos(Parcel in) {
        id = in.readString();
        name = in.readString();
        headImg = in.readString();
        position = in.readString();
        // Parcel has no boolean write here, so the flag travels as a byte: 1 for true, 0 for
        // false, and any nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(headImg);
        dest.writeString(position);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DepUserVos> CREATOR = new Creator<DepUserVos>() {
        @Override
        public DepUserVos createFromParcel(Parcel in) {
            return new DepUserVos(in);
        }

        @Override
        public DepUserVos[] newArray(int size) {
            return new DepUserVos[size];
        }
    };
}
