package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.VideoResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ProPlanSubscriptionActivity$6 extends TypeToken<List<VideoResponse>> {
  public ProPlanSubscriptionActivity$6() {
    super();
  }
}
