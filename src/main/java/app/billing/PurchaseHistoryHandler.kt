/*
 * Handles calls on dynamic proxies in one of two modes, fixed by the constructor used. Kind 0
 * listens for onPurchaseHistoryResponse, reads each history record's JSON by reflection, and
 * stores it by product id in SignInFlow's purchase or subscription map. It then either runs the
 * completion runnable at once or, if products were found, hands it to BillingManager inside a
 * BackgroundTask. Kind 1 turns each interface method into an ApiMethod, caches it in the
 * ServiceClient's methodCache under a per-method lock, and builds an HttpCall on every invocation.
 * Failures in kind 0 are reported to CrashSafety instead of being thrown to the proxy caller.
 */
package app.billing

import http.ApiMethod
import http.HttpApiMethod
import http.HttpCall
import http.Platforms
import http.ServiceClient
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import org.json.JSONObject
import safety.CrashSafety

class PurchaseHistoryHandler : InvocationHandler {
    /**
     * Kind 1 keeps the ServiceClient in ios, the service interface in type1 and an empty argument
     * array in android. Kind 0 keeps the BillingManager, the product type and the completion
     * runnable.
     */
    val kind: Int
    val ios: Any?
    val android: Serializable?
    val type1: Any?

    constructor(executorService: ServiceClient, serviceClass: Class<*>) {
        this.kind = 1
        this.ios = executorService
        this.type1 = serviceClass
        // Proxy passes null args for methods with no parameters, so this empty array is used in
        // their place.
        this.android = arrayOf<Any>()
    }

    constructor(
        billingManager: BillingManager,
        productType: ImagePickerClickListener,
        runnable: Runnable,
    ) {
        this.kind = 0
        this.ios = billingManager
        this.android = productType
        this.type1 = runnable
    }

    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        when (kind) {
            0 -> {
                var unit: Unit? = null
                // Returns null when CrashSafety already flags this handler or when handling
                // throws, and returns Unit otherwise.
                if (!CrashSafety.isObjectCrashing(this)) {
                    try {
                        handlePurchaseHistory(proxy!!, method!!, args)
                        unit = Unit
                    } catch (e: Throwable) {
                        CrashSafety.handleThrowable(e, this)
                    }
                }
                return unit
            }

            else -> {
                // Methods declared on Object, such as equals, hashCode and toString, run against
                // the handler itself rather than being parsed as HTTP calls.
                if (method!!.declaringClass == Object::class.java) {
                    return method.invoke(this, *(args ?: emptyArray<Any?>()))
                }

                @Suppress("UNCHECKED_CAST")
                val safeArgs = args ?: android as Array<Any?>

                val platform = Platforms.current
                // Default interface methods skip parsing and are run by the platform.
                val isDefault = platform.isDefaultMethod(method)
                val serviceClass = type1 as Class<*>
                if (!isDefault) {
                    val serviceClient = ios as ServiceClient
                    var serviceMethod: ApiMethod? = null
                    // A cache entry is either absent, a lock object while some thread parses, or
                    // the finished ApiMethod. The loop repeats until it holds an ApiMethod.
                    while (serviceMethod == null) {
                        var cached: Any? = serviceClient.methodCache[method]
                        if (cached is ApiMethod) {
                            serviceMethod = cached
                            break
                        }
                        if (cached == null) {
                            // a fresh lock object marks this method as being parsed by this thread
                            val lock = Any()
                            synchronized(lock) {
                                // putIfAbsent returns null only to the thread whose lock was
                                // installed. Any other value means another thread got there first,
                                // and this thread falls through to wait on that value.
                                cached = serviceClient.methodCache.putIfAbsent(method, lock)
                                if (cached == null) {
                                    val parsed = try {
                                        ApiMethod.parse(serviceClient, serviceClass, method)
                                    } catch (e: Throwable) {
                                        // On a parse failure the lock is removed, so a later call
                                        // can try again; a thread waiting on it then reads null.
                                        serviceClient.methodCache.remove(method)
                                        throw e
                                    }
                                    // The lock is replaced while still held, so a waiter sees the
                                    // ApiMethod as soon as it gets the monitor.
                                    serviceClient.methodCache[method] = parsed
                                    serviceMethod = parsed
                                }
                            }
                            if (serviceMethod != null) {
                                break
                            }
                        }
                        // another thread is parsing this method; wait on its lock and read the result
                        serviceMethod = synchronized(cached!!) {
                            // A null read, after a failed parse, leaves serviceMethod null, so the
                            // loop runs again and this thread may parse the method itself.
                            serviceClient.methodCache[method]
                        } as ApiMethod?
                    }
                    val httpMethod = serviceMethod as HttpApiMethod
                    val callFactory = httpMethod.callFactory
                    val responseConverter = httpMethod.responseConverter
                    val requestTemplate = httpMethod.requestFactory
                    // Every invocation builds a fresh HttpCall from the cached factories and this
                    // call's arguments.
                    return httpMethod.adapt(
                        HttpCall(requestTemplate, proxy, safeArgs, callFactory, responseConverter),
                        safeArgs
                    )
                }
                return platform.invokeDefaultMethod(serviceClass, proxy, method, safeArgs)
            }
        }
    }

    fun handlePurchaseHistory(proxy: Any, method: Method, args: Array<Any?>?) {
        if (CrashSafety.isObjectCrashing(this)) {
            return
        }
        try {
            // Every other method on the proxied listener interface is ignored.
            if (method.name != "onPurchaseHistoryResponse") {
                return
            }
            // The purchase list is expected as the second argument. If it is missing or not a
            // List, the method returns without running the runnable.
            val purchases: Any? = if (args != null) args.getOrNull(1) else null
            if (purchases !is List<*>) {
                return
            }
            val newProducts = ArrayList<String>()
            val billingManager = ios as BillingManager
            for (item in purchases) {
                try {
                    // The record class and the JSON getter are each null when CrashSafety flags
                    // BillingManager or when their getter throws.
                    val purchaseHistoryRecordClass = if (!CrashSafety.isObjectCrashing(BillingManager::class.java)) {
                        try {
                            billingManager.purchaseHistoryRecordClass
                        } catch (t: Throwable) {
                            CrashSafety.handleThrowable(t, BillingManager::class.java)
                            null
                        }
                    } else {
                        null
                    }
                    val getOriginalJsonMethod = if (!CrashSafety.isObjectCrashing(BillingManager::class.java)) {
                        try {
                            billingManager.getOriginalJsonMethod
                        } catch (t: Throwable) {
                            CrashSafety.handleThrowable(t, BillingManager::class.java)
                            null
                        }
                    } else {
                        null
                    }
                    val originalJson: Any? = ReflectionUtils.invokeMethod(purchaseHistoryRecordClass, item, getOriginalJsonMethod)
                    // A record whose getter result is not a String is skipped.
                    val string = originalJson as? String ?: continue
                    val purchaseJson = JSONObject(string)
                    // For example, {"productId":"gold"} adds "gold", while a record without that
                    // key adds nothing.
                    if (!purchaseJson.has("productId")) {
                        continue
                    }
                    val productId = purchaseJson.getString("productId")
                    newProducts.add(productId)
                    // INAPP records go to the purchase details map and every other product type
                    // goes to the subscription map. Both maps are keyed by productId, so a
                    // repeated id keeps the last JSON read.
                    if (android == ImagePickerClickListener.INAPP) {
                        SignInFlow.getPurchaseDetailsMap().put(productId, purchaseJson)
                    } else {
                        SignInFlow.getSubscriptionDetailsMap().put(productId, purchaseJson)
                    }
                } catch (e: Exception) {
                    // a purchase record that cannot be read is skipped
                }
            }
            val runnable = type1 as Runnable
            // If nothing was collected, the completion runs here, on the callback's thread.
            if (newProducts.isEmpty()) {
                runnable.run()
                return
            }
            // Otherwise the runnable is not run here; it travels with the product type and ids
            // into a kind 0 BackgroundTask given to executeServiceRequest.
            if (CrashSafety.isObjectCrashing(BillingManager::class.java)) {
                return
            }
            try {
                if (CrashSafety.isObjectCrashing(billingManager)) {
                    return
                }
                try {
                    billingManager.executeServiceRequest(
                        BackgroundTask(billingManager, runnable, android, newProducts, 0)
                    )
                } catch (th: Throwable) {
                    CrashSafety.handleThrowable(th, billingManager)
                }
            } catch (e2: Throwable) {
                CrashSafety.handleThrowable(e2, BillingManager::class.java)
            }
        } catch (e: Throwable) {
            // Anything thrown outside the guarded calls above is reported against this handler.
            CrashSafety.handleThrowable(e, this)
        }
    }
}
