/*
 * Collects route paths as compile-time strings, each built from its group's prefix, so every
 * nature route starts with /nature/ and every app route starts with /app/.
 */
package unnamed

object RoutePaths {

    object NaturePaths {
        /**
         * Changing it renames every nature path at once.
         */
        private const val naturePrefix = "/nature/"

        const val natureAvatarFragmentPath = "${naturePrefix}NatureAvatarFragment"

        const val natureMineFragmentPath = "${naturePrefix}NatureMineFragment"
        const val natureInteractFragmentPath = "${naturePrefix}NatureInteractFragment"
        const val natureHomeFragmentPath = "${naturePrefix}NatureHomeFragment"

        const val vipActivityPath = "${naturePrefix}VipActivity"
    }

    object AppPaths {
        private const val appPrefix = "/app/"

        const val natureTabHelperPath = "${appPrefix}NatureTabHelper"
        const val natureDetailAdapterHelperPath = "${appPrefix}NatureDetailAdapterHelper"
    }
}
