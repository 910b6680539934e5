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
}
