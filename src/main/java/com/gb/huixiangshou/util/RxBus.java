package com.gb.huixiangshou.util;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Screens hand each other objects under a tag: send posts one, toObservable hands every later
 * one posted under that tag and of that type to the subscriber, on the sender's thread.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void send(String tag, Object o) {
        bus.onNext(new Object[]{tag, o});
    }

    public <T> Observable<T> toObservable(final String tag, final Class<T> type) {
        return bus.filter(new Predicate<Object[]>() {
            @Override
            public boolean test(Object[] event) {
                return tag.equals(event[0]) && type.isInstance(event[1]);
            }
        }).map(new Function<Object[], T>() {
            @Override
            public T apply(Object[] event) {
                return type.cast(event[1]);
            }
        });
    }
}
