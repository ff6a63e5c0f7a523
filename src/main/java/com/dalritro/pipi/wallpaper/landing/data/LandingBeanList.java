package com.dalritro.pipi.wallpaper.landing.data;

import com.dalritro.pipi.wallpaper.home.bean.LandingBean;

import java.util.ArrayList;
import java.util.List;

/** The landing wallpapers a preview pages through, and the one it opens on. */
public class LandingBeanList {
    private List<LandingBean> listData = new ArrayList<>();
    private int position;

    public List<LandingBean> getListData() {
        return listData;
    }

    public void setListData(List<LandingBean> listData) {
        this.listData = listData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
