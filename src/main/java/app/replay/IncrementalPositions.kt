package app.replay

import com.google.gson.annotations.SerializedName

class IncrementalPositions(positions: ArrayList<PointerPosition>) {

    // Incremental source type of pointer position events
    @SerializedName("source")
    private val source = 6

    /**
     * Holds the caller's list itself, serialized as given.
     */
    @SerializedName("positions")
    private val positions: List<PointerPosition> = positions
}
