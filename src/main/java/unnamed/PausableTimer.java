/*
 * A stopwatch on Clock2.elapsedRealtime that can be paused, restarted and scaled by a SpeedRate.
 * Time already counted is kept in accumulated; while the timer runs, the span since startTime is
 * added on each read, converted at the current rate.
 */
package unnamed;

public final class PausableTimer implements ElapsedTimer
{
      private final Clock2 clock;
      private boolean running;
      private long startTime;
      private long accumulated;
      private SpeedRate rate;
    public PausableTimer(final Clock2 realTime) {
        this.clock = realTime;
        this.rate = SpeedRate.DEFAULT;
    }
    
    /**
     * While running, startTime is rebased to now so the new value is not added to an old running
     * span.
     */
    public void setElapsed(final long ms) {
        this.accumulated = ms;
        if (this.running) {
            this.startTime = this.clock.elapsedRealtime();
        }
    }
    
    public void pause() {
        if (this.running) {
            this.setElapsed(this.getElapsed());
            this.running = false;
        }
    }
    
    @Override
    public void setRate(final SpeedRate rate) {
        if (this.running) {
            this.setElapsed(this.getElapsed());
        }
        this.rate = rate;
    }
    
    public void start() {
        if (!this.running) {
            this.startTime = this.clock.elapsedRealtime();
            this.running = true;
        }
    }
    
    @Override
    public long getElapsed() {
        long elapsed = this.accumulated;
        if (this.running) {
            final long raw = this.clock.elapsedRealtime() - this.startTime;
            elapsed += ((this.rate.speed == 1.0f) ? CueSearch.convertElapsed(raw) : this.rate.scaleElapsed(raw));
        }
        return elapsed;
    }
    
    @Override
    public SpeedRate getRate() {
        return this.rate;
    }
}
