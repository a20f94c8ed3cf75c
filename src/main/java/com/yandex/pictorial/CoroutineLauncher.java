/*
 * Starts a coroutine built from a two-argument function, a receiver and a completion continuation.
 * It creates the coroutine unintercepted, passes it through interception, and then resumes it once
 * with a successful unit value.
 */
package com.yandex.pictorial;

public abstract class CoroutineLauncher {
    public static final void launchCoroutine(BinaryFunction function, Object receiver, Continuation completion) {
        Intrinsics.checkNotNullParameter(function, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");

        Continuation intercepted = 
          CoroutineIntrinsics.intercepted(
            CoroutineIntrinsics.createCoroutineUnintercepted(function, receiver, completion)
          );
        Result.Companion companion = Result.Companion;
        UnitValue unitValue = UnitValue.INSTANCE;
        intercepted.resumeWith(Result.success(unitValue));
    }
}
