/*
 * Map entry of the catalogue, tagged with type 1 in both constructors; the Parcel constructor sets
 * the tag after super(in), so 1 stands once the base class has read the parcel.
 */
package com.example.zhouyuxuan.addonsforminecraft2.data;

import android.os.Parcel;

public class MapModel extends BaseModel {

    public MapModel() {
        this.type = 1;
    }

    protected MapModel(Parcel in) {
        super(in);
        this.type = 1;
    }

    public static final Creator<MapModel> CREATOR = new Creator<MapModel>() {
        @Override
        public MapModel createFromParcel(Parcel in) {
            return new MapModel(in);
        }

        @Override
        public MapModel[] newArray(int size) {
            return new MapModel[size];
        }
    };
}
