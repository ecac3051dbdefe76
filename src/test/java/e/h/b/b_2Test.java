/*
 * Builds three-part test tokens from JSON text and checks, under Robolectric, the claims read back
 * and the exact ParseException messages for five parts or a non-JSON payload.
 */
package e.h.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nimbusds.jwt.JWTClaimsSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Base64;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {

    /**
     * Unpadded Base64URL of the UTF-8 bytes, so the non-ASCII name survives.
     */
    private static String part(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The last part in both tests is a fixed string, not derived from this header and payload.
     */
    private static final String HEADER = part("{\"alg\":\"HS256\",\"typ\":\"JWT\"}");

    /**
     * Only a ParseException with exactly this message passes; a normal return reaches fail.
     */
    private static void assertRejected(String token, String message) {
        try {
            b_2.o(token).n();
            fail(token);
        } catch (ParseException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void aSignedTokenGivesItsClaims() throws ParseException {
        JWTClaimsSet claims = b_2.o(HEADER + "." + part("{\"sub\":\"42\",\"name\":\"李雷\",\"exp\":1900000000}") + ".c2ln").n();
        assertEquals("42", claims.getClaim("sub"));
        assertEquals("李雷", claims.getClaim("name"));
        // exp counts seconds; the long multiply gives milliseconds without int overflow
        // (1900000000 s is 1900000000000 ms).
        assertEquals(new Date(1900000000L * 1000), claims.getExpirationTime());
    }

    @Test
    public void otherPartCountsAndPayloadsAreRejected() {
        assertRejected(HEADER + "." + part("{}") + ".c2ln.eHg.eHg", "Unexpected number of Base64URL parts, must be three");
        assertRejected(HEADER + "." + part("not json") + ".c2ln", "Payload of JWS object is not a valid JSON object");
    }
}
