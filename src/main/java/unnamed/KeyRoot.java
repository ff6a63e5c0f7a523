/*
 * Groups string constants into nested interfaces for extra, audio, video, subtitle, metadata,
 * playback, renderer and DRM keys. Each value comes from a runtime call to StringDecoder.decode
 * rather than a literal. Because a method call is not a compile-time constant expression, callers
 * read the values instead of having them inlined. Each interface's fields are computed when that
 * interface is first initialized, and a nested interface is initialized separately from the one
 * that encloses it. Names such as rootKey repeat at every level, so callers must name the full
 * interface path to reach the intended constant.
 */
package unnamed;

/**
 * Interface fields are implicitly public, static and final, so the written modifiers change
 * nothing. If StringDecoder.decode throws while these fields are initialized, the first access
 * fails with ExceptionInInitializerError and later accesses fail with NoClassDefFoundError.
 */
public interface KeyRoot {
  public static final String rootKey =
      StringDecoder.decode("");

  /**
   * This top-level altKey is a different field from every altKey declared in the nested interfaces
   * below, so KeyRoot.altKey and, for example, KeyRoot.AudioKeys.AudioTrackKeys.altKey are not
   * interchangeable.
   */
  public static final String altKey =
      StringDecoder.decode("");

  public static final String thirdKey =
      StringDecoder.decode("");

  /**
   * Nested interfaces are implicitly static, so ExtraKeys can be read without touching KeyRoot's
   * own fields. Inside ExtraTrackKeys, an unqualified rootKey resolves to the innermost
   * declaration and hides the outer ones.
   */
  interface ExtraKeys {
    public static final String rootKey =
        StringDecoder.decode("");

    interface ExtraTrackKeys {
      public static final String rootKey =
          StringDecoder.decode("");

      public static final String altKey =
          StringDecoder.decode("");
    }
  }

  /**
   * AudioKeys has one rootKey at group level and three constants, rootKey, altKey and thirdKey, in
   * its track-level interface.
   */
  interface AudioKeys {
    public static final String rootKey =
        StringDecoder.decode("");

    interface AudioTrackKeys {
      public static final String rootKey =
          StringDecoder.decode("");

      public static final String altKey =
          StringDecoder.decode("");

      public static final String thirdKey =
          StringDecoder.decode("");
    }
  }

  /**
   * VideoKeys repeats the audio layout exactly, with the same field names, so only the enclosing
   * interface path tells the two sets apart.
   */
  interface VideoKeys {
    public static final String rootKey =
        StringDecoder.decode("");

    interface VideoTrackKeys {
      public static final String rootKey =
          StringDecoder.decode("");

      public static final String altKey =
          StringDecoder.decode("");

      public static final String thirdKey =
          StringDecoder.decode("");
    }
  }

  interface SubtitleKeys {
    public static final String rootKey =
        StringDecoder.decode("");

    /**
     * SubtitleTrackKeys holds eight constants. The names switch from word ordinals to numbered
     * forms after fourthKey, and key5 is the fifth field in the list.
     */
    interface SubtitleTrackKeys {
      public static final String rootKey =
          StringDecoder.decode("");

      public static final String altKey =
          StringDecoder.decode("");

      public static final String thirdKey =
          StringDecoder.decode("");

      public static final String fourthKey =
              StringDecoder.decode("");

      public static final String key5 =
              StringDecoder.decode("");

      public static final String key6 =
              StringDecoder.decode("");

      public static final String key7 =
              StringDecoder.decode("");

      public static final String key8 =
              StringDecoder.decode("");
    }
  }

  /**
   * MetadataKeys is the smallest group, with a single rootKey at each of its two levels.
   */
  interface MetadataKeys {
    public static final String rootKey =
        StringDecoder.decode("");


    interface MetadataTrackKeys {
      public static final String rootKey =
          StringDecoder.decode("");
    }
  }

  interface PlaybackKeys {
    public static final String rootKey =
            StringDecoder.decode("");

    /**
     * PlaybackTrackKeys holds fifty-four constants. They run rootKey, altKey, then thirdKey
     * through ninthKey, then key10 through key54.
     */
    interface PlaybackTrackKeys {
      public static final String rootKey =
              StringDecoder.decode("");

      public static final String altKey =
              StringDecoder.decode("");

      public static final String thirdKey =
              StringDecoder.decode("");

      public static final String fourthKey =
              StringDecoder.decode("");

      public static final String fifthKey =
              StringDecoder.decode("");

      public static final String sixthKey =
              StringDecoder.decode("");

      public static final String seventhKey =
              StringDecoder.decode("");

      public static final String eighthKey =
              StringDecoder.decode("");

      public static final String ninthKey =
              StringDecoder.decode("");

      /**
       * From here on, the number in each name equals the field's position in this interface. For
       * example, key10 follows the nine word-named fields, and key54 is the last of the
       * fifty-four.
       */
      public static final String key10 =
              StringDecoder.decode("");

      public static final String key11 =
              StringDecoder.decode("");

      public static final String key12 =
              StringDecoder.decode("");

      public static final String key13 =
              StringDecoder.decode("");

      public static final String key14 =
              StringDecoder.decode("");

      public static final String key15 =
              StringDecoder.decode("");

      public static final String key16 =
              StringDecoder.decode("");

      public static final String key17 =
              StringDecoder.decode("");

      public static final String key18 =
              StringDecoder.decode("");

      public static final String key19 =
              StringDecoder.decode("");

      public static final String key20 =
              StringDecoder.decode("");

      public static final String key21 =
              StringDecoder.decode("");

      public static final String key22 =
              StringDecoder.decode("");

      public static final String key23 =
              StringDecoder.decode("");

      public static final String key24 =
              StringDecoder.decode("");

      public static final String key25 =
              StringDecoder.decode("");

      public static final String key26 =
              StringDecoder.decode("");

      public static final String key27 =
              StringDecoder.decode("");

      public static final String key28 =
              StringDecoder.decode("");

      public static final String key29 =
              StringDecoder.decode("");

      public static final String key30 =
              StringDecoder.decode("");

      public static final String key31 =
              StringDecoder.decode("");

      public static final String key32 =
              StringDecoder.decode("");

      public static final String key33 =
              StringDecoder.decode("");

      public static final String key34 =
              StringDecoder.decode("");

      public static final String key35 =
              StringDecoder.decode("");

      public static final String key36 =
              StringDecoder.decode("");

      public static final String key37 =
              StringDecoder.decode("");

      public static final String key38 =
              StringDecoder.decode("");

      public static final String key39 =
              StringDecoder.decode("");

      public static final String key40 =
              StringDecoder.decode("");

      public static final String key41 =
              StringDecoder.decode("");

      public static final String key42 =
              StringDecoder.decode("");

      public static final String key43 =
              StringDecoder.decode("");

      public static final String key44 =
              StringDecoder.decode("");

      public static final String key45 =
              StringDecoder.decode("");

      public static final String key46 =
              StringDecoder.decode("");

      public static final String key47 =
              StringDecoder.decode("");

      public static final String key48 =
              StringDecoder.decode("");

      public static final String key49 =
              StringDecoder.decode("");

      public static final String key50 =
              StringDecoder.decode("");

      public static final String key51 =
              StringDecoder.decode("");

      public static final String key52 =
              StringDecoder.decode("");

      public static final String key53 =
              StringDecoder.decode("");

      public static final String key54 =
              StringDecoder.decode("");
    }
  }

  /**
   * RendererKeys follows the group-and-track shape, with four constants in RendererTrackKeys.
   */
  interface RendererKeys {
    public static final String rootKey =
            StringDecoder.decode("");

    interface RendererTrackKeys {
      public static final String rootKey =
              StringDecoder.decode("");

      public static final String altKey =
              StringDecoder.decode("");

      public static final String thirdKey =
              StringDecoder.decode("");

      public static final String fourthKey =
              StringDecoder.decode("");
    }
  }

  /**
   * DrmKeys has no track-level nested interface, and its three constants sit directly in the
   * group.
   */
  interface DrmKeys {
    public static final String rootKey =
            StringDecoder.decode("");

    public static final String altKey =
            StringDecoder.decode("");

    public static final String thirdKey =
            StringDecoder.decode("");
  }
}
