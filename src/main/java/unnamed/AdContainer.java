/*
 * Holds a ViewGroup, identifying strings and flags for showing an ad, plus an optional
 * StyleProvider that builds the pipeline result for a given ad type. Several setters are aliases
 * that all assign viewGroup through attach, and several getters return the same field under other
 * names.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 展示广告的容器
 */
public class AdContainer {
    /**
     * This field is public and is also set through attach and its aliases, so direct writes and
     * attach calls share it.
     */
    public ViewGroup viewGroup;
    private String containerId;
    private String key;
    private String status;
    private String token;
    private boolean active;
    private boolean dispatched;
    private StyleProvider styleProvider;

    /** 按广告样式给加载到的广告排出展示 */
    public interface StyleProvider {
        AdPipelineResult create(int adType, Context context, ViewGroup parentContainer, AdData adData);
    }

    public void setStyleProvider(StyleProvider styleProvider) {
        this.styleProvider = styleProvider;
    }

    public void attach(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void attachTo(ViewGroup viewGroup) {
        attach(viewGroup);
    }

    public void bind(ViewGroup viewGroup) {
        attach(viewGroup);
    }

    public void bindTo(ViewGroup viewGroup) {
        attach(viewGroup);
    }

    public void setAdLayout(ViewGroup viewGroup) {
        attach(viewGroup);
    }

    public void setRoot(ViewGroup viewGroup) {
        attach(viewGroup);
    }

    public void setContainer(ViewGroup viewGroup) {
        attach(viewGroup);
    }

    public ViewGroup getContainer() {
        return viewGroup;
    }

    public ViewGroup getView() {
        return viewGroup;
    }

    public ViewGroup getContainerView() {
        return viewGroup;
    }

    /**
     * A shallow copy: the ViewGroup and StyleProvider are shared with the original. dispatched is
     * not copied, so the copy reads false.
     */
    public AdContainer copy() {
        AdContainer copy = new AdContainer();
        copy.viewGroup = viewGroup;
        copy.containerId = containerId;
        copy.key = key;
        copy.status = status;
        copy.token = token;
        copy.active = active;
        copy.styleProvider = styleProvider;
        return copy;
    }

    public String getContainerId() {
        return containerId;
    }

    public String getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Reads the dispatched flag, the same as isDispatched.
     */
    public boolean isAvailable() {
        return dispatched;
    }

    public boolean isDispatched() {
        return dispatched;
    }

    /**
     * getMeta returns status and getParentTag returns key, acting as aliases of getStatus and
     * getKey.
     */
    public String getMeta() {
        return status;
    }

    public String getParentTag() {
        return key;
    }
}
