/*
 * Declares no members, so implementing it adds no behaviour.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

public interface DialogHostCallback {

}
