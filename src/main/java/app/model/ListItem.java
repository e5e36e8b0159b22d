package app.model;

/** Which summary of the test analysis a tab list belongs to. */
public enum ListItem {
    CHAPTER,
    SCORE,
    SECTION,
    TOPIC
}
