package e.h.a;

import e.h.a.q.c_2;

import i.a.b.d_2;

import java.text.ParseException;

/**
 * A signed object: its header must be a JSON object that names the algorithm ("alg").
 */
public class j_2 {

    private final c_2 payload;

    public j_2(c_2 header, c_2 payload, c_2 signature) throws ParseException {
        d_2 json = header.b();
        if (json == null || json.optString("alg").isEmpty()) {
            throw new ParseException("Invalid JWS header: not a JSON object with an \"alg\"", 0);
        }
        if (signature.toString().isEmpty()) {
            throw new ParseException("The signature must not be empty", 0);
        }
        this.payload = payload;
    }

    public c_2 b() {
        return payload;
    }
}
