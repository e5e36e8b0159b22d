/*
 * Hands Gson the CouponDto type through TypeToken's captured superclass argument.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.CouponDto;

import com.google.gson.reflect.TypeToken;

class CouponDtoTypeToken extends TypeToken<CouponDto> {
}
