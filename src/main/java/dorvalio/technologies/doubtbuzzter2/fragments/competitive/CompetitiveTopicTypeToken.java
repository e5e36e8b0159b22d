/*
 * Gson TypeToken subclass that captures CompetitiveTopicDto as a Type for deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive;

import dorvalio.technologies.doubtbuzzter2.model.competitive.topic.CompetitiveTopicDto;

import com.google.gson.reflect.TypeToken;

class CompetitiveTopicTypeToken extends TypeToken<CompetitiveTopicDto> {
}
