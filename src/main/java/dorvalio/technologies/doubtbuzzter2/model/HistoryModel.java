/*
 * Holds one played game's name, id, points, duration, date, syllabus and nested instruction lists,
 * with Lombok constructors, accessors, equality and toString.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class HistoryModel {
   /**
    * The all-args constructor follows this field order.
    */
   String game;
   String gameId;
   int points;
   String duration;
   String date;
   GameSyllabus gameSyllabus;
   List<List<String>> instructions;
}
