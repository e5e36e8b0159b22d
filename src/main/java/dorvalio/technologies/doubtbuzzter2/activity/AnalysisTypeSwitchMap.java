/*
 * Fills an ordinal-indexed table once, when the class loads: SCORE, CHAPTER, TOPIC and SECTION get
 * 1 to 4, and every other slot keeps Java's default 0.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import analysis.AnalysisType;

/**
 * Maps {@code AnalysisType} ordinals to the case numbers used when switching over the enum.
 */
public abstract class AnalysisTypeSwitchMap {

	public static final int[] $SwitchMap$analysis$AnalysisType = new int[AnalysisType.values().length];

	static {
		// Each assignment has its own guard, so if a constant is absent from the loaded enum, the
		// NoSuchFieldError is swallowed and only that slot stays 0.
		try {
			$SwitchMap$analysis$AnalysisType[AnalysisType.SCORE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$analysis$AnalysisType[AnalysisType.CHAPTER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$analysis$AnalysisType[AnalysisType.TOPIC.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$analysis$AnalysisType[AnalysisType.SECTION.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
