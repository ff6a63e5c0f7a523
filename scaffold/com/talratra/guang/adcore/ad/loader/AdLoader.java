package com.talratra.guang.adcore.ad.loader;

import unnamed.AdRequest;

// scaffold: AdLoader belongs to the ads area; declarations only, until its real file is in the build
public abstract class AdLoader {
    public AdRequest getAdSource() {
        return null;
    }
}
