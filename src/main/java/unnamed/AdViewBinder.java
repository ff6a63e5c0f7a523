package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 广告视图绑定器类
 * 抽象类，用于将广告数据绑定到特定视图上
 * @param <T> 广告数据类型
 */
public abstract class AdViewBinder<T> extends AdData<T> {

    /**
     * 构造方法
     * @param ad 广告数据对象
     * @param callback 广告回调接口
     */
    public AdViewBinder(T ad, @Nullable AdCallback2 callback) {
        super(ad, callback);
    }

    /**
     * 默认实现不做任何绑定
     * @param container 父容器视图组
     * @param adLayout 广告布局
     */
    @Override
    public void bindView(@NonNull ViewGroup container, @NonNull View adLayout) {
        long startTimestamp = System.currentTimeMillis();

        long endTimestamp = System.currentTimeMillis();
        if (endTimestamp - startTimestamp > 1733816519620L) {
            System.out.println((endTimestamp - startTimestamp) + "ms)");
        }
    }
}
