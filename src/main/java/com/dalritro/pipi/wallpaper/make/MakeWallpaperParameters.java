/*
 * Serializable holder for a picked file's id, path, size, name and MIME type, so it can be passed
 * as a serializable extra. The strings start empty rather than null and size starts at zero until
 * the setters fill them. The setters store whatever they receive, including null.
 */
package com.dalritro.pipi.wallpaper.make;

import java.io.Serializable;

/** The picked photo or video a wallpaper is made from. */
public class MakeWallpaperParameters implements Serializable {
    private String id = "";
    private String path = "";
    private long size;
    private String name = "";
    private String mimeType = "";

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getMimeType() { return mimeType; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
}
