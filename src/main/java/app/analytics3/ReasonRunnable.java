/*
 * Runnable that passes its stored reason to ActivityDelayedTask.process. It skips the call while
 * CrashSafety has that class disabled and hands any Throwable to CrashSafety.
 */
package app.analytics3;

import crash.CrashSafety;

public final class ReasonRunnable implements Runnable {
    public final int reason;

    public ReasonRunnable(int reason) {
        this.reason = reason;
    }

    @Override
    public final void run() {
        int arg = reason;
        if (!CrashSafety.isDisabled(ActivityDelayedTask.class)) {
            try {
                ActivityDelayedTask.process(arg);
            } catch (Throwable e) {
                CrashSafety.handleThrowable(e, ActivityDelayedTask.class);
            }
        }
    }
}
