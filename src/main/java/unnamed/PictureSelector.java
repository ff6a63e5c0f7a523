/*
 * Entry point for a media picker. A static of() call wraps the host Activity or Fragment in soft
 * references, and the new...Builder methods pass this instance to a gallery, camera, audio, crop
 * or compress builder. obtainResult and putResult read and write the picked LocalMedia list under
 * one Intent extra key, so a list written by putResult is read back by obtainResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * @describe：图片选择器入口类
 */

public final class PictureSelector {
    /**
     * Activity对象的软引用
     */
    private final SoftReference<Activity> activityRef;
    /**
     * Fragment对象的软引用
     */
    private final SoftReference<Fragment> fragmentRef;

    private PictureSelector(Activity activity) {
        this(activity, null);
    }

    private PictureSelector(Fragment fragment) {
        // fragment.getActivity() is null when the fragment is not attached, and getActivity then
        // returns null.
        this(fragment.getActivity(), fragment);
    }

    /**
     * Soft references let the host be collected under memory pressure, so callers of getActivity
     * and getFragment must handle null.
     */
    private PictureSelector(Activity activity, Fragment fragment) {
        activityRef = new SoftReference<>(activity);
        fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * start to use picture selector
     */
    public static PictureSelector of(Context atyContext) {
        // The cast throws ClassCastException when the context is not an Activity, for example an
        // application context.
        return new PictureSelector((Activity) atyContext);
    }

    /**
     * start to use picture selector
     *
     * @param activity AndroidX FragmentActivity
     */
    public static PictureSelector of(FragmentActivity activity) {
        return new PictureSelector(activity);
    }

    /**
     * start to use picture selector
     *
     * @param fragment AndroidX Fragment
     */
    public static PictureSelector of(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /**
     * start to use picture selector
     *
     * @param activity AndroidX activity
     */
    public static PictureSelector of(AppCompatActivity activity) {
        return new PictureSelector(activity);
    }


    @Nullable
    public Activity getActivity() {
        return activityRef.get();
    }


    public GalleryBuilder newGalleryBuilder(int mode) {
        return new GalleryBuilder(this, mode);
    }

    public CameraBuilder newCameraBuilder(int mode) {
        return new CameraBuilder(this, mode);
    }

    /**
     * 录音选择配置
     */
    public AudioBuilder newAudioBuilder(int mode) {
        return new AudioBuilder(this, mode);
    }

    /**
     * 单独裁剪
     */
    public CropBuilder newCropBuilder(int mode) {
        return new CropBuilder(this, mode);
    }

    /**
     * 单独压缩
     */
    public CompressBuilder newCompressBuilder() {
        return new CompressBuilder(this);
    }

    @Nullable
    public Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    public static ArrayList<LocalMedia> obtainResult(Intent data) {
        // A null Intent and a missing extra both yield an empty mutable list, never null.
        if (data == null) {
            return new ArrayList<>();
        }
        ArrayList<LocalMedia> result = data.getParcelableArrayListExtra("extra_result_media");
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public static Intent putResult(ArrayList<LocalMedia> mediaList) {
        return new Intent().putParcelableArrayListExtra("extra_result_media", mediaList);
    }
}
