/*
 * Binds the view_desktop_audio_play layout by inflating it directly into a caller-supplied parent,
 * so the binding's root is that parent rather than a new view. inflate requires the parent and
 * then calls bind on it. bind finds three status images and a download-progress text inside the
 * parent and builds the binding. There is no overload without a parent, and any missing child
 * makes bind throw a NullPointerException naming its id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ViewDesktopAudioPlayBinding implements ViewBinding {
  /**
   * This is the view passed to bind. When the binding comes from inflate, it is the parent
   * container, so getRoot returns that container and not a layout root of its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivStatusDownload;

  @NonNull
  public final ImageView ivStatusPlay;

  @NonNull
  public final ImageView ivStatusPlayStop;

  @NonNull
  public final TextView tvStatusDownloadProgress;

  private ViewDesktopAudioPlayBinding(@NonNull View rootView, @NonNull ImageView ivStatusDownload,
      @NonNull ImageView ivStatusPlay, @NonNull ImageView ivStatusPlayStop,
      @NonNull TextView tvStatusDownloadProgress) {
    this.rootView = rootView;
    this.ivStatusDownload = ivStatusDownload;
    this.ivStatusPlay = ivStatusPlay;
    this.ivStatusPlayStop = ivStatusPlayStop;
    this.tvStatusDownloadProgress = tvStatusDownloadProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDesktopAudioPlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's views are added straight into parent, so a null parent is rejected up front
    // with a NullPointerException carrying a decoded message.
    if (parent == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }
    // With a non-null root and no attach flag, this inflate attaches the inflated views to parent.
    // bind is then run on parent, which now contains them.
    inflater.inflate(R.layout.view_desktop_audio_play, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDesktopAudioPlayBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // id is set before each lookup, so a break leaves it holding the id of the first view that was
    // not found.
    missingId: {
      id = R.id.ivStatusDownload;
      ImageView ivStatusDownload = rootView.findViewById(id);
      if (ivStatusDownload == null) {
        break missingId;
      }

      id = R.id.ivStatusPlay;
      ImageView ivStatusPlay = rootView.findViewById(id);
      if (ivStatusPlay == null) {
        break missingId;
      }

      id = R.id.ivStatusPlayStop;
      ImageView ivStatusPlayStop = rootView.findViewById(id);
      if (ivStatusPlayStop == null) {
        break missingId;
      }

      id = R.id.tvStatusDownloadProgress;
      TextView tvStatusDownloadProgress = rootView.findViewById(id);
      if (tvStatusDownloadProgress == null) {
        break missingId;
      }

      return new ViewDesktopAudioPlayBinding(rootView, ivStatusDownload, ivStatusPlay,
          ivStatusPlayStop, tvStatusDownloadProgress);
    }
    // The missing view's resource name is appended to a decoded prefix to build the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
