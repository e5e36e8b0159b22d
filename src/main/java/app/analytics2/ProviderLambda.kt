/*
 * Zero-argument provider over the module's component: index 0 returns the component's instance,
 * and any other index, including 1, returns the component itself.
 */
package app.analytics2

import kotlin.jvm.internal.Lambda

class ProviderLambda(val module: AnalyticsModule, val index: Int) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                return module.component().instance
            }
            1 -> {
                return module.component()
            }
            else -> {
                return module.component()
            }
        }
    }
}
