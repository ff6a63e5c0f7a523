package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * ImageCache - 图像缓存接口
 * 定义图片缓存的操作
 */
public interface ImageCache {
    /**
     * 获取指定键的文件
     * 
     * @param key 缓存键
     * @return 缓存文件
     */
    File get(String key);

    /**
     * 保存Bitmap到缓存
     * 
     * @param key    缓存键
     * @param bitmap 要保存的Bitmap
     * @return 是否保存成功
     * @throws IOException 如果保存过程中发生IO错误
     */
    boolean save(String key, Bitmap bitmap) throws IOException;

    /**
     * 从输入流保存到缓存
     * 
     * @param key      缓存键
     * @param stream   输入流
     * @param listener 进度监听器
     * @return 是否保存成功
     * @throws IOException 如果保存过程中发生IO错误
     */
    boolean saveFromStream(String key, InputStream stream, StreamUtils.ProgressListener listener) throws IOException;

    /**
     * 删除指定键的缓存
     * 
     * @param key 缓存键
     * @return 是否删除成功
     */
    boolean remove(String key);

    /**
     * 清空所有缓存
     */
    void clear();

    /**
     * 获取缓存目录
     * 
     * @return 缓存目录
     */
    File getDirectory();

    /**
     * 关闭缓存
     */
    void close();
}
