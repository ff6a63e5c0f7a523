package unnamed

fun String.parseColorOrDefault(): Int = TODO()
