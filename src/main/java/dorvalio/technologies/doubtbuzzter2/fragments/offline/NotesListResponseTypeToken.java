/*
 * Captures ApiWrappedResponse wrapping a List of NotesResponse as one full generic type, so Gson
 * fills both the wrapper and its typed list.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import dorvalio.technologies.doubtbuzzter2.model.NotesResponse;
import dorvalio.technologies.doubtbuzzter2.model.generic.ApiWrappedResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type argument is read from this subclass's generic superclass, which is why a subclass is
 * declared.
 */
class NotesListResponseTypeToken extends TypeToken<ApiWrappedResponse<List<NotesResponse>>> {
                public NotesListResponseTypeToken() {
                }
            }
