/*
 * Carries the result of answering one doubt as a mutable bean: @Data generates getters, setters,
 * equals and hashCode. The two Lombok constructors allow either empty creation followed by setters
 * or one call that sets every field.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DoubtResponseDto implements Serializable {
	private String contentUrl;
	private int length;
	private boolean found;
	private LectureContentType lectureContentType;
	private long position;
	private long prevVideoPosition;
	private String prevMicroLectureId;
	private boolean conversation;
	private String messageToShow;
	private boolean sameMicrolecture;
	private String intentId;
	private String textSolution;
	private String imageSolution;
	private boolean textSol;
	private boolean disambiguation;
	private boolean ttvSolution;
	private boolean notInAskedLanguage;
	private long timeTaken;
	private List<MLResponse> allResults;
	private List<String> googleResults;

	/**
	 * Lombok skips its own toString when one is declared, so this text is used. It leaves out
	 * lectureContentType, ttvSolution, notInAskedLanguage, allResults and googleResults.
	 */
	@Override
	public String toString() {
		return "DoubtResponseDto{" +
				"contentUrl='" + contentUrl + '\'' +
				", length=" + length +
				", found=" + found +
				", position=" + position +
				", prevVideoPosition=" + prevVideoPosition +
				", prevMicroLectureId='" + prevMicroLectureId + '\'' +
				", conversation=" + conversation +
				", messageToShow='" + messageToShow + '\'' +
				", sameMicrolecture=" + sameMicrolecture +
				", intentId='" + intentId + '\'' +
				", textSolution='" + textSolution + '\'' +
				", imageSolution='" + imageSolution + '\'' +
				", textSol=" + textSol +
				", disambiguation=" + disambiguation +
				", timeTaken=" + timeTaken +
				'}';
	}
}
