package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;

import com.google.gson.reflect.TypeToken;

class CampaignActivity$3 extends TypeToken<SubscriptionModel> {
    public CampaignActivity$3() {}
}
