/*
 * Calls Throwable.addSuppressed through reflection. SuppressedMethods looks up addSuppressed and
 * getSuppressed on Throwable when that nested class is first initialized. addSuppressedSafe then
 * invokes the stored method, and does nothing when it was not found. createSink and
 * createDefaultRandom hand out a new RandomSource.
 */
package com.yandex.pictorial;

import java.lang.reflect.Method;

public class SuppressionHelper {
    public static final class SuppressedMethods {
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();
        /**
         * Null when Throwable has no public addSuppressed taking a single Throwable.
         */
        public static final Method addSuppressedMethod;
        /**
         * Null when no public getSuppressed is found.
         */
        public static final Method getSuppressedMethod;
        static {
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNull(methods);
            int length = methods.length;
            Method getSuppressed = null;
            Method addSuppressed = null;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                Method candidate = methods[i];
                if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                    // Keeps only the overload whose single parameter type is Throwable; the first
                    // match ends the scan.
                    if (Intrinsics.areEqual(ArrayAccess.single(parameterTypes), Throwable.class)) {
                        addSuppressed = candidate;
                        break;
                    }
                }
                i++;
            }
            addSuppressedMethod = addSuppressed;
            int length2 = methods.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length2) {
                    break;
                }
                Method candidate = methods[i2];
                // Matched by name alone; the first public method with this name is kept.
                if (Intrinsics.areEqual(candidate.getName(), "getSuppressed")) {
                    getSuppressed = candidate;
                    break;
                }
                i2++;
            }
            getSuppressedMethod = getSuppressed;
        }
    }

    /**
     * Adds exception to the suppressed list of cause when the method was found.
     */
    public void addSuppressedSafe(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method method = SuppressedMethods.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable e) {
            // Any error, including an InvocationTargetException from the call, is rethrown as is,
            // without wrapping.
            throw rethrow(e);
        }
    }

    public RandomGenerator createSink() {
        // A new RandomSource on each call.
        return new RandomSource();
    }

    // RandomGenerator's name for createSink.
    public RandomGenerator createDefaultRandom() {
        return createSink();
    }

    /**
     * The unchecked cast to T is erased at runtime, so th is thrown unchanged even when it is a
     * checked exception. The RuntimeException return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
