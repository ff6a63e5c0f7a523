/*
 * Implements MemberScope by forwarding every query to the inner scopes, one after another in list
 * order. Name queries concatenate each scope's list into a fresh list and keep duplicates. The
 * other queries hand the caller's result collection to each inner scope, so each scope adds to
 * that collection.
 */
package unnamed

/**
 * 依次委托给内部的各个 scope，并合并它们的结果
 */
class CompositeMemberScope(inner: List<MemberScope>) : MemberScope {

    /**
     * This order fixes the order of merged names and of additions to result. An empty list yields
     * empty name lists and leaves result untouched.
     */
    private val scopes = inner

    override fun getClassifierNames(thisDescriptor: AdStrategy): List<Name> {
        val list = mutableListOf<Name>()
        scopes.forEach { n ->
            list.addAll(n.getClassifierNames(thisDescriptor))
        }
        return list
    }

    override fun getFunctionNames(thisDescriptor: AdStrategy): List<Name> {
        val list = mutableListOf<Name>()
        scopes.forEach { n ->
            list.addAll(n.getFunctionNames(thisDescriptor))
        }
        return list
    }

    override fun getContributedFunctions(thisDescriptor: AdStrategy, name: Name, result: MutableCollection<DeclarationDescriptor>) {
        scopes.forEach { n ->
            n.getContributedFunctions(thisDescriptor, name, result)
        }
    }

    override fun collectDescriptors(thisDescriptor: AdStrategy, result: List<MemberDescriptor>) {
        scopes.forEach { n ->
            n.collectDescriptors(thisDescriptor, result)
        }
    }

    override fun getContributedVariables(thisDescriptor: AdStrategy, name: Name, result: MutableCollection<DeclarationDescriptor>) {
        scopes.forEach { n ->
            n.getContributedVariables(thisDescriptor, name, result)
        }
    }
}
