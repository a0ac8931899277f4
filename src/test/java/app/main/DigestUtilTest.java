package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DigestUtilTest {

    @Test
    public void md5Utf8HashesAndRefusesEmpty() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", DigestUtil.md5Utf8("123456"));
        assertNull(DigestUtil.md5Utf8(""));
    }
}
