/*
 * Holds one doubt's fields as a Lombok bean with generated accessors, equality and constructors;
 * its only hand-written method turns the stored or textual ask time into epoch milliseconds,
 * parsing text with a per-instance pattern formatter.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
import java.util.TimeZone;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DoubtModel {
    /**
     * Excluded from JSON, yet Lombok still gives it accessors, counts it in equals and hashCode,
     * and makes it the first all-args constructor parameter.
     */
    @JsonIgnore
    FastDateFormat dateFormat = FastDateFormat.getInstance ("yyyyMMdd_HHmmss", TimeZone.getTimeZone ("IST"));
    private String doubtType;
    private String Text;
    private Boolean Approved;
    private String AskesBy;
    private String Chapter;
    private String Subject;
    private String PreferredFormat;
    private String Description;
    private String DoubtId;
    private String DoubtNumber;
    private Boolean Solved;
    private Boolean Taken;
    private String TakenBy;
    private int DoubtPoints;
    private String imageUrl;
    private String AskedAt;
    private boolean unwatched;
    private Long askedOn;
    private boolean isPseudoDoubt;
    String askedBy;
    String microlectureId;
    private boolean chatHistoryExists;

    // Falls back to parsing AskedAt when no timestamp is set; 0 if neither is usable.
    public long getAskedOn() {
        // A stored timestamp wins even when AskedAt also holds text.
        if (askedOn != null) {
            return askedOn;
        }
        try {
            if (askedOn == null && StringUtils.isNotEmpty (AskedAt)) {
                // AskedAt must match eight date digits, an underscore and six time digits, read in
                // the formatter's time zone.
                Date date = dateFormat.parse (AskedAt);
                if (date != null) {
                    return date.getTime ();
                }
            }
        } catch (Exception e) {
            // Parse failures are only printed, so the caller gets 0, the same as when nothing is
            // set.
            e.printStackTrace ();
        }
        return 0;
    }
}
