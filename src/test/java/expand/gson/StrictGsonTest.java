/*
 * Checks the parser from GsonConfig.Strick(): a field marked @Optional may be absent and stays
 * null, while a missing required @Expose field throws JsonParseException, also when it sits in a
 * nested object.
 */
package expand.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;

import org.junit.Test;

public class StrictGsonTest {
    static class Resp {
        @Expose String name;
        @Expose @Optional String note;
    }

    static class Outer {
        @Expose Resp resp;
    }

    @Test
    public void acceptsMissingOptionalField() {
        Resp r = GsonConfig.Strick().fromJson("{\"name\":\"a\"}", Resp.class);
        assertEquals("a", r.name);
        assertNull(r.note);
    }

    @Test(expected = JsonParseException.class)
    public void refusesMissingRequiredField() {
        GsonConfig.Strick().fromJson("{\"note\":\"b\"}", Resp.class);
    }

    @Test(expected = JsonParseException.class)
    public void refusesNestedObjectMissingRequiredField() {
        // The outer object is complete; only the inner Resp lacks its name.
        GsonConfig.Strick().fromJson("{\"resp\":{\"note\":\"b\"}}", Outer.class);
    }
}
