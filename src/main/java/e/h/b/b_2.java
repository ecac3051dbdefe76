package e.h.b;

import e.h.a.e_2;
import e.h.a.j_2;
import e.h.a.q.c_2;

import i.a.b.d_2;

import java.io.Serializable;
import java.text.ParseException;

public class b_2 extends j_2 implements Serializable {

    public b_2(c_2 header, c_2 payload, c_2 signature) throws ParseException {
        super(header, payload, signature);
    }

    /**
     * Accepts only input that e_2.e splits into exactly three parts; the error offset is always 0.
     */
    public static b_2 o(String with) throws ParseException {
        final c_2[] parsedParts = e_2.e(with);
        if (parsedParts.length != 3) {
            throw new ParseException("Unexpected number of Base64URL parts, must be three", 0);
        }
        return new b_2(parsedParts[0], parsedParts[1], parsedParts[2]);
    }

    public a_2 n() throws ParseException {
        d_2 json = b().b();
        // A null from b().b() becomes a ParseException instead of reaching a_2.f.
        if(json == null) throw new ParseException("Payload of JWS object is not a valid JSON object", 0);
        else return a_2.f(json);
    }
}
