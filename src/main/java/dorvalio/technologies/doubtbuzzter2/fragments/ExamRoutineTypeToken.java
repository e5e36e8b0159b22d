/*
 * Supplies NameAndIdDto to Gson as a Type through the TypeToken superclass argument.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;

import com.google.gson.reflect.TypeToken;

class ExamRoutineTypeToken extends TypeToken<NameAndIdDto> {
    public ExamRoutineTypeToken() {
    }
}
