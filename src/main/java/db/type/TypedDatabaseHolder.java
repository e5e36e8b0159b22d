/*
 * Wraps a MeasureItem as an OptionClickListener and always reports the same fixed constant from
 * getType.
 */
package db.type;

import measure.MeasureItem;

public final class TypedDatabaseHolder implements OptionClickListener {

    public final MeasureItem database;

    public TypedDatabaseHolder(MeasureItem database) {
        this.database = database;
    }

	@Override
	public final int getType() {
		return 1718776947;
	}
}
