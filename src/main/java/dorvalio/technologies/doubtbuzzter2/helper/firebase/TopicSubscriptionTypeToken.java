package dorvalio.technologies.doubtbuzzter2.helper.firebase;

import dorvalio.technologies.doubtbuzzter2.model.FirebaseTopicSubscription;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for a list of {@link FirebaseTopicSubscription}, used by
 * {@link TopicSyncListener}.
 */
class TopicSubscriptionTypeToken extends TypeToken<List<FirebaseTopicSubscription>> {
}
