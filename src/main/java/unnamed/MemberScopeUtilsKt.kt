/*
 * Collects the name sets of all scopes into one set, and returns null as soon as any scope gives
 * null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

fun Iterable<MemberScope>.intersectScopes(): Set<Name>? {
    var resultNames: MutableSet<Name>? = hashSetOf()
    for (scope in this) {
        val names = scope.转畅转畅玩玩玩想畅() ?: return null
        resultNames!!.addAll(names)
    }

    return resultNames
}
