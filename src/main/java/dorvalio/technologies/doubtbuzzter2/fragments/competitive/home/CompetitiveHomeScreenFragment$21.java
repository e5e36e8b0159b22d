/*
 * Gson TypeToken for UserDto; CompetitiveResponseHandler uses it to parse the user response in its
 * responseType 2 branch.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

class CompetitiveHomeScreenFragment$21 extends TypeToken<UserDto> {
    public CompetitiveHomeScreenFragment$21() {
    }
}
