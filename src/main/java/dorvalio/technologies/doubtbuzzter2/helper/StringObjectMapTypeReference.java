package dorvalio.technologies.doubtbuzzter2.helper;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

// Captures Map<String, Object> as a generic type for Jackson.
class StringObjectMapTypeReference extends TypeReference<Map<String, Object>> {
    public StringObjectMapTypeReference() {}
}
