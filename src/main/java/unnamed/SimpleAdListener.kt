package unnamed

/** An ad callback that only cares about click, close, failure and show (AdListener2 hands each on under those names). */
abstract class SimpleAdListener : AdListener2()
