package unnamed

/** An ad callback that only cares about click, close, failure and show (AdLauncherListener hands these on). */
abstract class SimpleAdListener : AdLauncherListener()
