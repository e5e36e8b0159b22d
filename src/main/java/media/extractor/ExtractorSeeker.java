/*
 * Finds a byte position in a media stream for a target time by narrowing a Segment step by step.
 * selectSegment must run first to create the Segment. searchSegment then peeks ahead in the input,
 * lets the Extractor classify what it sees, tightens the bounds and interpolates a new estimate.
 * This repeats until the range is no wider than searchThreshold or an exact hit arrives. Each exit
 * clears the segment, releases the extractor and returns through resolvePosition.
 */
package media.extractor;

import util.Checks;
import app.query.LectureRunnable;
import seek.DataSource;
import seek.Extractor;
import seek.ExtractorInput;
import seek.SeekResult;
import seek.Segment;
import seek.SegmentProvider;

public final class ExtractorSeeker {
    public Segment segment;
    public final Extractor extractor;
    /**
     * Compared against upperPosition minus lowerPosition to decide when the search stops.
     */
    public final int searchThreshold;
    public final SegmentProvider segmentProvider;

    public ExtractorSeeker(DataSource dataSource, Extractor extractor, long targetTime, long duration, long baseTime, long offset, long positionLimit, int mode) {
        this.extractor = extractor;
        this.searchThreshold = mode;
        this.segmentProvider = new SegmentProvider(dataSource, targetTime, duration, baseTime, offset, positionLimit);
    }

    /**
     * Reads four bytes big-endian starting at index; bytes 00 00 01 02 give 258. index + 3 must
     * lie inside the array.
     */
    public static int readInt(int index, byte[] data) {
        int result = (data[index] & 255) << 24;
        result |= (data[index + 1] & 255) << 16;
        return result | ((data[index + 2] & 255) << 8) | (data[index + 3] & 255);
    }

    /**
     * Returns 0 when the input already sits at targetPosition. Otherwise it stores the target in
     * holder and returns 1, so the caller can move the input there.
     */
    public static int resolvePosition(ExtractorInput input, long targetPosition, LectureRunnable holder) {
        if (targetPosition == input.position) {
            return 0;
        }
        holder.position = targetPosition;
        return 1;
    }

    public final int searchSegment(ExtractorInput input, LectureRunnable holder) {
        long fallbackPosition;
        while (true) {
            Segment currentSegment = this.segment;
            Checks.checkNotNull(currentSegment);
            long lowerPosition = currentSegment.lowerPosition;
            long upperPosition = currentSegment.upperPosition;
            fallbackPosition = currentSegment.estimatedPosition;

            if (upperPosition - lowerPosition <= this.searchThreshold) {
                this.segment = null;
                this.extractor.release();
                return resolvePosition(input, lowerPosition, holder);
            }

            long peekDistance = fallbackPosition - input.position;
            // A target behind the current position, or more than 262144 bytes ahead, is not
            // reached by skipping; the caller is asked to reposition to the estimate instead.
            if (peekDistance < 0 || peekDistance > 262144) {
                return resolvePosition(input, fallbackPosition, holder);
            }
            int skipAmount = (int) peekDistance;
            input.skip(skipAmount, false);
            // Resets the peek offset so the extractor's peeks start at the position just skipped
            // to.
            input.peekBufferPosition = 0;
            SeekResult result = this.extractor.seek(input, currentSegment.seekPosition);
            int type = result.type;
            long nextPosition = result.position;
            long nextTimeUs = result.timeUs;

            // -3 leaves the loop and falls back to the estimate read at the top of this pass. -2
            // and -1 move the lower or upper bound to the result and interpolate a new estimate. 0
            // is a direct hit.
            if (type == -3) {
                break;
            } else if (type == -2) {
                currentSegment.lowerTimeUs = nextPosition;
                currentSegment.lowerPosition = nextTimeUs;
                currentSegment.estimatedPosition = Segment.interpolate(currentSegment.seekPosition, nextPosition, currentSegment.upperTimeUs, nextTimeUs, currentSegment.upperPosition, currentSegment.durationUs);
            } else if (type == -1) {
                currentSegment.upperTimeUs = nextPosition;
                currentSegment.upperPosition = nextTimeUs;
                currentSegment.estimatedPosition = Segment.interpolate(currentSegment.seekPosition, currentSegment.lowerTimeUs, nextPosition, currentSegment.lowerPosition, nextTimeUs, currentSegment.durationUs);
            } else if (type == 0) {
                long peekToTarget = nextTimeUs - input.position;
                // Skips to the hit only when it is within reach; otherwise resolvePosition asks
                // for a reposition.
                if (peekToTarget >= 0 && peekToTarget <= 262144) {
                    input.skip((int) peekToTarget, false);
                }
                this.segment = null;
                this.extractor.release();
                return resolvePosition(input, nextTimeUs, holder);
            } else {
                throw new IllegalStateException("Invalid case");
            }
        }
        this.segment = null;
        this.extractor.release();
        return resolvePosition(input, fallbackPosition, holder);
    }

    /**
     * Keeps the current segment when it already targets this time, so repeated calls do not
     * restart a search in progress. Otherwise a new Segment takes the provider's range and a seek
     * position from the data source.
     */
    public final void selectSegment(long targetTimeUs) {
        Segment currentSegment = this.segment;
        if (currentSegment != null && currentSegment.targetTimeUs == targetTimeUs) {
            return;
        }

        SegmentProvider provider = this.segmentProvider;
        long seekPosition = provider.source.positionFor(targetTimeUs);
        long startTimeUs = provider.startPosition;
        long beginTimeUs = provider.startTimeUs;
        long endTimeUs = provider.endPosition;
        long totalDurationUs = provider.durationUs;
        this.segment = new Segment(targetTimeUs, seekPosition, endTimeUs, totalDurationUs, startTimeUs, beginTimeUs);
    }
}
