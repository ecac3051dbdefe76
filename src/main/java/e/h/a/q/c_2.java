package e.h.a.q;

import org.json.JSONException;

import i.a.b.d_2;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * One Base64URL-encoded part of a compact serialisation.
 */
public class c_2 implements Serializable {

    private final String value;

    public c_2(String value) {
        this.value = value;
    }

    /**
     * The decoded bytes; IllegalArgumentException when the part is not Base64URL.
     */
    public byte[] a() {
        return Base64.getUrlDecoder().decode(value);
    }

    /**
     * The decoded part as a JSON object, or null when it is not one.
     */
    public d_2 b() {
        try {
            return new d_2(new String(a(), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return value;
    }
}
