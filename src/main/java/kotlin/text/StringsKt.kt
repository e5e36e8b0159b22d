/*
 * Uninstantiable holder whose members all come from StringsBase.
 */
package kotlin.text

import textsupport.StringsBase

class StringsKt private constructor() : StringsBase()
