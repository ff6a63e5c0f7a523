/*
 * Holds mutable state for a view: related objects, text fields, counters, flags and a nested
 * versioned Snapshot. Lombok @Data generates accessors, equals, hashCode and toString, and copy()
 * builds a shallow duplicate.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Data
public class ViewState2 {

    private AdLoadController account;

    private int index;

    private String description = null;

    private String title = null;

    @Nullable
    private AdEventListener2 options = null;

    private Context context;

    private AdContainer renderer;

    private String label = null;

    private int count;

    private String url;

    private boolean visible;

    private String summary = null;

    private int priority;

    private boolean enabled;

    private int level;

    private Snapshot detail;

    private int fillAdTargetNum;

    @EqualsAndHashCode
    @ToString
    public static class Snapshot {
        /**
         * The private setter leaves incrementVersion as the only way to change version, and
         * volatile lets getVersion see the latest value without the lock.
         */
        @Setter(AccessLevel.PRIVATE)
        @Getter
        private volatile int version = 0;

        @Setter
        @Getter
        private int size;

        @Setter
        @Getter
        private AdPosition metadata;
        @Setter
        @Getter
        private long timestamp;


        /**
         * Synchronized because ++ reads and then writes, so two racing calls could both read 0 and
         * store 1. Each increment also changes hashCode.
         */
        public synchronized void incrementVersion() {
            this.version++;
        }
    }


    /**
     * Shallow copy: detail is shared, so incrementVersion through the copy also changes the
     * original's Snapshot.
     */
    public ViewState2 copy() {
        ViewState2 viewState1 = new ViewState2();
        viewState1.account = this.account;
        viewState1.index = this.index;
        viewState1.description = this.description;
        viewState1.title = this.title;
        viewState1.options = this.options;
        viewState1.context = this.context;
        viewState1.renderer = this.renderer;
        viewState1.label = this.label;
        viewState1.count = this.count;
        // priority is not carried over to the copy
        viewState1.visible = this.visible;
        viewState1.url = this.url;
        viewState1.enabled = this.enabled;
        viewState1.summary = this.summary;
        viewState1.level = this.level;
        viewState1.detail = this.detail;
        return viewState1;
    }

}
