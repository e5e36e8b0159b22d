/*
 * Predicate that tests each input against a fixed String, with the helper and the input type
 * picked by kind. Kinds 0 and 1 test Locale values through LocaleUtils, kind 2 tests a String
 * through RuntimeEnvironment.a, kinds 3 to 5 test String-to-Object pairs through
 * DefaultExceptionContext, and the rest test Method objects through MethodUtils. The composition
 * methods never depend on kind.
 */
package org.apache.commons.lang3;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.function.Predicate;

import org.apache.commons.lang3.exception.DefaultExceptionContext;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.commons.lang3.tuple.Pair;

public final class DispatchingStringPredicate implements Predicate<Object> {
    public final String text;
    public final int kind;
    public DispatchingStringPredicate(final String text, final int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public Predicate<Object> and(Predicate<? super Object> other) {
        // Every branch returns the same default and(other), so the combined predicate
        // short-circuits as Predicate specifies, whatever the kind.
        switch (kind) {
            case 0:
                return Predicate.super.and(other);
            case 1:
                return Predicate.super.and(other);
            case 2:
                return Predicate.super.and(other);
            case 3:
                return Predicate.super.and(other);
            case 4:
                return Predicate.super.and(other);
            case 5:
                return Predicate.super.and(other);
            case 6:
                return Predicate.super.and(other);
            default:
                return Predicate.super.and(other);
        }
    }

    @Override
    public Predicate<Object> negate() {
        // Each branch returns the default negate(); the raw casts from kind 2 onward change only
        // the static type, not the behaviour.
        switch (kind) {
            case 0:
                return Predicate.super.negate();
            case 1:
                return Predicate.super.negate();
            case 2:
                return (Predicate) Predicate.super.negate();
            case 3:
                return (Predicate) Predicate.super.negate();
            case 4:
                return (Predicate) Predicate.super.negate();
            case 5:
                return (Predicate) Predicate.super.negate();
            case 6:
                return (Predicate) Predicate.super.negate();
            default:
                return (Predicate) Predicate.super.negate();
        }
    }

    @Override
    public Predicate<Object> or(Predicate<? super Object> other) {
        // As with and, each branch returns the same default or(other), which skips other once this
        // predicate is true.
        switch (kind) {
            case 0:
                return Predicate.super.or(other);
            case 1:
                return Predicate.super.or(other);
            case 2:
                return Predicate.super.or(other);
            case 3:
                return Predicate.super.or(other);
            case 4:
                return Predicate.super.or(other);
            case 5:
                return Predicate.super.or(other);
            case 6:
                return Predicate.super.or(other);
            default:
                return Predicate.super.or(other);
        }
    }

    @Override
    public boolean test(final Object t) {
        // The cast of t happens inside each branch, so only the branch actually taken constrains
        // the input type. For example, kind 6 with a Locale input throws ClassCastException, while
        // kind 0 with the same input does not.
        switch (kind) {
            case 0: return LocaleUtils.b(text, (Locale) t);
            case 1: return LocaleUtils.c(text, (Locale) t);
            case 2: return RuntimeEnvironment.a(text, (String) t);
            case 3: return DefaultExceptionContext.a(text, (Pair<String, Object>) t);
            case 4: return DefaultExceptionContext.b(text, (Pair<String, Object>) t);
            case 5: return DefaultExceptionContext.c(text, (Pair<String, Object>) t);
            case 6: return MethodUtils.e(text, (Method) t);
            // Any kind above 6, or a negative kind, uses MethodUtils.g.
            default: return MethodUtils.g(text, (Method) t);
        }
    }
}
