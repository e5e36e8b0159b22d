/*
 * Single-argument consumer that applies each value to a stored target, with the action picked by
 * kind. The target is cast on every call, so one instance always has to pair a target type with
 * its matching kind. The actions include adding to a CharSet, EnumSet or method list, printing a
 * line, feeding an initializer to an executor, appending to one of three builder classes, and
 * visiting an edit command.
 */
package org.apache.commons.lang3;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.lang3.arch.Processor;
import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.concurrent.MultiBackgroundInitializer;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.text.diff.CommandVisitor;
import org.apache.commons.text.diff.EditCommand;
import org.apache.commons.text.diff.EditScript;

public final class DispatchingConsumer implements Consumer<Object> {
    public final int kind;
    public final Object target;
    public DispatchingConsumer(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(final Object t) {
        switch (kind) {
            case 0: ArchUtils.a((Processor) target, (String) t); break;
            case 1: ((CharSet) target).add((String) t); break;
            case 2: EnumUtils.a((EnumSet) target, (Enum<?>) t); break;
            case 3: Functions.i((Functions.FailableConsumer<Object, Throwable>) target, t); break;
            case 4: MultiBackgroundInitializer.a((ExecutorService) target, (BackgroundInitializer<?>) t); break;
            // Cases 5 and 6 print the value plus a line separator. They differ only in whether the
            // target is a PrintStream or a PrintWriter.
            case 5: ((PrintStream) target).println((String) t); break;
            case 6: ((PrintWriter) target).println((String) t); break;
            // The function's result is discarded; only its side effects matter here.
            case 7: ((Function<Object, Object>) target).apply(t); break;
            case 8: Failable.c((FailableConsumer<Object, Throwable>) target, t); break;
            case 9: ((List<Method>) target).add((Method) t); break;
            // Cases 10 to 12 append the same value to three distinct builder classes from two
            // packages, so the target's class must match its kind exactly.
            case 10: ((org.apache.commons.lang3.text.StrBuilder) target).append(t); break;
            case 11: ((org.apache.commons.text.StrBuilder) target).append(t); break;
            case 12: ((org.apache.commons.text.TextStringBuilder) target).append(t); break;
            // Any kind above 12, or a negative kind, treats the target as a CommandVisitor and t
            // as an EditCommand.
            default: EditScript.a((CommandVisitor<Object>) target, (EditCommand<Object>) t); break;
        }
    }
}
