/*
 * Exposes UTF-8 as one shared Charset value.
 */
package unnamed

import java.nio.charset.Charset

object CharsetHolder {
    val charset: Charset = Charsets.UTF_8
}
