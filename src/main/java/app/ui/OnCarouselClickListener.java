package app.ui;

/**
 * Declares no members. CarouselFragment implements it and requires its parent fragment (or, without
 * one, its activity) to implement it too; the homes that host the carousel do.
 */
public interface OnCarouselClickListener {
}
