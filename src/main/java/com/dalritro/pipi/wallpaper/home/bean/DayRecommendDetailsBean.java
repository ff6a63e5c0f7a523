/*
 * Kept bean for one day-recommend entry in a multi-item list: getItemType returns the type field,
 * so setType decides the row layout. The string fields start empty and wallpaperList starts as an
 * empty list, and only type has a setter.
 */
package com.dalritro.pipi.wallpaper.home.bean;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

@Keep
public class DayRecommendDetailsBean implements MultiItemEntity {
    private int type;
    private String yyyyStr = "";
    private String mmStr = "";
    private String ddStr = "";
    private String tagDes = "";
    private ArrayList<WallPaperBean> wallpaperList = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getYyyyStr() {
        return yyyyStr;
    }

    public String getMmStr() {
        return mmStr;
    }

    public String getDdStr() {
        return ddStr;
    }

    public String getTagDes() {
        return tagDes;
    }

    public ArrayList<WallPaperBean> getWallpaperList() {
        return wallpaperList;
    }
}
