/*
 * Routes events by tag through a process-wide singleton. Each register call makes its own
 * serialized PublishSubject and adds it to the tag's list. post hands an event to every subject on
 * that list at that moment. unregister removes a subject and drops the tag once its list is empty.
 * Because these are PublishSubjects, an event reaches only observers subscribed when it is posted;
 * nothing is replayed to later subscribers.
 */
package com.ralbetec.jalnoren.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus over RxJava 1: post(tag, event) reaches every observable registered under the tag.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * A tag maps to a copy-on-write list, so post can iterate while other threads register or
     * unregister without a ConcurrentModificationException.
     */
    private final Map<Object, List<Subject<Object, Object>>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        // SerializedSubject makes onNext calls from several threads reach subscribers one at a
        // time.
        Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
        // Registering twice under one tag adds two independent subjects, and both will receive
        // each post.
        subjects.computeIfAbsent(tag, key -> new CopyOnWriteArrayList<>()).add(subject);
        // The cast is unchecked: post accepts any Object, so only the tag decides what a
        // subscriber receives.
        return (Observable<T>) (Observable<?>) subject;
    }

    /** Like register, but the observable leaves the bus when its subscriber unsubscribes. */
    public <T> Observable<T> autoUnRegister(Object tag, Class<T> clazz) {
        Observable<T> observable = register(tag, clazz);
        // register returns the subject itself, so the observable passed to unregister matches the
        // list entry by equality and is removed.
        return observable.doOnUnsubscribe(() -> unregister(tag, observable));
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
            if (list.isEmpty()) {
                // Removing an emptied tag keeps the map from collecting empty lists; a later post
                // to that tag does nothing.
                subjects.remove(tag);
            }
        }
    }

    public void post(Object tag, Object event) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            // A tag with no registrations drops the event silently.
            for (Subject<Object, Object> subject : list) {
                subject.onNext(event);
            }
        }
    }
}
