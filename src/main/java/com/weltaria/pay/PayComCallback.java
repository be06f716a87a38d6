package com.weltaria.pay;

/**
 * One answer of the pay manager to its caller.
 */
public interface PayComCallback<T> {

    void result(T t);
}
