/*
 * Value holder for an installation id and auth token; equals and hashCode both compare the two
 * nullable fields, with two nulls counting as equal and null hashing as 0, and toString prints
 * both values.
 */
package app.task

class FirebaseInstallationId(val fid: String?, val authToken: String?) {
    override fun equals(anyThat: Any?): Boolean {
        if (this === anyThat) return true
        if (anyThat !is FirebaseInstallationId) return false

        if (fid != anyThat.fid) return false
        if (authToken != anyThat.authToken) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fid?.hashCode() ?: 0
        result = 31 * result + (authToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }
}
