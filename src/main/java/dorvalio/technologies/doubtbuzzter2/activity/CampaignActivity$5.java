package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

class CampaignActivity$5 extends TypeToken<UserSubscriptionDto> {
    public CampaignActivity$5() {}
}
