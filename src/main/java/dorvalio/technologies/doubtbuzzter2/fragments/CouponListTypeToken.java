/*
 * Carries List<CouponDto> past type erasure so Gson can build a typed list.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.CouponDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CouponListTypeToken extends TypeToken<List<CouponDto>> {
}
