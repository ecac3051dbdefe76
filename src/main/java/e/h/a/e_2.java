package e.h.a;

import e.h.a.q.c_2;

import java.text.ParseException;

public class e_2 {

    /**
     * Splits a compact serialisation at its dots into Base64URL parts, empty parts included.
     */
    public static c_2[] e(String s) throws ParseException {
        if (s == null || s.indexOf('.') < 0) {
            throw new ParseException("Invalid serialized object: Missing part delimiters", 0);
        }
        String[] split = s.split("\\.", -1);
        c_2[] parts = new c_2[split.length];
        for (int i = 0; i < split.length; i++) {
            parts[i] = new c_2(split[i]);
        }
        return parts;
    }
}
