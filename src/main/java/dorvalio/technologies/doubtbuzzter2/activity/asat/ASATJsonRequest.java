package dorvalio.technologies.doubtbuzzter2.activity.asat;

import I5.s_2;
import I5.t_2;

import org.json.JSONObject;

import L4.b_2;

public final class ASATJsonRequest extends b_2 {
    /**
     * Adds nothing; every argument goes unchanged to the superclass constructor.
     */
    public ASATJsonRequest(int method, String url, JSONObject jsonRequest, t_2 listener, s_2 errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
