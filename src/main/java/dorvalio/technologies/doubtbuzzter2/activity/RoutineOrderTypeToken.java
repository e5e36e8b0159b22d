/*
 * Gson type token that lets EditRoutineActivity parse the default-order response into
 * RoutineDefaultOrder.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.RoutineDefaultOrder;

import com.google.gson.reflect.TypeToken;

class RoutineOrderTypeToken extends TypeToken<RoutineDefaultOrder> {
}
