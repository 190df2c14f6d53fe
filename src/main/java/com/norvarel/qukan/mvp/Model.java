package com.norvarel.qukan.mvp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A page's data, observed by its presenter: data changes and status changes are told to each
 * registered observer.
 */
public interface Model {

    void registerModelObserver(ModelObserver observer);

    void unregisterModelObserver(ModelObserver observer);

    interface ModelObserver {

        void onDataChanged(ModelChangeEvent changeEvent);

        void onStatusChanged(ModelStatusChangeEvent statusChangeEvent);
    }

    /**
     * Immutable, because every field is final and set in the constructor.
     */
    class ModelChangeEvent {
        public final long time;
        public final int type;
        public final String tag;

        public ModelChangeEvent(long time, int type, String tag) {
            this.time = time;
            this.type = type;
            this.tag = tag;
        }
    }

    /**
     * Both values are ModelStatus codes; for example, 12 becoming 2 means loading has turned into
     * content.
     */
    class ModelStatusChangeEvent {
        public final int oldStatus;
        public final int newStatus;

        public ModelStatusChangeEvent(int oldStatus, int newStatus) {
            this.oldStatus = oldStatus;
            this.newStatus = newStatus;
        }
    }

    /**
     * A model's status as BasePresenter.showView reads it: 0 invalid, 1 empty, 2 content, 12
     * loading, 13 server error, 14 network error; 11 and 15 to 17 leave the page as it is.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ModelStatus {
    }
}
