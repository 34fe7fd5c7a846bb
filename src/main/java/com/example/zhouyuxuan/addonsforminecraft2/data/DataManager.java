/*
 * Loads the map and mod catalogues once, from the JSON assets map.json and mod.json, into two
 * lists held by a single eagerly created instance. The constructor reads both files, so the first
 * touch of the class does the asset I/O, and x.app() must already give the application at that
 * point. Callers then read the lists through the getters.
 */
package com.example.zhouyuxuan.addonsforminecraft2.data;

import android.util.Log;

import com.example.zhouyuxuan.addonsforminecraft2.utils.JsonUtils;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xutils.x;

public class DataManager {

    /**
     * Built during class initialisation, so both loads have finished before getInstance first
     * returns.
     */
    private static DataManager instance = new DataManager();
    public static DataManager getInstance() {
        return instance;
    }

    private List<MapModel> mapModelList;
    private List<ModModel> modModelList;
    public List<MapModel> getMapModelList() {
        return mapModelList;
    }
    public List<ModModel> getModModelList() {
        return modModelList;
    }

    private DataManager() {
        loadMapConfig();
        loadModConfig();
    }

    private void loadMapConfig() {
        InputStream is = null;
        try {
            is = x.app().getResources().getAssets().open("map.json");
            // Jackson needs the element type spelled out as List<MapModel>, because a raw
            // List.class would yield generic maps instead of MapModel objects.
            JavaType jt = TypeFactory.defaultInstance().constructParametricType(List.class, MapModel.class);
            mapModelList = JsonUtils.readValue(is, jt);
        }
        catch (IOException e) {
            // On an IOException mapModelList keeps its null value, so getMapModelList returns
            // null.
            Log.e("map list init error", e.getMessage());
            e.printStackTrace();
        }
        finally {
            if (is != null)
            {
                try {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadModConfig() {
        InputStream is = null;
        try {
            is = x.app().getResources().getAssets().open("mod.json");
            JavaType jt = TypeFactory.defaultInstance().constructParametricType(List.class, ModModel.class);
            modModelList = JsonUtils.readValue(is, jt);
        }
        catch (IOException e) {
            Log.e("mod list init error", e.getMessage());
            e.printStackTrace();
        }
        finally {
            if (is != null)
            {
                try {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
