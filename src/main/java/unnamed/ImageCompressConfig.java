/*
 * Holds the settings for one image compression job. The output format, target width and height,
 * quality, file name, folder and callback are fixed at construction and have no setters. The input
 * and output URIs start as null and are filled in afterwards through their setters. The remaining
 * members are plain getters with no checks or defaults.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片压缩配置类，封装输出格式、目标宽高、质量、输出路径等参数。
 */
public class ImageCompressConfig {

    private Bitmap.CompressFormat format;    // 压缩格式
    private int width;                       // 目标宽度
    private int height;                      // 目标高度
    private int quality;                     // 压缩质量
    private String fileName;
    private String folder;
    private Uri inputUri;                    // 输入图片 URI
    private Uri outputUri;                   // 输出图片 URI
    private ImageCallback callback;          // 回调

    /**
     * Neither URI is a constructor argument, so both stay null until setInputUri and setOutputUri
     * run. No argument is checked, so a null format or any quality value is stored as given.
     */
    public ImageCompressConfig(int width, int height,Bitmap.CompressFormat format,
                               int quality, String fileName, String folder, ImageCallback callback) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
        this.fileName = fileName;
        this.folder = folder;
        this.callback = callback;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    public String getFolder() {
        return fileName;
    }



    public Uri getOutputUri() {
        return outputUri;
    }

    public int getWidth() {
        return width;
    }

    public void setInputUri(Uri inputUri) {
        this.inputUri = inputUri;
    }

    public Uri getInputUri() {
        return inputUri;
    }


    public int getHeight() {
        return height;
    }

    /**
     * The folder value passed to the constructor is read back only through this method.
     */
    public String getFolderName() {
        return folder;
    }


    public int getQuality() {
        return quality;
    }


    public ImageCallback getCallback() {
        return callback;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }
}
