// Stand-in for Firebase's event subscriber (com.google.firebase.events.Subscriber), under the name the copies use.
package com.dalvevan.cleaner.fast.power;

import java.util.concurrent.Executor;

public interface EventBus {
    void subscribe(Class<?> type, Executor executor, Handler handler);

    interface Handler {
        void handle(Event event);
    }

    final class Event {
        public final Object data;

        public Event(Object data) {
            this.data = data;
        }
    }
}
