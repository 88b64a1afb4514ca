// Stand-in for the sign-in SDK's background executor (com.zalrelor.uac, proprietary, no Maven
// artifact).
package com.zalrelor.uac.android.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Executor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** A task whose failures are logged under its tag and never escape. */
    public abstract static class RunNoThrowable implements Runnable {
        private final String tag;

        public RunNoThrowable(String tag) {
            this.tag = tag;
        }

        public abstract void rundo();

        @Override
        public final void run() {
            try {
                rundo();
            } catch (Throwable t) {
                LOG.e("Executor", tag + " failed(Throwable)", t);
            }
        }
    }

    public static void execute(RunNoThrowable task) {
        POOL.execute(task);
    }
}
