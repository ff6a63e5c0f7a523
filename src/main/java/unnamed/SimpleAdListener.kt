package unnamed

/** An ad callback that only cares about click, close, failure and show (AdListener2 hands these on). */
abstract class SimpleAdListener : AdListener2()
