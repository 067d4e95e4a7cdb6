package com.dorsalia.lib.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonBinderTest {

    public static class Item extends Bean {
        @JsonName("id")
        int id;
        @JsonName("title")
        String title;
    }

    public static class Base extends Bean {
        @JsonName("code")
        int code = -1;
    }

    public static class Page extends Base {
        @JsonName("name")
        String name;
        @JsonName("count")
        long count;
        @JsonName("vip")
        boolean vip;
        @JsonName("score")
        float score = 1.5f;
        @JsonName(value = "items", subtypes = Item.class)
        List<Item> items;
        @JsonName(value = "tags", subtypes = String.class)
        String[] tags;
        @JsonName(value = "extra", subtypes = Integer.class)
        Map<String, Object> extra;
        @JsonName("first")
        Item first;
        String notBound = "keep";

        private String label;

        @JsonName("label")
        void setLabel(String label) {
            this.label = "<" + label + ">";
        }
    }

    @Test
    public void parsesAnnotatedBeanAndWritesItBack() {
        String json = "{\"code\":200,\"name\":\"elf\",\"count\":12345678901,\"vip\":true,"
                + "\"items\":[{\"id\":1,\"title\":\"a\"},{\"id\":2,\"title\":\"b\"}],"
                + "\"tags\":[\"x\",\"y\"],\"extra\":{\"w\":3,\"h\":\"4\"},\"first\":{\"id\":9},"
                + "\"label\":\"L\",\"notBound\":\"changed\",\"unknown\":{\"deep\":[1,2]}}";
        Page page = JsonUtils.readString(json, Page.class);

        assertNotNull(page);
        assertEquals(200, page.code);
        assertEquals("elf", page.name);
        assertEquals(12345678901L, page.count);
        assertTrue(page.vip);
        assertEquals(2, page.items.size());
        assertEquals(2, page.items.get(1).id);
        assertEquals("b", page.items.get(1).title);
        assertArrayEquals(new String[]{"x", "y"}, page.tags);
        assertEquals(3, page.extra.get("w"));
        assertEquals(4, page.extra.get("h"));
        assertEquals(9, page.first.id);
        assertEquals("<L>", page.label);
        assertEquals("keep", page.notBound);

        String written = JsonUtils.toJson(page);
        assertFalse(written.contains("notBound"));
        // a null property is left out rather than written as null
        assertFalse(written.contains("\"title\":null"));
        Page again = JsonUtils.readString(written, Page.class);
        assertEquals(200, again.code);
        assertEquals("elf", again.name);
        assertEquals(12345678901L, again.count);
        assertEquals("a", again.items.get(0).title);
        assertArrayEquals(new String[]{"x", "y"}, again.tags);
        assertEquals(9, again.first.id);
        assertNull(again.first.title);
    }

    @Test
    public void leniencyAndUnreadableValuesAreSkipped() {
        // unquoted names and single quotes are accepted; strings and numbers cross over; a value
        // that does not fit is skipped and the field keeps what it had
        String json = "{code:'301', name: 12, vip: 'false', count: 'many', score: null,"
                + " items: [{id: 'x', title: true}, null], tags: 'not an array'}";
        Page page = JsonUtils.readString(json, Page.class);

        assertNotNull(page);
        assertEquals(301, page.code);
        assertEquals("12", page.name);
        assertFalse(page.vip);
        assertEquals(0L, page.count);
        assertEquals(1.5f, page.score, 0);
        assertEquals(2, page.items.size());
        assertEquals(0, page.items.get(0).id);
        assertEquals("true", page.items.get(0).title);
        assertNull(page.items.get(1));
        assertNull(page.tags);
    }

    @Test
    public void malformedInputGivesNull() {
        assertNull(JsonUtils.readString("{\"code\": [1, ", Page.class));
        assertNull(JsonUtils.readArrayFromString("  ", Item.class));
    }

    @Test
    public void beanListIsReadAndFiltered() throws Exception {
        JsonReader reader = JsonUtils.readerFromReader(new StringReader(
                "[{\"id\":1},{\"id\":2},{\"id\":3}]"));
        List<Item> odd = Bean.listFromJSON(reader, Item.class, item -> item.id % 2 == 1);
        assertEquals(2, odd.size());
        assertEquals(3, odd.get(1).id);
    }
}
