package i.a.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object.
 */
public class d_2 extends JSONObject {

    public d_2(String json) throws JSONException {
        super(json);
    }
}
