package unnamed

// Returns the given suspending lambda unchanged, typed as a suspend function value
@SinceKotlin("1.2")
private inline fun <T> castBlock(
    noinline block: suspend () -> T
): suspend () -> T = block
