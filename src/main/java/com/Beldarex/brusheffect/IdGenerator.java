/*
 * Hands out distinct ints, 1 then 2 then 3, from one atomic counter shared by all threads.
 */
package com.Beldarex.brusheffect;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    private static final AtomicInteger counter = new AtomicInteger();

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
