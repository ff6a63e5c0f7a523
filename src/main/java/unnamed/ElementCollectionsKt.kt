package unnamed

/**
 * 获取元素模型集合
 */
val EnumEntryElement.elementModels: Collection<ElementModel>
    get() = listOf(
        modelSet().defaultModel(),
        modelSet().extendedModel(),
        modelSet().compactModel(),
        modelSet().minimalModel()
    )
