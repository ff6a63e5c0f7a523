/*
 * Maps a fully qualified package name to its parts; EmptyPackageNames always returns none.
 */
package unnamed

interface PackageNameProvider {
    fun getPackageParts(packageFqName: String): List<String>

    object EmptyPackageNames : PackageNameProvider {
        override fun getPackageParts(packageFqName: String): List<String> {
            return emptyList()
        }
    }
}
