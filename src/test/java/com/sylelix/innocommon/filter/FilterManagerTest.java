package com.sylelix.innocommon.filter;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.sylelix.innocommon.main.InnoMainImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {
    @Test
    public void builtInRulesMaskSensitiveTextAndNameTheirTypes() {
        InnoMainImpl.init(RuntimeEnvironment.getApplication());
        FilterManager filter = FilterManager.getInstance();

        // Letters become '*' and digits '#'; punctuation and spaces stay. The second value lists
        // the matched types, comma-joined, e.g. "3,4" for a phone and a mail in one text.
        assertMasked(filter, "id 11010119900307123X", "id #################*", "1");
        assertMasked(filter, "see http://a.cn/x1", "see ****://*.**/*#", "2");
        assertMasked(filter, "tel 010-12345678 or ab@qq.com", "tel ###-######## or **@**.***", "3,4");
        assertMasked(filter, "code ab12cd", "code **##**", "8");
        // Text that matches no rule comes back unchanged, with an empty type list.
        assertMasked(filter, "nothing to hide", "nothing to hide", "");
    }

    private static void assertMasked(FilterManager filter, String text, String masked, String types) {
        Pair<String, String> result = filter.filterString(text);
        assertEquals(masked, result.first);
        assertEquals(types, result.second);
    }
}
