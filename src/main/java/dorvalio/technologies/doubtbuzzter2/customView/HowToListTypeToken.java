/*
 * Captures the generic type List of HowToDto so Gson keeps the element type at runtime.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import dorvalio.technologies.doubtbuzzter2.model.HowToDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HowToListTypeToken extends TypeToken<List<HowToDto>> {
    public HowToListTypeToken() {}
}
