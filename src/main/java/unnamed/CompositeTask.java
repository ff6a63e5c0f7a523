/*
 * Combines several TimedTask children into one task. Scheduling queries take the minimum over the
 * children, and time advances go to each child. Long.MIN_VALUE means nothing is scheduled, both
 * from a child and in the result. runReady keeps running the children that are due until a round
 * runs nothing.
 */
package unnamed;

public class CompositeTask implements TimedTask {
    /**
     * Held as given, not copied; its order is the run order within each round.
     */
    public final TimedTask[] children;

    public CompositeTask(TimedTask[] childs) {
        children = childs;
    }

    @Override
    public boolean isAnyChildActive() {
        for (TimedTask child : children) {
            if (child.isAnyChildActive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long getMinDelay() {
        long minDelay = Long.MAX_VALUE;
        for (TimedTask child : children) {
            long childDelay = child.getMinDelay();
            if (childDelay != Long.MIN_VALUE) {
                minDelay = Math.min(minDelay, childDelay);
            }
        }
        // With no children, or all children at MIN_VALUE, the result is MIN_VALUE; e.g. children
        // at 5, MIN_VALUE and 3 give 3.
        return minDelay == Long.MAX_VALUE ? Long.MIN_VALUE : minDelay;
    }

    @Override
    public final long getEarliestTime() {
        long earliest = Long.MAX_VALUE;
        for (TimedTask child : children) {
            long childEarliest = child.getEarliestTime();
            if (childEarliest != Long.MIN_VALUE) {
                earliest = Math.min(earliest, childEarliest);
            }
        }
        return earliest == Long.MAX_VALUE ? Long.MIN_VALUE : earliest;
    }

    @Override
    public final void advanceAll(long deltaTime) {
        for (TimedTask child : children) {
            child.advanceAll(deltaTime);
        }
    }

    @Override
    public boolean runReady(long timeBudgetMs) {
        boolean anyExecuted = false;
        boolean executedThisRound;

        do {
            long earliest = getEarliestTime();
            if (earliest == Long.MIN_VALUE) {
                break;
            }

            executedThisRound = false;

            for (TimedTask child : children) {
                long childTime = child.getEarliestTime();
                // A child runs if it holds the overall earliest time, even past the budget, or if
                // its time is within timeBudgetMs; e.g. budget 10 with children at 12 and 15 runs
                // only the 12 child.
                if (childTime == earliest || (childTime != Long.MIN_VALUE && childTime <= timeBudgetMs)) {
                    executedThisRound |= child.runReady(timeBudgetMs);
                }
            }

            // Stops after a round in which no child returns true, or when nothing remains
            // scheduled.
            anyExecuted |= executedThisRound;
        } while (executedThisRound);

        return anyExecuted;
    }
}
