package com.dalritro.pipi.wallpaper.gravity.core3;

import com.dalritro.pipi.wallpaper.home.bean.GravityBean;

import java.util.ArrayList;
import java.util.List;

/** The gravity wallpapers a preview pages through, and the one it opens on. */
public class GravityBeanList {
    private List<GravityBean> listData = new ArrayList<>();
    private int position;

    public List<GravityBean> getListData() {
        return listData;
    }

    public void setListData(List<GravityBean> listData) {
        this.listData = listData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
