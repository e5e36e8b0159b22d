package org.apache.commons.lang3;

import java.util.function.Predicate;

/**
 * Predicate that passes its fixed char and each tested CharRange to CharSet.a. A non-CharRange
 * argument throws ClassCastException.
 */
public final class CharRangePredicate implements Predicate {
    public final char character;

    public CharRangePredicate(final char character) {
        this.character = character;
    }

    @Override
    public boolean test(Object range) {
        return CharSet.a(character, (CharRange) range);
    }

}
