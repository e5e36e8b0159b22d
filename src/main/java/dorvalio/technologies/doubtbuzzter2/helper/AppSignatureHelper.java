/*
 * Builds the SMS Retriever app hashes for this package. getAppSignatures reads the package's
 * signing certificates from PackageManager and passes each, with the package name, to hash. It
 * collects the non-null results, so a failure gives a shorter or empty list instead of an
 * exception. No state is kept between calls.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character app hash that an SMS Retriever message must end with: the first 9
 * bytes of SHA-256("package signature"), in Base64.
 */
public final class AppSignatureHelper extends ContextWrapper {

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * One hash per signing certificate; empty when the package cannot be read.
     */
    public ArrayList<String> getAppSignatures() {
        // Created before the try, so the Base64 and package-not-found paths both return this list,
        // possibly empty.
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // A null signatures array means no certificates were reported; the result is an empty
            // list.
            if (signatures == null) {
                return appCodes;
            }
            for (Signature signature : signatures) {
                String hash = hash(packageName, signature.toCharsString());
                // hash returns null only when SHA-256 is unavailable; such entries are skipped.
                if (hash != null) {
                    appCodes.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception fires before the loop, so the returned list is empty.
            Log.e("AppSignatureHelper", "Package not found", e);
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The single space between package name and certificate string is part of the hashed
            // input; changing it changes every hash.
            digest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(digest.digest(), 0, 9);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            // Nine bytes are three full 3-byte groups, so Base64 gives exactly 12 characters with
            // no padding; keeping the first 11 gives the hash length.
            return base64Hash.substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            Log.e("AppSignatureHelper", "SHA-256 unavailable", e);
            return null;
        }
    }
}
