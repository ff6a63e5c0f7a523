/*
 * Keeps a throwable and reports it to ErrorLog under the event's tag whenever an incoming event
 * carries a reportable record.
 */
package unnamed;

public class ExceptionReporter implements Observer.Callback {
    public final Throwable cause;

    public ExceptionReporter(Source source, Throwable th) {
        this.cause = th;
    }

    @Override
    public void onEvent(Event event) {
        if (event.getRecord() != null && event.getRecord().isReportable()) {
            ErrorLog.report(event.getTag(), this.cause);
        }
    }
}
