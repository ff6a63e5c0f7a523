/*
 * A JobState that always reports inactive; in debug mode toString shows the parent's description
 * with "New".
 */
package unnamed

internal class InactiveJob(override val parent: JobParent) : JobState {
    override val isActive: kotlin.Boolean
        get() = false

    override fun toString(): kotlin.String =
        if (DebugMode.isEnabled()) parent.describe("New") else super.toString()
}
