/*
 * Gson type token that keeps List<VernacularItem> for parsing JSON arrays into VernacularItem
 * objects.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class VernacularListTypeToken extends TypeToken<List<VernacularItem>> {}
