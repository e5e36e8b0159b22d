/*
 * A Gson type token that names TruecallerResponseDto as the JSON deserialisation target.
 */
package dorvalio.technologies.doubtbuzzter2.activity

import dorvalio.technologies.doubtbuzzter2.model.TruecallerResponseDto

import com.google.gson.reflect.TypeToken

class TruecallerResponseTypeToken : TypeToken<TruecallerResponseDto>()
