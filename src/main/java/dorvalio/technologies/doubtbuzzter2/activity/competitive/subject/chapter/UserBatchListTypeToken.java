package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import dorvalio.technologies.doubtbuzzter2.model.batch.UserBatchDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type for a list of UserBatchDto objects
class UserBatchListTypeToken extends TypeToken<List<UserBatchDto>> {
    /**
     * Subclassing keeps the generic element type, which erasure would otherwise drop.
     */
    public UserBatchListTypeToken() {}
}
