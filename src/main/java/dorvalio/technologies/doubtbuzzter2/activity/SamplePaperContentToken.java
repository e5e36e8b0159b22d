/*
 * Subclassing TypeToken lets Gson read the SamplePaperContent type when parsing JSON into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SamplePaperContent;

import com.google.gson.reflect.TypeToken;

class SamplePaperContentToken extends TypeToken<SamplePaperContent> {
    public SamplePaperContentToken() {
    }
}
