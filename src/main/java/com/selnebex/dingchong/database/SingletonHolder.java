/*
 * Class loading creates the one instance, and its constructor stores itself in instance.
 */
package com.selnebex.dingchong.database;

public final class SingletonHolder {
    public static SingletonHolder instance = null;

    static {
        new SingletonHolder();
    }
    private SingletonHolder() {
        instance = this;
    }

}
