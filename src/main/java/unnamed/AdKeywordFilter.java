/*
 * Classifies an ad loader by matching substrings of its ad name and ad URL against two keyword
 * sets: a block set and a whitelist. The result is one of two fixed strings, or null when nothing
 * matches. filterLoaderUrl is the entry point. For each field it calls containsBlockKeyword and
 * then containsWhitelistKeyword, and either of these fills both shared static sets through
 * initKeywords the first time it finds its set null. The block test always runs before the
 * whitelist test on the same string, and the name is decided before the URL is looked at, so the
 * first hit in that order wins.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds no instance state; every member is static, so once the keyword sets are built they are
 * shared by all callers.
 */
public class AdKeywordFilter {

  /**
   * Substrings that mark a string as allowed. They are consulted only after the block set has
   * failed to match the same string, and the field stays null until initKeywords runs.
   */
  private static CopyOnWriteArraySet<String> whitelistKeywords;
  /**
   * Substrings that mark a string as blocked. A hit here wins over any whitelist hit in the same
   * string, and the field stays null until the first keyword check builds it.
   */
  private static CopyOnWriteArraySet<String> blockKeywords;

  /**
   * Returned when a block keyword matches. Both result strings are computed once at class
   * initialization and then reused, so each match hands back the same String instance.
   */
  private static final String blockResult = StringDecoder.decode("");
  /**
   * Returned when a whitelist keyword matches and no block keyword matched the same string.
   */
  private static final String passResult = StringDecoder.decode("");

  // Checks the loader's name first, then its url; returns the first match's result or null.
  public static String filterLoaderUrl(AdLoader loader) {
    // Without an ad info there is neither a name nor a URL to test, so the method returns null,
    // the same value it gives when no keyword matched.
    if (loader == null || loader.getAdInfo() == null) {
      return null;
    }

    String name = loader.getAdInfo().getAdName();
    // Logging happens before the emptiness test, so a null name is still logged; string
    // concatenation renders it as the text "null".
    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + name);
    // A null or empty name does not end the method; it skips straight to the URL check.
    if (!TextUtils.isEmpty(name)) {
      // Any Throwable raised while matching the name is swallowed, so a failure here falls through
      // to the URL check instead of reaching the caller.
      try {
        // Order matters here. For a name that contains both a block keyword and a whitelist
        // keyword, this branch fires first and the result is blockResult.
        if (containsBlockKeyword(name)) {
          return blockResult;
        } else if (containsWhitelistKeyword(name)) {
          return passResult;
        }
      } catch (Throwable e) {
      }
    }

    // Reached when the name was empty, matched neither set, or threw. For example, if the name
    // matches nothing and the URL contains a whitelist keyword but no block keyword, the result is
    // passResult.
    String adUrl = loader.getAdInfo().getAdUrl();
    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + adUrl);
    // Same emptiness rule as for the name, except that here a null or empty URL ends the search
    // with null.
    if (!TextUtils.isEmpty(adUrl)) {
      // As with the name, a Throwable here is swallowed and the method falls through to return
      // null.
      try {
        if (containsBlockKeyword(adUrl)) {
          return blockResult;
        } else if (containsWhitelistKeyword(adUrl)) {
          return passResult;
        }
      } catch (Throwable e) {
      }
    }

    // Null means no decision: neither field contained a keyword from either set, or the checks
    // that ran failed.
    return null;
  }

  /**
   * Returns true when input contains at least one block keyword as a substring. Matching is
   * case-sensitive through String.contains, and the loop stops at the first hit, so only whether
   * some keyword occurs affects the outcome.
   */
  private static boolean containsBlockKeyword(String input) {
    if (TextUtils.isEmpty(input)) {
      return false;
    }

    // The set is built lazily on first use, and initKeywords replaces both sets, not just this
    // one.
    if (blockKeywords == null) {
      initKeywords();
    }
    // After the build, the result stays false unless some keyword occurs somewhere in input.
    if (blockKeywords != null) {
      // CopyOnWriteArraySet iterates over a snapshot of its array, so an add made elsewhere during
      // this loop cannot throw ConcurrentModificationException here.
      for (String keyword : blockKeywords) {
        if (input.contains(keyword)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Runs the same substring test as containsBlockKeyword, but against the whitelist.
   * filterLoaderUrl only reaches it after the block test has returned false for the same input.
   */
  private static boolean containsWhitelistKeyword(String input) {
    if (TextUtils.isEmpty(input)) {
      return false;
    }

    // Either check can trigger the build, and whichever runs first fills both sets for the other.
    if (whitelistKeywords == null) {
      initKeywords();
    }
    if (whitelistKeywords != null) {
      for (String keyword : whitelistKeywords) {
        if (input.contains(keyword)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Creates fresh sets and assigns them to the static fields, discarding any earlier contents. The
   * keyword values are produced by StringDecoder.decode each time this runs.
   */
  private static void initKeywords() {
    // The whitelist is assigned before the block set, and both fields are non-null once this
    // method returns.
    whitelistKeywords = new CopyOnWriteArraySet<>();
    whitelistKeywords.add(StringDecoder.decode(""));
    whitelistKeywords.add(StringDecoder.decode(""));
    // Each add to a CopyOnWriteArraySet copies its backing array and ignores a value already
    // present, so two decoded keywords that come out equal leave a single entry.
    blockKeywords = new CopyOnWriteArraySet<>();
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    blockKeywords.add(StringDecoder.decode(""));
    // The block set is complete only after this last add. Position in the list does not matter,
    // since matching stops at any hit no matter where the keyword sits.
    blockKeywords.add(StringDecoder.decode(""));
  }
}
