package com.example.zhouyuxuan.addonsforminecraft2.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.zhouyuxuan.addonsforminecraft2.infras.NotProguard;
import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

/**
 * One entry of map.json or mod.json, filled by Jackson through its public fields (Parcelable's
 * getters are no part of it); each subclass has its own CREATOR so a parcelled model comes back
 * as its own class.
 */
@NotProguard
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
public class BaseModel implements Parcelable {
    public String name;
    public String desc;
    public List<String> pic;
    public List<String> file;
    public int type;

    public BaseModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, desc, pic, file, type. A new field
     * must go at the same place in both.
     */
    protected BaseModel(Parcel in) {
        name = in.readString();
        desc = in.readString();
        pic = in.createStringArrayList();
        file = in.createStringArrayList();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(desc);
        // A null list goes through the parcel and comes back as null.
        dest.writeStringList(pic);
        dest.writeStringList(file);
        dest.writeInt(type);
    }
}
