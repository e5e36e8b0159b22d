/*
 * Subclassing TypeToken records ASATScreenProcessInfo as its type argument, which Gson reads at
 * runtime for deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import dorvalio.technologies.doubtbuzzter2.model.asat.ASATScreenProcessInfo;

import com.google.gson.reflect.TypeToken;

class ASATScreenProcessInfoTypeToken extends TypeToken<ASATScreenProcessInfo> {
    public ASATScreenProcessInfoTypeToken() {}
}
