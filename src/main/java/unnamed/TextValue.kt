package unnamed

/**
 * 可变的String容器
 */
data class TextValue( var value:String = "")
