package unnamed;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

/** Acquires {@link DrmSession DrmSessions} for formats. */
public interface DrmSessionManager {

  /**
   * A {@link DrmSessionManager} that supports no DRM schemes.
   */
  DrmSessionManager DUMMY =
      new DrmSessionManager() {

        @Override
        public int getCryptoType(Format format) {
          return format.drmInitData != null ? 1 : 0;
        }

        @Override
        @Nullable
        public DrmSession acquireSession(
            @Nullable DrmSessionEvents.LaunchTarget playLaunchId, Format format) {
          if (format.drmInitData == null) {
            return null;
          }
          return new ErrorDrmSession(
              new DrmSession.DrmSessionException(
                  new UnsupportedDrmException(1),
                  6001));
        }

        @Override
        public void prepare() {
          DrmSessionUtil.prepareSession(this);
        }

        @Override
        public void release() {
          DrmSessionUtil.releaseSession(this);
        }

        @Override
        public PreacquiredSession preacquireSession(
            @Nullable DrmSessionEvents.LaunchTarget playLaunchId, Format format) {
          return DrmSessionUtil.acquirePreacquiredSession(this, playLaunchId, format);
        }

        @Override
        public void attachPlayer(Looper data, EventDispatcher dispatcher) {
          // Do nothing.
        }
      };

  @Deprecated
  DrmSessionManager DUMMY_DEPRECATED = DUMMY;

  /** Releases any resources. */
  void release();

  /** Returns the crypto type for the given {@link Format}. */
  int getCryptoType(Format format);

  /**
   * Preacquires resources for the given format, returning a handle to release them.
   *
   * @param format The format for which to acquire resources.
   */
  PreacquiredSession preacquireSession(@Nullable DrmSessionEvents.LaunchTarget playLaunchId, Format format);

  /** Prepares any required resources. */
  void prepare();

  /**
   * Acquires a session for the given format.
   *
   * @param format The format for which to obtain a session.
   * @return The drmSession, or null.
   */
  @Nullable
  DrmSession acquireSession(@Nullable DrmSessionEvents.LaunchTarget playLaunchId, Format format);

  /** Attaches a player to this DRM session manager. */
  void attachPlayer(Looper data, EventDispatcher dispatcher);

  /**
   * A handle returned by {@link #preacquireSession}.
   */
  interface PreacquiredSession {

    /** Releases held resources. */
    void release();

    PreacquiredSession EMPTY_HANDLE = ReleaseCallback::emptyCallback;
  }
}
