package unnamed

/** A presenter that a view is handed with setPresenter. */
interface BasePresenter
