package e.h.b;

import i.a.b.d_2;

import java.text.ParseException;

/**
 * The claims set of a JWT; the registered claims must have their types.
 */
public class a_2 {

    private final d_2 claims;

    private a_2(d_2 claims) {
        this.claims = claims;
    }

    public static a_2 f(d_2 json) throws ParseException {
        for (String name : new String[]{"iss", "sub", "jti"}) {
            if (json.has(name) && !(json.opt(name) instanceof String)) {
                throw new ParseException("The " + name + " claim is not a String", 0);
            }
        }
        for (String name : new String[]{"exp", "nbf", "iat"}) {
            if (json.has(name) && !(json.opt(name) instanceof Number)) {
                throw new ParseException("The " + name + " claim is not a number", 0);
            }
        }
        return new a_2(json);
    }

    /**
     * The claim of that name, or null.
     */
    public Object a(String name) {
        return claims.opt(name);
    }
}
