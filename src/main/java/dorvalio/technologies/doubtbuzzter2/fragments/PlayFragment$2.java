package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.UserStatisticsDto;

import com.google.gson.reflect.TypeToken;

class PlayFragment$2 extends TypeToken<UserStatisticsDto> {
    public PlayFragment$2() {
    }
}
