/*
 * Mod entry of the catalogue, tagged with type 2 in both constructors; CREATOR rebuilds it from a
 * Parcel, as when it is sent as the "model" intent extra.
 */
package com.example.zhouyuxuan.addonsforminecraft2.data;

import android.os.Parcel;

public class ModModel extends BaseModel {

    public ModModel() {
        this.type = 2;
    }

    protected ModModel(Parcel in) {
        super(in);
        this.type = 2;
    }

    public static final Creator<ModModel> CREATOR = new Creator<ModModel>() {
        @Override
        public ModModel createFromParcel(Parcel in) {
            return new ModModel(in);
        }

        @Override
        public ModModel[] newArray(int size) {
            return new ModModel[size];
        }
    };
}
