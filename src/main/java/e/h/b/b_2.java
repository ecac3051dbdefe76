package e.h.b;

import com.nimbusds.jose.JOSEObject;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jwt.JWTClaimsSet;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Map;

public class b_2 extends JWSObject implements Serializable {

    public b_2(Base64URL header, Base64URL payload, Base64URL signature) throws ParseException {
        super(header, payload, signature);
    }

    /**
     * Accepts only input that JOSEObject.split splits into exactly three parts; the error offset is always 0.
     */
    public static b_2 o(String with) throws ParseException {
        final Base64URL[] parsedParts = JOSEObject.split(with);
        if (parsedParts.length != 3) {
            throw new ParseException("Unexpected number of Base64URL parts, must be three", 0);
        }
        return new b_2(parsedParts[0], parsedParts[1], parsedParts[2]);
    }

    public JWTClaimsSet n() throws ParseException {
        Map<String, Object> json = getPayload().toJSONObject();
        // A null from getPayload().toJSONObject() becomes a ParseException instead of reaching JWTClaimsSet.parse.
        if(json == null) throw new ParseException("Payload of JWS object is not a valid JSON object", 0);
        else return JWTClaimsSet.parse(json);
    }
}
