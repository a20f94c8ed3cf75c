/*
 * Builds a thread that runs a Block. It applies the daemon flag, priority, name and context class
 * loader only when they are given, and starts the thread if asked. newThreadWithDefaults turns a
 * bitmask of omitted arguments into defaults, then delegates to newThread.
 */
package com.yandex.pictorial;

public abstract class ThreadUtils {
    public static final Thread newThread(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority, Block block) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                block.invoke();
            }
        };
        if (isDaemon) {
            thread.setDaemon(true);
        }
        // A priority of zero or less, such as the -1 default, leaves the priority the thread
        // inherited from its creator.
        if (priority > 0) {
            thread.setPriority(priority);
        }
        if (name != null) {
            thread.setName(name);
        }
        if (contextClassLoader != null) {
            thread.setContextClassLoader(contextClassLoader);
        }
        if (start) {
            thread.start();
        }
        return thread;
    }

    // Every bit set in the mask replaces the matching argument with its default value
    public static Thread newThreadWithDefaults(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority, Block block, int mask , Object marker) {
        // Example: mask 24 sets bits 8 and 16, so a null name and priority -1 are passed. The
        // thread then keeps its generated name and inherited priority.
        return newThread((mask  & 1) != 0 ? true : start, (mask  & 2) != 0 ? false : isDaemon, (mask  & 4) != 0 ? null : contextClassLoader, (mask  & 8) != 0 ? null : name, (mask  & 16) != 0 ? -1 : priority, block);
    }
}
