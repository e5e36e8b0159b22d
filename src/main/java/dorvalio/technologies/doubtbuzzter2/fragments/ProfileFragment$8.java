package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class ProfileFragment$8 extends TypeToken<UserDto> {
    public ProfileFragment$8() {
    }
}
