/*
 * Pairs an exclusion check on function descriptors with one description string that is returned
 * only for descriptors that are not excluded.
 */
package unnamed

/**
 * 方法描述过滤器，用于描述方法描述是否被过滤，以及获取其描述
 */
interface DescriptionFilter {

    /**
     * 判断是否被过滤
     */
    fun isExcluded(functionDescriptor: FunctionDescriptor): Boolean

    /**
     * 获取描述
     */
    val description: String

    /**
     * 获取该 [functionDescriptor] 是否被过滤，没有被过滤则返回[description]，否则返回 null
     */
    fun getDescriptionOrNull(functionDescriptor: FunctionDescriptor): String? {
        // isExcluded runs first, so description is read only when the descriptor is not excluded.
        return if (!isExcluded(functionDescriptor)) description else null
    }

}
