package app.device;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Md5UtilsTest {

    /** Firmware images carry their MD5 as 32 upper-case hex digits; the check compares against this form. */
    @Test
    public void digestIsUpperCaseHexOfAllSixteenBytes() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Utils.md5("abc".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("00411460F7C92D2124A67EA0F4CB5F85", Md5Utils.md5("363".getBytes(StandardCharsets.US_ASCII)));
    }
}
