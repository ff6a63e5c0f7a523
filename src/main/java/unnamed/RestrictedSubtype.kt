package unnamed

// 仅声明类型，不可实例化
class RestrictedSubtype private constructor() : BaseType()
